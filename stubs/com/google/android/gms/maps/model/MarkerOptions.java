// Stand-in for the Google Maps Android API's MarkerOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): what a new marker looks like. Markers are visible unless told otherwise.
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
	LatLng position;
	String title;
	String snippet;
	boolean draggable;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker( 0 );

	public MarkerOptions position( LatLng position )
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title( String title )
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet( String snippet )
	{
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions draggable( boolean draggable )
	{
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions icon( BitmapDescriptor icon )
	{
		this.icon = icon;
		return this;
	}
}
