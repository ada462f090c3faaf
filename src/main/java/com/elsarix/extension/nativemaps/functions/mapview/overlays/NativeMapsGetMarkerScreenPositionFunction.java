/*
 * Builds an ActionScript Object holding a marker's screen position, read from the map fragment,
 * when the context's v is set.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.graphics.Point;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.util.FREUtils;

/**
 * Answers the screen position {x, y} of the marker with the id in args[0]; null when v is false.
 */
public class NativeMapsGetMarkerScreenPositionFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			NativeMapsContext c = (NativeMapsContext) context;
			if (c.v)
			{
				int markerId = args[0].getAsInt();
				// If this returns null, reading p.x throws, the catch logs it and the call returns
				// null.
				Point p = NativeMapsController.getMapFragment().getScreenPositionOfMarker( markerId );
				// A plain Object made with no constructor arguments; a marker at pixel (120, 340)
				// yields {x: 120, y: 340}.
				result = FREObject.newObject( "Object", null );
				result.setProperty( "x", FREObject.newObject( p.x ) );
				result.setProperty( "y", FREObject.newObject( p.y ) );
			}
		}
		catch (Exception e)
		{
			// Any failure part way through leaves result null or partly filled.
			FREUtils.handleException( e );
		}
		return result;
	}
	
}
