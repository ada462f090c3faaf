/*
 * Looks up a date/time picker by its dialog id through the picker controller and dismisses its
 * dialog when one exists, returning whether a dismiss was issued.
 */
package com.elsarix.extension.dialog.functions.picker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogDismissDateTimePickerFunction implements FREFunction
{
    public static String TAG = DialogDismissDateTimePickerFunction.class.getSimpleName();


    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            // This id is the key handed to getDateTimePickerReference.
            int dialogID =  args[0].getAsInt();

            DialogContext ctx = ((DialogContext)context);
            boolean success = false;
            if (ctx.v)
            {
                DateTimeReference ref = ctx.dateTimePickerController().getDateTimePickerReference(dialogID);
                // A null reference or a picker without a dialog leaves success false, so the
                // caller can tell that nothing was dismissed.
                if (ref != null && ref.picker.dialog() != null)
                {
                    ref.picker.dialog().dismiss();
                    success = true;
                }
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
