/*
 * Asks the dialog controller to dismiss the keyboard when ctx.v is true, and passes any exception
 * to Errors.handleException; result is never assigned on any path, so the caller always gets null
 * back.
 */
package com.elsarix.extension.dialog.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogDismissKeyboardFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			DialogContext ctx = ( (DialogContext) context );
			if (ctx.v)
			{
				ctx.dialogController().dismissKeyboard();
			}
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		return result;
	}
}
