// Stand-in for the Google Maps Android API's LatLngBounds (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a box from its south-west to its north-east corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds
{
	public final LatLng southwest;
	public final LatLng northeast;

	/** The south-west corner may not lie north of the north-east one; west may lie east of east (the box crosses 180). */
	public LatLngBounds( LatLng southwest, LatLng northeast )
	{
		if (southwest.latitude > northeast.latitude)
		{
			throw new IllegalArgumentException( "southern latitude " + southwest.latitude + " is above northern latitude " + northeast.latitude );
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	@Override
	public String toString()
	{
		return "[" + southwest + "],[" + northeast + "]";
	}
}
