// Stand-in for the Google Maps Android API's PolylineOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): what a new line looks like.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();
	int color;
	float width;
	float zIndex;
	boolean visible = true;
	boolean geodesic;

	public PolylineOptions add( LatLng point )
	{
		points.add( point );
		return this;
	}

	public PolylineOptions color( int color )
	{
		this.color = color;
		return this;
	}

	public PolylineOptions width( float width )
	{
		this.width = width;
		return this;
	}

	public PolylineOptions zIndex( float zIndex )
	{
		this.zIndex = zIndex;
		return this;
	}

	public PolylineOptions visible( boolean visible )
	{
		this.visible = visible;
		return this;
	}

	public PolylineOptions geodesic( boolean geodesic )
	{
		this.geodesic = geodesic;
		return this;
	}
}
