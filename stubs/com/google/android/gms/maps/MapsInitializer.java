// Stand-in for the Google Maps Android API's MapsInitializer (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has). The stand-in map needs nothing loaded, so there is nothing to do.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer
{
	public static void initialize( Context context )
	{
	}
}
