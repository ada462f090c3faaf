// Stand-in for the Google Maps Android API's PolygonOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): what a new polygon looks like, its outline and its holes.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions
{
	final List<LatLng> points = new ArrayList<LatLng>();
	final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
	int strokeColor;
	int fillColor;
	float strokeWidth;
	float zIndex;
	boolean visible = true;
	boolean geodesic;

	public PolygonOptions addAll( Iterable<LatLng> points )
	{
		for (LatLng p : points)
		{
			this.points.add( p );
		}
		return this;
	}

	public PolygonOptions addHole( Iterable<LatLng> points )
	{
		List<LatLng> hole = new ArrayList<LatLng>();
		for (LatLng p : points)
		{
			hole.add( p );
		}
		holes.add( hole );
		return this;
	}

	public PolygonOptions strokeColor( int color )
	{
		this.strokeColor = color;
		return this;
	}

	public PolygonOptions fillColor( int color )
	{
		this.fillColor = color;
		return this;
	}

	public PolygonOptions strokeWidth( float width )
	{
		this.strokeWidth = width;
		return this;
	}

	public PolygonOptions zIndex( float zIndex )
	{
		this.zIndex = zIndex;
		return this;
	}

	public PolygonOptions visible( boolean visible )
	{
		this.visible = visible;
		return this;
	}

	public PolygonOptions geodesic( boolean geodesic )
	{
		this.geodesic = geodesic;
		return this;
	}
}
