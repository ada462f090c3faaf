/*
 * Native-extension entry that asks the dialog controller to drop all its dialog references and
 * returns the controller's boolean answer to the caller.
 */
package com.elsarix.extension.dialog.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogDismissAllDialogsFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			DialogContext ctx = ( (DialogContext) context );
			boolean success = false;
			// The controller is consulted only when ctx.v is true; otherwise false is returned
			// without touching it.
			if (ctx.v)
			{
				success = ctx.dialogController().removeAllDialogReferences();
			}
			result = FREObject.newObject(success);
		}
		catch (Exception e)
		{
			Errors.handleException(context, e);
		}
		return result;
	}
}
