/*
 * Copies a picker mode, an options object and a theme object from four positional arguments into a
 * DateTimePickerOptions and a DialogTheme, then asks the date/time picker controller to show the
 * picker under the given dialog id. The controller's boolean is sent back, and an exception in any
 * property read or in the call goes to Errors.handleException with the context and yields null.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.legacy.DateTimePickerOptions;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogShowDateTimePickerFunction implements FREFunction
{


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
                int dialogId                    = args[0].getAsInt();
            String pickerMode               = args[1].getAsString();
            DateTimePickerOptions options   = new DateTimePickerOptions ();
            // All eleven listed properties of args[2] are read unconditionally, so a wrongly typed
            // one throws at its getAs call before the picker is shown.
            options.title                   = args[2].getProperty("title").getAsString();
            options.message                 = args[2].getProperty("message").getAsString();
            options.acceptLabel             = args[2].getProperty("acceptLabel").getAsString();
            options.cancelLabel             = args[2].getProperty("cancelLabel").getAsString();
            options.minTimestamp            = args[2].getProperty("minTimestamp").getAsDouble();
            options.maxTimestamp            = args[2].getProperty("maxTimestamp").getAsDouble();
            options.is24Hour                = args[2].getProperty("is24Hour").getAsBool();
            options.theme                   = args[2].getProperty("theme").getAsString();
            // The ActionScript property cancelableWithBackKey is stored in the Java field
            // cancelable.
            options.cancelable              = args[2].getProperty("cancelableWithBackKey").getAsBool();
            options.cancelOnTouchOutside    = args[2].getProperty("cancelOnTouchOutside").getAsBool();
            options.timestamp               = args[2].getProperty("timestamp").getAsDouble();

            // Two themes travel here: options.theme is the raw string from args[2], while
            // dialogTheme is built from the type property of args[3].
            DialogTheme dialogTheme         = new DialogTheme(args[3].getProperty("type").getAsString());


            DialogContext ctx = ((DialogContext)context);
            boolean success = false;
            if (ctx.v)
            {
                success = ctx.dateTimePickerController().showDateTimePicker(dialogId, pickerMode, options,dialogTheme);
            }
            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException (context, e);
        }
        return result;
    }
}
