/*
 * Moves an open date or time picker, found by dialog id, to a given millisecond timestamp and
 * returns whether the picker's dialog existed. The timestamp is broken into calendar fields in the
 * device's default time zone, and only one of the two widgets is updated, with the date picker
 * taking precedence.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.utils.Errors;

import java.util.Calendar;

public class DialogSetDateTimePickerValueFunction implements FREFunction
{
    public static String TAG = DialogSetDateTimePickerValueFunction.class.getSimpleName();


    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            int dialogID =  args[0].getAsInt();
            double timestamp =  args[1].getAsDouble();

            DialogContext ctx = ((DialogContext)context);
            boolean success = false;
            if (ctx.v)
            {

                DateTimeReference ref = ctx.dateTimePickerController().getDateTimePickerReference(dialogID);
                if (ref.picker.dialog() != null)
                {
                    Calendar date = Calendar.getInstance();
                    // The cast truncates any fractional milliseconds, so 1500.9 becomes 1500.
                    date.setTimeInMillis((long)timestamp);

                    int year =  date.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based (January is 0), which is the form
                    // DatePicker.updateDate takes, so no adjustment is made.
                    int month = date.get(Calendar.MONTH);
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    // HOUR_OF_DAY gives 0 to 23, matching the 24-hour input of updateTime whatever
                    // the picker displays.
                    int hour = date.get(Calendar.HOUR_OF_DAY);
                    int minute = date.get(Calendar.MINUTE);

                    if (ref.picker.datePicker != null)
                    {
                        ref.picker.datePicker.updateDate(year,month,day);
                    }
                    else if (ref.picker.timePicker != null)
                    {
                        ref.picker.timePicker.updateTime(hour, minute);
                    }
                    // success is true once the dialog exists, even when neither widget is present
                    // and nothing was updated.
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
