/*
 * Converts a screen point into map coordinates: it reads x and y from args[0], asks the context's
 * controller for projection_fromScreenLocation, and returns a new object holding the result as lat
 * and lon.
 */
package com.elsarix.extension.nativemaps.functions.projection;

import android.graphics.Point;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.google.android.gms.maps.model.LatLng;

public class FromScreenLocationFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnValue = null;
		try
		{
			NativeMapsContext nmContext = (NativeMapsContext) context;
			if (nmContext.v)
			{
				Point p = new Point( args[0].getProperty("x").getAsInt(), args[0].getProperty("y").getAsInt() );
				LatLng position = nmContext.controller().projection_fromScreenLocation( p );
				// The result stays null when nmContext.v is false, when the projection gives no
				// position, or after an exception is handled.
				if (position != null)
				{
					returnValue = FREObject.newObject( "Object", null );
					returnValue.setProperty( "lat", FREObject.newObject( position.latitude ) );
					returnValue.setProperty( "lon", FREObject.newObject( position.longitude ) );
				}
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );	
		}
		return returnValue;
	}

	
}
