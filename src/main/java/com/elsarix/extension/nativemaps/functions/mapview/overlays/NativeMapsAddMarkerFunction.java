/*
 * Builds a MapMarker from a marker id, a properties object and an optional image argument. It
 * hands the marker to the map fragment's addMarker and returns the id that call yields. When c.v
 * is false no marker is built and -1 is returned.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.controller.overlays.MapMarker;
import com.elsarix.extension.nativemaps.util.FREImageUtils;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Adds a marker to the map
 */
public class NativeMapsAddMarkerFunction implements FREFunction
{
	public static final String TAG = NativeMapsAddMarkerFunction.class.getSimpleName();
	
	
	
	/*
	 * (non-Javadoc)
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext,
	 * com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			NativeMapsContext c  = (NativeMapsContext) context;
			int id  = -1;
			if (c.v)
			{
				MapMarker marker = new MapMarker();
				// Every property of args[1] is required; a missing one throws, goes to
				// FREUtils.handleException, and the method returns null.
				marker.id							= args[0].getAsInt();
				marker.colour 						= args[1].getProperty( "colour" ).getAsInt();
				marker.title 						= args[1].getProperty( "title" ).getAsString();
				marker.info 						= args[1].getProperty( "info" ).getAsString();
				marker.draggable 					= args[1].getProperty( "draggable" ).getAsBool();
				marker.infoWindowEnabled 			= args[1].getProperty( "infoWindowEnabled" ).getAsBool();
				marker.visible 						= args[1].getProperty( "visible" ).getAsBool();
				marker.position						= new LatLng(
														args[1].getProperty( "latitude" ).getAsDouble(),
														args[1].getProperty( "longitude" ).getAsDouble()
													);
				
				try
				{
					// The image is optional: if args[2] is absent, lacks an image or cannot be
					// converted, the exception is swallowed and marker.image is left unassigned
					// here.
					marker.image 					= FREImageUtils.getFREObjectAsBitmap( (FREBitmapData) args[2].getProperty( "image" ) );
				}
				catch (Exception e)
				{
				}
				
				// The marker goes to the fragment reached statically through NativeMapsController,
				// not through c.controller().
				id = NativeMapsController.getMapFragment().addMarker( marker );
			}
			
			result = FREObject.newObject( id );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
	
}
