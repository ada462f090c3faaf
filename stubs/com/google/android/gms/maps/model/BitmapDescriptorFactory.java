// Stand-in for the Google Maps Android API's BitmapDescriptorFactory (play-services-maps, whose map is drawn by the
// Google Play services app, which no machine here has): makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory
{
	public static BitmapDescriptor fromBitmap( Bitmap image )
	{
		return new BitmapDescriptor( image, 0 );
	}

	/** The default pin, coloured with the hue (degrees on the colour wheel). */
	public static BitmapDescriptor defaultMarker( float hue )
	{
		return new BitmapDescriptor( null, hue );
	}
}
