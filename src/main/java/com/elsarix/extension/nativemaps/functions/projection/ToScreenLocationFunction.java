/*
 * Converts map coordinates into a screen point: it reads lat and lon from args[0], asks the
 * context's controller for projection_toScreenLocation, and returns a new object with the point's
 * integer x and y.
 */
package com.elsarix.extension.nativemaps.functions.projection;

import android.graphics.Point;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.google.android.gms.maps.model.LatLng;

public class ToScreenLocationFunction implements FREFunction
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
				LatLng location = new LatLng( args[0].getProperty("lat").getAsDouble(), args[0].getProperty("lon").getAsDouble() );
				Point p = nmContext.controller().projection_toScreenLocation( location );
				// The result stays null when nmContext.v is false, when the projection returns no
				// point, or after an exception is handled.
				if (p != null)
				{
					returnValue = FREObject.newObject( "Object", null );
					returnValue.setProperty( "x", FREObject.newObject( p.x ) );
					returnValue.setProperty( "y", FREObject.newObject( p.y ) );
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
