/*
 * Plain mutable holder for one map marker: position, optional bitmap image defaulting to null, id,
 * text, colour and display flags.
 */
package com.elsarix.extension.nativemaps.controller.overlays;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

public class MapMarker
{
	public LatLng			position;
	public Bitmap			image			= null;
	public int				id;
	public String			title;
	public String 			info;
	public boolean			draggable;
	public boolean			visible;
	public boolean 			infoWindowEnabled;
	public int				colour;
	
	

	
}
