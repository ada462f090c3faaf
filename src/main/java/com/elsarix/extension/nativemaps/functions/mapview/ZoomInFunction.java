/*
 * Calls the controller's zoomIn without reading arguments and returns its boolean result, or false
 * when c.v is false.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

/**
 *	Zoom the map in one level
 */
public class ZoomInFunction implements FREFunction
{

	/**
	 *	Zoom the map in one level
	 */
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
				r = c.controller().zoomIn();
			}
			result = FREObject.newObject( r );
		}
		catch (FREWrongThreadException e)
		{
			// Only FREWrongThreadException is caught, leaving result null; other exceptions, such
			// as a failed cast of context, propagate out of call.
			FREUtils.handleException( e );
		}
		
		return result;
	}

}
