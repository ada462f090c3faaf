// Stand-in for the Google Maps Android API's CameraUpdateFactory (play-services-maps, whose map is drawn by the Google
// Play services app, which no machine here has): the camera changes the code asks for. The map keeps the zoom within
// its limits.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
	public static CameraUpdate newCameraPosition( final CameraPosition camera )
	{
		return new CameraUpdate( (current, width, height) -> camera );
	}

	public static CameraUpdate zoomIn()
	{
		return zoomBy( 1 );
	}

	public static CameraUpdate zoomOut()
	{
		return zoomBy( -1 );
	}

	public static CameraUpdate zoomTo( final float zoom )
	{
		return new CameraUpdate( (current, width, height) -> camera( current.target, zoom, current ) );
	}

	public static CameraUpdate newLatLng( final LatLng target )
	{
		return new CameraUpdate( (current, width, height) -> camera( target, current.zoom, current ) );
	}

	public static CameraUpdate newLatLngZoom( final LatLng target, final float zoom )
	{
		return new CameraUpdate( (current, width, height) -> camera( target, zoom, current ) );
	}

	/**
	 * The camera that shows the whole box, padding pixels in from each edge, looking straight down and north up. It
	 * needs the map view's size, so it throws IllegalStateException while the view has not been laid out.
	 */
	public static CameraUpdate newLatLngBounds( final LatLngBounds bounds, final int padding )
	{
		return new CameraUpdate( (current, width, height) ->
		{
			if (width == 0 || height == 0)
			{
				throw new IllegalStateException( "the map view has no size yet: it has not been laid out" );
			}
			double west = Projection.worldX( bounds.southwest.longitude );
			double east = Projection.worldX( bounds.northeast.longitude );
			if (east < west)
			{
				east += 1;	// the box crosses the 180th meridian
			}
			double north = Projection.worldY( bounds.northeast.latitude );
			double south = Projection.worldY( bounds.southwest.latitude );
			double zoom = Math.min( log2( (width - 2.0 * padding) / ((east - west) * 256) ), log2( (height - 2.0 * padding) / ((south - north) * 256) ) );
			return new CameraPosition.Builder()
					.target( Projection.latLng( (west + east) / 2, (north + south) / 2 ) )
					.zoom( (float) zoom )
					.build();
		} );
	}


	private static CameraUpdate zoomBy( final float amount )
	{
		return new CameraUpdate( (current, width, height) -> camera( current.target, current.zoom + amount, current ) );
	}

	/** The current camera's bearing and tilt, with a new target and zoom. */
	private static CameraPosition camera( LatLng target, float zoom, CameraPosition current )
	{
		return new CameraPosition.Builder().target( target ).zoom( zoom ).bearing( current.bearing ).tilt( current.tilt ).build();
	}

	private static double log2( double x )
	{
		return Math.log( x ) / Math.log( 2 );
	}
}
