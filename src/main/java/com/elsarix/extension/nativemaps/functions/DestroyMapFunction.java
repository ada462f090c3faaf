/*
 * Forwards a destroy-map request to the controller and returns its boolean result, or false when
 * ctx.v is false; if anything throws, the exception goes to FREUtils.handleException and null is
 * returned.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class DestroyMapFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try 
		{
			NativeMapsContext ctx = ((NativeMapsContext)context);
            boolean success = false;
            if (ctx.v)
            {
                success = ctx.controller().destroyMap();
            }
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		
		return result;
	}

}
