// Stand-in for the Google Maps Android API's CameraUpdate (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a change of camera, worked out against the map's camera and view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate
{
	interface Change
	{
		CameraPosition apply( CameraPosition current, int width, int height );
	}

	final Change change;

	CameraUpdate( Change change )
	{
		this.change = change;
	}
}
