/*
 * Builds a text-input alert dialog from eleven positional arguments, indices 0 through 10, and
 * returns the dialog controller's boolean success. The order of reads matches the parameter order
 * passed to showTextInputAlertDialog, so adding or moving an argument means changing both the
 * index here and the call. On any exception the context and the error go to
 * Errors.handleException, and null is returned.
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

public class DialogShowTextInputAlertDialogFunction implements FREFunction
{
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
                int dialogId 		= args[0].getAsInt();
			String title 		= args[1].getAsString();
			String message 		= args[2].getAsString();
			// getAsBool yields a primitive that is autoboxed into this Boolean before being passed
			// on.
			Boolean isSecure 	= args[3].getAsBool();
			String cancelLabel 	= args[4].getAsString();
			String[] labels 	= FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[5]);
			String text 		= args[6].getAsString();
			String placeHolder	= args[7].getAsString();
                int keyboardType 	= args[8].getAsInt();
                boolean autoFocus	= args[9].getAsBool();
                DialogTheme theme 	= new DialogTheme( args[10].getProperty("type").getAsString() );

			DialogContext ctx = ( (DialogContext) context );
			boolean success = false;
			if (ctx.v)
			{
				success = ctx.dialogController().showTextInputAlertDialog(dialogId, title, message, isSecure, cancelLabel, labels, 
																		 	text, placeHolder, keyboardType, autoFocus, theme);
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
