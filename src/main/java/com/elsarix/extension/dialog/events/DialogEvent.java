package com.elsarix.extension.dialog.events;

import com.adobe.fre.FREContext;
import com.elsarix.extension.dialog.utils.Errors;

import org.json.JSONObject;

/**
 * The one status event every dialog, popover and picker sends when it closes. The code is the
 * source ("dialog", "popover" or "picker") then ":closed" when a button, an item or accept chose,
 * or ":cancelled" for a cancel button, the back key, a touch outside or a dismiss call. The level
 * is a JSON object: "id", the id it was shown with, then the names and values given.
 */
public class DialogEvent
{
	public static void dispatch( FREContext context, String source, boolean closed, int id, Object... namesAndValues )
	{
		try
		{
			JSONObject data = new JSONObject().put( "id", id );
			for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			{
				data.put( (String) namesAndValues[i], namesAndValues[i + 1] );
			}
			context.dispatchStatusEventAsync( source + (closed ? ":closed" : ":cancelled"), data.toString() );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
	}
}
