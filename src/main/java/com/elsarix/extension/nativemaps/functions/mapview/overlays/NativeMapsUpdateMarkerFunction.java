/*
 * Updates a map marker from script arguments. args[0] gives the marker id, and args[1] is an
 * object whose colour, title, info, draggable, infoWindowEnabled, visible, latitude and longitude
 * properties fill a new MapMarker. args[2] may carry an image. The filled marker goes to the map
 * fragment's updateMarker, and nothing is built or sent unless nmContext.v is true.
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

public class NativeMapsUpdateMarkerFunction implements FREFunction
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
				MapMarker marker = new MapMarker();
				
				marker.id = args[0].getAsInt();
				marker.colour  = args[1].getProperty("colour").getAsInt();
				marker.title   = args[1].getProperty("title").getAsString();
				marker.info    = args[1].getProperty("info").getAsString();
				marker.draggable = args[1].getProperty("draggable").getAsBool();
				marker.infoWindowEnabled = args[1].getProperty("infoWindowEnabled").getAsBool();
				marker.visible  = args[1].getProperty("visible").getAsBool();
				marker.position = new LatLng( args[1].getProperty("latitude").getAsDouble(), args[1].getProperty("longitude").getAsDouble() );
				
				// A missing or unreadable image is ignored so the rest of the update still goes
				// through, and marker.image keeps its default.
				try
				{
					marker.image    = FREImageUtils.getFREObjectAsBitmap( (FREBitmapData) args[2].getProperty("image") );
				}
				catch (Exception e)
				{
					// no image supplied
				}
				NativeMapsController.getMapFragment().updateMarker( marker );
			}
			
			// Returns false whether or not the update ran; if an exception is handled, the result
			// stays null.
			returnValue = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );	
		}
		return returnValue;
	}

	
}
