/*
 * Asks the controller to show the map and returns its boolean result; no arguments are read.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

/**
 *	Open the map 
 */
public class ShowMapFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		FREObject result = null;
		
		try
		{
			NativeMapsContext c = (NativeMapsContext) context;
			boolean r = false;
			if (c.v)
			{
				r = c.controller().showMap();
			}
			
			result = FREObject.newObject( r );
		}
		catch (FREWrongThreadException e)
		{
			// Only FREWrongThreadException is caught here, leaving result null; any other
			// exception, such as a failed cast of context, propagates out of call.
			FREUtils.handleException( e );
		}
		
		return result;
	}

}
