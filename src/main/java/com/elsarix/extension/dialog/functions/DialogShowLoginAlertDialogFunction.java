/*
 * Unpacks seven positional arguments into the values for a login alert dialog, hands them to the
 * dialog controller and returns its boolean success as an FREObject. If any conversion or the call
 * throws, Errors.handleException receives the context and the exception, and null is returned
 * instead of a boolean.
 */
package com.elsarix.extension.dialog.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Errors;

public class DialogShowLoginAlertDialogFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
            int id 				= args[0].getAsInt();
				String title 		= args[1].getAsString();
				String message 		= args[2].getAsString();
				String cancelLabel 	= args[3].getAsString();
				// args[4] must be an FREArray, since the cast otherwise throws ClassCastException
				// and the call ends in the catch.
				String[] otherLabels= FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[4]);
				boolean autoFocus 	= args[5].getAsBool();
            DialogTheme theme 	= new DialogTheme( args[6].getProperty("type").getAsString() );

			DialogContext ctx = ( (DialogContext) context );
			boolean success = false;
			if (ctx.v)
			{
				success = ctx.dialogController().showLoginAlertDialog(id,title,message,cancelLabel,otherLabels,autoFocus,theme);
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
