// Stand-in for the Google Maps Android API's LatLng (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a position in degrees.
package com.google.android.gms.maps.model;

public final class LatLng
{
	public final double latitude;
	public final double longitude;

	/** Latitude is held within -90..90 and longitude wrapped into -180..180, as on a globe. */
	public LatLng( double latitude, double longitude )
	{
		this.latitude = Math.max( -90, Math.min( 90, latitude ) );
		this.longitude = (longitude >= -180 && longitude < 180) ? longitude : ((longitude + 180) % 360 + 360) % 360 - 180;
	}

	@Override
	public String toString()
	{
		return latitude + "," + longitude;
	}
}
