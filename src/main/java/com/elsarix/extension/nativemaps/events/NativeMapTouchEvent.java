package com.elsarix.extension.nativemaps.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * Formats the data of the nativemaptouch status events.
 */
public class NativeMapTouchEvent
{
	/**
	 * The touched position as "lat,lon", e.g. "51.5,-0.12".
	 */
	public static String formatForEvent( LatLng location )
	{
		return Double.toString( location.latitude ) + "," + Double.toString( location.longitude );
	}


	/**
	 * A drag carries no position: the data is empty, and the camera's resting place follows in
	 * nativemaps:map:move:complete.
	 */
	public static String formatForDragEvent()
	{
		return "";
	}

}
