// Stand-in for the Google Maps Android API's Projection (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): plain Web Mercator over the map view, for the camera at the time it was
// asked for. The world is 256 pixels square at zoom 0 and doubles with each zoom level; the camera's target is the
// view's centre. Bearing and tilt are not taken into account.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection
{
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection( CameraPosition camera, int width, int height )
	{
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation( LatLng location )
	{
		double size = worldSize( camera.zoom );
		double dx = worldX( location.longitude ) - worldX( camera.target.longitude );
		// The nearer copy of the world, so a place across the 180th meridian shows beside the centre.
		dx -= Math.floor( dx + 0.5 );
		double dy = worldY( location.latitude ) - worldY( camera.target.latitude );
		return new Point( (int) Math.round( width / 2.0 + dx * size ), (int) Math.round( height / 2.0 + dy * size ) );
	}

	public LatLng fromScreenLocation( Point point )
	{
		return fromScreen( point.x, point.y );
	}

	/** From the view's bottom-left to its top-right corner; all longitudes when the view is wider than the world. */
	public VisibleRegion getVisibleRegion()
	{
		LatLng sw = fromScreen( 0, height );
		LatLng ne = fromScreen( width, 0 );
		if (width >= worldSize( camera.zoom ))
		{
			sw = new LatLng( sw.latitude, -180 );
			ne = new LatLng( ne.latitude, 180 - 1e-9 );
		}
		return new VisibleRegion( new LatLngBounds( sw, ne ) );
	}


	LatLng fromScreen( double x, double y )
	{
		double size = worldSize( camera.zoom );
		double wx = worldX( camera.target.longitude ) + (x - width / 2.0) / size;
		double wy = worldY( camera.target.latitude ) + (y - height / 2.0) / size;
		return latLng( wx, Math.max( 0, Math.min( 1, wy ) ) );
	}

	static double worldSize( double zoom )
	{
		return 256 * Math.pow( 2, zoom );
	}

	/** 0 at longitude -180, 1 at 180. */
	static double worldX( double longitude )
	{
		return (longitude + 180) / 360;
	}

	/** 0 at the top of the world (about latitude 85.05), 1 at its bottom. */
	static double worldY( double latitude )
	{
		double sin = Math.sin( Math.toRadians( Math.max( -89.9999, Math.min( 89.9999, latitude ) ) ) );
		return 0.5 - Math.log( (1 + sin) / (1 - sin) ) / (4 * Math.PI);
	}

	static LatLng latLng( double worldX, double worldY )
	{
		return new LatLng( Math.toDegrees( Math.atan( Math.sinh( Math.PI * (1 - 2 * worldY) ) ) ), worldX * 360 - 180 );
	}
}
