// Stand-in for the drawing surface of the Google Maps Android API's map view (play-services-maps, whose map is drawn by
// the Google Play services app, which no machine here has). Nothing is drawn on it; its class lives in a maps package,
// as the real surface's does, which is how the code tells it from the AIR stage's surface.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.SurfaceView;

final class MapSurfaceView
		extends SurfaceView
{
	MapSurfaceView( Context context )
	{
		super( context );
	}
}
