// Stand-in for the Google Maps Android API's MapFragment (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has). A platform fragment whose view is a frame holding the map's surface; the
// map starts from the GoogleMapOptions in its arguments under "MapOptions" (first camera, type, controls), and touches
// on the view go to the map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment
		extends Fragment
{
	private GoogleMap map;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		GoogleMapOptions options = getArguments() == null ? null : (GoogleMapOptions) getArguments().getParcelable( "MapOptions" );
		map = new GoogleMap( options == null ? new GoogleMapOptions() : options );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		FrameLayout view = new FrameLayout( getActivity() );
		MapSurfaceView surface = new MapSurfaceView( getActivity() );
		view.addView( surface, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		// A touch goes to the surface when it is under the finger, else to the frame; either way the map has it.
		View.OnTouchListener touches = (v, event) -> map.onTouch( event );
		view.setOnTouchListener( touches );
		surface.setOnTouchListener( touches );
		map.setView( view );
		return view;
	}

	/** The map is handed over on the main looper. */
	public void getMapAsync( final OnMapReadyCallback callback )
	{
		new Handler( Looper.getMainLooper() ).post( () -> callback.onMapReady( map ) );
	}
}
