/*
 * Adds a circle overlay to the map fragment from an overlay id and an object carrying stroke and
 * fill colours, radius, stroke width, z-index, visibility and coordinates. Parsing and adding are
 * split by the ok flag. Any failure while reading the arguments yields false. A successful read
 * yields the id returned by addCircleOverlay.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.google.android.gms.maps.model.LatLng;

/**
 * Adds a circle to the map and returns the id
 */
public class NativeMapsAddCircleOverlayFunction implements FREFunction
{
	public static String	TAG			= "com.elsarix.NativeMaps::NativeMapsAddCircleOverlay";

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		Log.i( TAG, "call" );
		FREObject result = null;
		
		boolean ok = true;
		
		int overlayId = -1;
		int colour = 0xFF000000;
		int fillColour = 0xFF000000;
		double radius = 1;
		double strokeWidth = 10;
		double zIndex = 0;
		boolean visible = false;
		// The initial values satisfy definite assignment for use after the try. They never reach
		// addCircleOverlay, because a parse failure skips the add step.
		LatLng position = new LatLng( 0, 0 );
	
		try
		{
			overlayId 				= passedArgs[0].getAsInt();
			
			FREObject circle 	= passedArgs[1];
		
			colour 					= circle.getProperty( "strokeColour" ).getAsInt();
			fillColour				= circle.getProperty( "fillColour" ).getAsInt();
			radius 					= circle.getProperty( "radius" ).getAsDouble();
			strokeWidth 			= circle.getProperty( "strokeWidth" ).getAsDouble();
			zIndex 					= circle.getProperty( "zIndex" ).getAsDouble();
			visible 				= circle.getProperty( "visible" ).getAsBool();
			
			double lat  = circle.getProperty( "latitude" ).getAsDouble();
			double lon  = circle.getProperty( "longitude" ).getAsDouble();
			position = new LatLng( lat, lon);
		}		
		catch (Exception e)
		{
			// Any missing property or wrongly typed value lands here, and the caller then gets
			// false instead of an id.
			ok = false;
		}
	
		if (!ok)
		{
			Log.i( TAG, "Could not parse supplied parameters." );
		
			try
			{
				result = FREObject.newObject( false );
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			try
			{
				Log.i( TAG, "AddCircleOverlay starting..." );
				Log.i( TAG, "visible ::: " + visible);
				// Radius, stroke width and z-index are narrowed from double to float; only
				// FREWrongThreadException is caught, leaving result null.
				int addedId = NativeMapsController.getMapFragment().addCircleOverlay( 
						overlayId, position, (float)radius, (float)strokeWidth, colour, fillColour, (float)zIndex, visible );
				result = FREObject.newObject( addedId );
			}
			catch (FREWrongThreadException e1)
			{
				Log.i( TAG, "ERROR happened" );
			}
		}
	
		return result;
	}
}
