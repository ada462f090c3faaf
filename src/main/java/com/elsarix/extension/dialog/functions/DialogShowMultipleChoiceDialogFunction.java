/*
 * Reads an id, a title, a message, a label array and a theme object from five positional
 * arguments, then asks the dialog controller to show a multiple-choice dialog and returns its
 * boolean result. Exceptions are passed to Errors.handleException without the context, and null is
 * returned.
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

public class DialogShowMultipleChoiceDialogFunction implements FREFunction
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
					String[] labels 	= FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[3]);
            // Only the theme object's "type" property is read, and it must be a string, since
            // getAsString throws on other types and the call then falls into the catch.
            DialogTheme theme 	= new DialogTheme( args[4].getProperty("type").getAsString() );

			DialogContext ctx = ( (DialogContext) context );
			boolean success = false;
			if (ctx.v)
			{
				success = ctx.dialogController().showMultipleChoiceDialog(id, title, message, labels, theme);
			}
			result = FREObject.newObject(success);
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
		return result;
	}
}
