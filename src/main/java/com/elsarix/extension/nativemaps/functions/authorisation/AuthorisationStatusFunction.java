/*
 * Returns the controller's authorisation status string, or "unknown" when ctx.v is false; failures
 * go to the context-taking FREUtils.handleException overload and null is returned.
 */
package com.elsarix.extension.nativemaps.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class AuthorisationStatusFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try 
		{
			NativeMapsContext ctx    = (NativeMapsContext)context;
			String            status = "unknown";
			if (ctx.v)
			{
				status = ctx.controller().authorisationStatus();
			}
			result = FREObject.newObject( status );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return result;
	}

}
