// Stand-in for the Google Maps Android API's UiSettings (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): the map's controls and gestures, held by its map. Of these only the
// scroll gesture setting changes how the stand-in map answers touches (a pan moves the camera only while it is on).
package com.google.android.gms.maps;

public final class UiSettings
{
	boolean compassEnabled;
	boolean myLocationButtonEnabled = true;
	boolean rotateGesturesEnabled = true;
	boolean scrollGesturesEnabled = true;
	boolean tiltGesturesEnabled = true;
	boolean zoomGesturesEnabled = true;
	boolean zoomControlsEnabled;
	boolean mapToolbarEnabled;

	UiSettings()
	{
	}

	public void setCompassEnabled( boolean enabled )
	{
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled( boolean enabled )
	{
		myLocationButtonEnabled = enabled;
	}

	public void setRotateGesturesEnabled( boolean enabled )
	{
		rotateGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled( boolean enabled )
	{
		scrollGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled( boolean enabled )
	{
		tiltGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled( boolean enabled )
	{
		zoomGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled( boolean enabled )
	{
		zoomControlsEnabled = enabled;
	}

	public void setMapToolbarEnabled( boolean enabled )
	{
		mapToolbarEnabled = enabled;
	}
}
