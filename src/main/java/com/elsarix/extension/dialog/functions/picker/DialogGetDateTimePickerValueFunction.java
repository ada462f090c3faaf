/*
 * Reads the current value of a date/time picker, looked up by dialog id, and returns it to the
 * caller as a double.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogGetDateTimePickerValueFunction implements FREFunction
{
    public static String TAG = DialogGetDateTimePickerValueFunction.class.getSimpleName();


    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        // -1 is the reply when ctx.v is false or the picker has no dialog; a thrown exception
        // returns null instead.
        double timestamp = -1;
        try
        {
            int dialogID =  args[0].getAsInt();

            DialogContext ctx = ((DialogContext)context);
            if (ctx.v)
            {

                DateTimeReference ref = ctx.dateTimePickerController().getDateTimePickerReference(dialogID);
                if (ref.picker.dialog() != null)
                {
                    timestamp = ref.picker.getTimestamp();
                }

            }
            // newObject(double) produces an ActionScript Number, so the caller sees either the
            // picker's timestamp or -1.
            result = FREObject.newObject(timestamp);
        }
        catch (Exception e)
        {
            Errors.handleException (context, e);
        }
        return result;
    }

}
