package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adds a polygon to the map and returns the id
 */
public class NativeMapsAddPolygonFunction implements FREFunction
{
	public static String	TAG			= "com.elsarix.NativeMaps::NativeMapsAddPolygon";

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		Log.i( TAG, "call" );
		FREObject result = null;
		
		boolean ok = true;
		
		// These defaults only initialise the locals. A parse failure returns false and never uses
		// them.
		int overlayId 			= -1;
		int colour 				= 0xFF000000;
		int fillColour 			= 0xFF000000;
		double width 			= 1;
		double zIndex 			= 0;
		boolean visible 		= false;
		boolean geodesic		= true;

		ArrayList<LatLng> points = new ArrayList<LatLng>();
		ArrayList<ArrayList<LatLng>> holes = new ArrayList<ArrayList<LatLng>>();

		
	
		
	
		try
		{
			//Parse the main parameters outside the polygon object
			overlayId 				= passedArgs[0].getAsInt();
			FREObject polygon 		= passedArgs[1];
		
			//Get the general overlay parameters
			colour 					= polygon.getProperty( "colour" ).getAsInt();
			fillColour				= polygon.getProperty( "fillColour" ).getAsInt();
			width 					= polygon.getProperty( "width" ).getAsDouble();
			zIndex 					= polygon.getProperty( "zIndex" ).getAsDouble();
			visible 				= polygon.getProperty( "visible" ).getAsBool();
			geodesic 				= polygon.getProperty( "geodesic" ).getAsBool();
			
			//Get the array of points, which is a FREArray of map points
			FREArray pointsArray = (FREArray) polygon.getProperty( "points" );
			
			//Loop through this array and build up the LatLong objects 
			for (int i = 0; i < pointsArray.getLength(); i++) {
				//Get the current element
				FREObject latLongEl = pointsArray.getObjectAt(i);
				
				//All map points specify location with a lat and lon property
				double lat  = latLongEl.getProperty( "lat" ).getAsDouble();
				double lon  = latLongEl.getProperty( "lon" ).getAsDouble();
				
				//Create a new LatLong object
				LatLng point  = new LatLng(lat, lon);
				points.add(point);
			}
			// An empty outline, like an empty hole below, cannot be wound and fails the parse.
			if (points.isEmpty()) ok = false;
			
			
			//Get the array of holes, which is a FREArray of polygon objects
			FREArray holesArray = (FREArray) polygon.getProperty( "holes" );
			
			//Loop through this array and build up the LatLong objects 
			for (int i = 0; i < holesArray.getLength(); i++) {
				//Get the current element
				FREObject holeEl = holesArray.getObjectAt(i);
				
				//Get the array of points for this polygon
				FREArray pointsInHole = (FREArray) holeEl.getProperty( "points" );
				ArrayList<LatLng> polyRegion = new ArrayList<LatLng>();
				
				//Now loop through the points in the current polygon
				for (int j = 0; j < pointsInHole.getLength(); j++) {
					FREObject currentPoint = pointsInHole.getObjectAt(j);
					
					double lat  = currentPoint.getProperty( "lat" ).getAsDouble();
					double lon  = currentPoint.getProperty( "lon" ).getAsDouble();
					
					//Create a new LatLong object
					LatLng p  = new LatLng(lat, lon);
					polyRegion.add(p);
				}
				
				//If the hole is clockwise, reverse it
				if (isClockwise(polyRegion)) {
					// Holes are normalised to anticlockwise, the same winding the outer ring gets
					// below.
					Collections.reverse(polyRegion);	
				}
			
				holes.add(polyRegion);
			}
			
			
		}		
		catch (Exception e)
		{
			// A bad point, a missing array or an empty hole (isClockwise cannot handle an empty
			// list) all land here and return false.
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
				//Check the overall direction of the loop, if it's clockwise - set it as anti-clockwise
				
				Log.i("NATIVEMAPS", "Number of holes in list: " + holes.size());
				// points is not empty here, since an empty outline failed the parse above.
				if (isClockwise(points)) {
					Collections.reverse(points);					
				}
				
				
				// Success returns the int from addPolygon, while a parse failure returns a Boolean
				// false.
				int addedId = NativeMapsController.getMapFragment().addPolygon( overlayId, points, (float)width, colour, fillColour, (float)zIndex, visible, geodesic, holes );
				result = FREObject.newObject( addedId );
			}
			catch (FREWrongThreadException e1)
			{
				Log.i( TAG, "ERROR happened" );
				
			}
		}
	
		return result;
	}
	
	
	
	/**
	 * Sums (lat2 - lat1) * (lon2 + lon1) over every edge, closing from the last point back to the
	 * first. With latitude as the first factor, a positive sum means anticlockwise on a north-up
	 * map. Example with (lat, lon) points (0,0), (0,1), (1,1), (1,0): the edges give 0 + 0 + 2 + 0
	 * = 2, so false. The reverse order gives -2, so true. A zero sum, as for collinear points,
	 * counts as clockwise. An empty list throws at get(-1).
	 */
	public boolean isClockwise(ArrayList<LatLng> region) {
		
		//Add up the edge factor for each of the coordinates
		double edge = 0.0;
	    int len = region.size();
	    LatLng a = region.get(len - 1);
	    for (int i = 0; i < len; i++) {
	        LatLng b = region.get(i);
	        edge += (b.latitude - a.latitude) * (b.longitude + a.longitude);
	        a = b;
	    }
	    return edge<=0.0d;
	}
}
