/*
 * Asks the controller to hide the map and returns its boolean result, or false when ctx.v is
 * false.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class HideMapFunction implements FREFunction 
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		try 
		{
			NativeMapsContext ctx     = ((NativeMapsContext)context);
			boolean           success = false;
			if (ctx.v)
			{
				success = ctx.controller().hideMap();
			}
			result = FREObject.newObject( success );
		}		
		catch (FREWrongThreadException e )
		{
			FREUtils.handleException(e);
		}
		
		return result;
	}

}
