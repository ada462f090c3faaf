// Stand-in for the Google Maps Android API's Marker (play-services-maps, whose map is drawn by the Google Play services
// app, which no machine here has): a pin on the map, held in its map's marker list. Its icon stands on its position,
// centred; its info window, when shown, sits above the icon. One info window is open at a time.
package com.google.android.gms.maps.model;

import android.graphics.Point;

import java.util.List;

public final class Marker
{
	/** The info window's size in pixels. */
	private static final int INFO_WINDOW_WIDTH = 200;
	private static final int INFO_WINDOW_HEIGHT = 60;

	private final List<Marker> markers;

	private LatLng position;
	private String title;
	private String snippet;
	private boolean draggable;
	private boolean visible = true;
	private BitmapDescriptor icon;
	private boolean infoWindowShown;

	/** Made by the map, which keeps it in markers until it is removed. */
	public Marker( MarkerOptions options, List<Marker> markers )
	{
		this.markers = markers;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		draggable = options.draggable;
		icon = options.icon;
	}

	public void remove()
	{
		markers.remove( this );
	}

	public LatLng getPosition()
	{
		return position;
	}

	public void setPosition( LatLng position )
	{
		this.position = position;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setSnippet( String snippet )
	{
		this.snippet = snippet;
	}

	public void setDraggable( boolean draggable )
	{
		this.draggable = draggable;
	}

	public void setIcon( BitmapDescriptor icon )
	{
		this.icon = icon;
	}

	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}

	/** Closes any other marker's info window. */
	public void showInfoWindow()
	{
		for (Marker m : markers)
		{
			m.infoWindowShown = false;
		}
		infoWindowShown = true;
	}

	public void hideInfoWindow()
	{
		infoWindowShown = false;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isDraggable()
	{
		return draggable;
	}

	public boolean isInfoWindowShown()
	{
		return infoWindowShown;
	}

	/** For the map's touches: whether (x, y) falls on the icon, given the marker's screen position. */
	public boolean iconContains( Point at, float x, float y )
	{
		return Math.abs( x - at.x ) <= icon.width / 2f && y <= at.y && y >= at.y - icon.height;
	}

	/** For the map's touches: whether (x, y) falls on the info window, given the marker's screen position. */
	public boolean infoWindowContains( Point at, float x, float y )
	{
		float bottom = at.y - icon.height;
		return Math.abs( x - at.x ) <= INFO_WINDOW_WIDTH / 2f && y <= bottom && y >= bottom - INFO_WINDOW_HEIGHT;
	}
}
