// Stand-in for the Google Maps Android API's Polygon (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a filled shape on the map, held in its map's overlay list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon
{
	private final PolygonOptions options;
	private final List<Object> overlays;

	/** Made by the map, which keeps it in overlays until it is removed. */
	public Polygon( PolygonOptions options, List<Object> overlays )
	{
		this.options = options;
		this.overlays = overlays;
	}

	public void remove()
	{
		overlays.remove( this );
	}
}
