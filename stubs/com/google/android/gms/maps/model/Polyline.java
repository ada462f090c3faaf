// Stand-in for the Google Maps Android API's Polyline (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a line on the map, held in its map's overlay list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline
{
	private final PolylineOptions options;
	private final List<Object> overlays;

	/** Made by the map, which keeps it in overlays until it is removed. */
	public Polyline( PolylineOptions options, List<Object> overlays )
	{
		this.options = options;
		this.overlays = overlays;
	}

	public void remove()
	{
		overlays.remove( this );
	}
}
