// Stand-in for the Google Maps Android API's VisibleRegion (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): the part of the world the map view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion
{
	public final LatLngBounds latLngBounds;

	public VisibleRegion( LatLngBounds latLngBounds )
	{
		this.latLngBounds = latLngBounds;
	}
}
