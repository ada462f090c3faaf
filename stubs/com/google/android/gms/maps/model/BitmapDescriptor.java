// Stand-in for the Google Maps Android API's BitmapDescriptor (play-services-maps, whose map is drawn by the Google
// Play services app, which no machine here has): a marker's icon, an image or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor
{
	/** The default pin's size in pixels. */
	static final int PIN_WIDTH = 30;
	static final int PIN_HEIGHT = 45;

	final Bitmap bitmap;
	final float hue;
	final int width;
	final int height;

	BitmapDescriptor( Bitmap bitmap, float hue )
	{
		this.bitmap = bitmap;
		this.hue = hue;
		this.width = bitmap == null ? PIN_WIDTH : bitmap.getWidth();
		this.height = bitmap == null ? PIN_HEIGHT : bitmap.getHeight();
	}
}
