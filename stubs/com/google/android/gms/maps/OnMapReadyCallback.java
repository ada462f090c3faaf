// Stand-in for the Google Maps Android API's OnMapReadyCallback (play-services-maps, whose map is drawn by the Google
// Play services app, which no machine here has): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
	void onMapReady( GoogleMap googleMap );
}
