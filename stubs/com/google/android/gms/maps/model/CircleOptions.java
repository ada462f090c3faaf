// Stand-in for the Google Maps Android API's CircleOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): what a new circle looks like; its radius is in metres.
package com.google.android.gms.maps.model;

public final class CircleOptions
{
	LatLng center;
	double radius;
	int strokeColor;
	int fillColor;
	float strokeWidth;
	float zIndex;
	boolean visible = true;

	public CircleOptions center( LatLng center )
	{
		this.center = center;
		return this;
	}

	public CircleOptions radius( double radius )
	{
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor( int color )
	{
		this.strokeColor = color;
		return this;
	}

	public CircleOptions fillColor( int color )
	{
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeWidth( float width )
	{
		this.strokeWidth = width;
		return this;
	}

	public CircleOptions zIndex( float zIndex )
	{
		this.zIndex = zIndex;
		return this;
	}

	public CircleOptions visible( boolean visible )
	{
		this.visible = visible;
		return this;
	}
}
