/*
 * Hides a popover on the runtime's request: it reads an integer id from the first argument and
 * asks the dialog context's popover controller to hide it, but only while the context's v field is
 * true. The boolean outcome is returned as an FREObject.
 */
package com.elsarix.extension.dialog.functions.popover;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogHidePopoverFunction implements FREFunction
{
    public DialogHidePopoverFunction ()
    {
    }


    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            int id = args[0].getAsInt();

            DialogContext ctx = (DialogContext)context;
            boolean success = false;
            if (ctx.v) {
                success = ctx.popoverController().hidePopover( id );
            }
            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            // Any failure, such as a missing or non-integer first argument or a failed cast, goes
            // to Errors.handleException, and the method then returns null instead of a boolean.
            Errors.handleException( context, e );
        }

        return result;
    }

}
