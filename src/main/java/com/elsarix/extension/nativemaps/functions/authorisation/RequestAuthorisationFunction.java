/*
 * Requests authorisation through the controller for the status string passed in args[0] and
 * returns whether the request succeeded, or false when ctx.v is false.
 */
package com.elsarix.extension.nativemaps.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class RequestAuthorisationFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try 
		{
			NativeMapsContext ctx     = (NativeMapsContext)context;
			boolean           success = false;
			if (ctx.v)
			{
				// args[0] must be a string; it is passed unchanged to requestAuthorisation.
				String status = args[0].getAsString();
				success = ctx.controller().requestAuthorisation( status );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return result;
	}

}
