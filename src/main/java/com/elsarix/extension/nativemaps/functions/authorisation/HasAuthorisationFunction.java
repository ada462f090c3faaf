/*
 * Asks the controller whether authorisation is held and returns that boolean, or false when ctx.v
 * is false; on an exception the context-taking FREUtils.handleException overload runs and null is
 * returned.
 */
package com.elsarix.extension.nativemaps.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class HasAuthorisationFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try 
		{
			NativeMapsContext ctx = (NativeMapsContext)context;
			boolean hasAuthorisation = false;
			if (ctx.v)
			{
				hasAuthorisation = ctx.controller().hasAuthorisation();
			}
			result = FREObject.newObject( hasAuthorisation );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return result;
	}

}
