/*
 * Sets the hour and minute of a time picker found by dialog id and returns true when a time widget
 * was there to update.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogSetTimePickerValueFunction implements FREFunction
{
    public static String TAG = DialogSetTimePickerValueFunction.class.getSimpleName();


    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            int dialogID =  args[0].getAsInt();
            // hour and minute go straight to updateTime with no range checks here; updateTime
            // expects an hour from 0 to 23.
            int hour = args[1].getAsInt();
            int minute = args[2].getAsInt();

            DialogContext ctx = ((DialogContext)context);
            boolean success = false;
            if (ctx.v)
            {

                DateTimeReference ref = ctx.dateTimePickerController().getDateTimePickerReference(dialogID);
                // Only the presence of the time widget is checked, not the dialog itself; a picker
                // without one returns false.
                if (ref.picker.timePicker != null)
                {
					ref.picker.timePicker.updateTime(hour, minute);
                    success = true;

                }
            }
            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException (e);
        }
        return result;
    }

}
