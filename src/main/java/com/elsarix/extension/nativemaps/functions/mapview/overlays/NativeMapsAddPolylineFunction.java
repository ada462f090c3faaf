/*
 * Reads a polyline id, styling values and an ordered array of lat/lon points from the runtime. It
 * then asks the map fragment to draw the line and returns the id it assigns. Points keep the
 * array's order, since that order defines the path. A parse failure returns false instead of an
 * id.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Adds a polyline to the map and returns the id
 */
public class NativeMapsAddPolylineFunction implements FREFunction
{
	public static final String TAG = NativeMapsAddPolylineFunction.class.getSimpleName();
	
	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		FREObject result = null;
		
		boolean ok = true;
		
		int id 			= -1;
		int colour 		= 0;
		double width 	= 1;
		double zIndex 	= 0;
		boolean visible	= false;
		boolean geodesic= true;
		
		// Filled in the array's order; an empty points array still passes parsing and reaches
		// addPolyline.
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		
		
		
		try
		{
			id 					= passedArgs[0].getAsInt();
			
			FREObject polyline 	= passedArgs[1];
			
			colour 				= polyline.getProperty( "colour" ).getAsInt();
			width 				= polyline.getProperty( "width" ).getAsDouble();
			zIndex 				= polyline.getProperty( "zIndex" ).getAsDouble();
			visible 			= polyline.getProperty( "visible" ).getAsBool();
			geodesic 			= polyline.getProperty( "geodesic" ).getAsBool();
			
			FREArray pointsAS = (FREArray) polyline.getProperty( "points" );
			for (int i = 0; i < pointsAS.getLength(); i++) {
				FREObject o = pointsAS.getObjectAt(i);
				
				double lat  = o.getProperty( "lat" ).getAsDouble();
				double lon  = o.getProperty( "lon" ).getAsDouble();
				
				LatLng p  = new LatLng(lat, lon);
				points.add(p);
				
			}
			
			
		}
		catch (Exception e)
		{
			// A missing property, a wrong type or a non-array points value ends parsing; points
			// may then hold only the entries read so far, but they are never used.
			FREUtils.handleException( e );
			ok = false;
		}
		if (!ok)
		{
			FREUtils.log( TAG, "Could not parse supplied parameters." );
			try
			{
				result = FREObject.newObject( false );
			}
			catch (Exception e)
			{
				FREUtils.handleException( e );
			}
		}
		else
		{
			try
			{
				// Width and z-index are narrowed to float; only FREWrongThreadException is
				// handled, leaving result null.
				int addedId = NativeMapsController.getMapFragment().addPolyline( id, points, (float)width, colour, (float)zIndex, visible, geodesic );
				result = FREObject.newObject( addedId );
			}
			catch (FREWrongThreadException e1)
			{
				
				FREUtils.handleException( e1 );
				
			}
		}
		
		return result;
	}
}
