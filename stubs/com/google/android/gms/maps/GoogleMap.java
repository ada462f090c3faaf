// Stand-in for the Google Maps Android API's GoogleMap (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has). Camera, map type, settings, style and overlays are held in memory and
// nothing is drawn. A camera change takes effect at once: the move-started listener hears of it then, the move and
// idle listeners on the main looper (until then stopAnimation or another change cancels it). Touches on the map view
// reach the listeners as on a device: a tap hits an open info window, a marker or the map; a press held for the
// long-press timeout drags a draggable marker or is a long click; a finger moved past the touch slop pans the camera.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
	public interface OnMapLoadedCallback
	{
		void onMapLoaded();
	}

	public interface OnMapClickListener
	{
		void onMapClick( LatLng point );
	}

	public interface OnMapLongClickListener
	{
		void onMapLongClick( LatLng point );
	}

	public interface OnCameraMoveStartedListener
	{
		/** The user moved the map with a finger. */
		int REASON_GESTURE = 1;
		/** The map moved by itself, to centre a tapped marker. */
		int REASON_API_ANIMATION = 2;
		/** The code moved the camera. */
		int REASON_DEVELOPER_ANIMATION = 3;

		void onCameraMoveStarted( int reason );
	}

	public interface OnCameraMoveListener
	{
		void onCameraMove();
	}

	public interface OnCameraMoveCanceledListener
	{
		void onCameraMoveCanceled();
	}

	public interface OnCameraIdleListener
	{
		void onCameraIdle();
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick( Marker marker );
	}

	public interface OnMarkerClickListener
	{
		/** True when the listener has handled the tap; otherwise the marker's info window opens and the camera centres on it. */
		boolean onMarkerClick( Marker marker );
	}

	public interface OnMarkerDragListener
	{
		void onMarkerDragStart( Marker marker );

		void onMarkerDrag( Marker marker );

		void onMarkerDragEnd( Marker marker );
	}

	public interface SnapshotReadyCallback
	{
		void onSnapshotReady( Bitmap snapshot );
	}

	public interface CancelableCallback
	{
		void onFinish();

		void onCancel();
	}


	private static final float MIN_ZOOM = 2;
	private static final float MAX_ZOOM = 21;
	/** Web Mercator shows no further north or south than this. */
	private static final double MAX_LATITUDE = 85.05112878;
	/** The one colour a snapshot is filled with (a pale sea blue). */
	private static final int SNAPSHOT_COLOUR = 0xFFAAD3DF;

	private final Handler main = new Handler( Looper.getMainLooper() );

	private View view;
	private CameraPosition camera;
	private int mapType;
	private final UiSettings uiSettings = new UiSettings();
	private MapStyleOptions style;
	private boolean trafficEnabled;
	private boolean indoorEnabled = true;
	private boolean buildingsEnabled = true;
	private boolean myLocationEnabled;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Object> overlays = new ArrayList<Object>();

	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private OnCameraMoveStartedListener cameraMoveStartedListener;
	private OnCameraMoveListener cameraMoveListener;
	private OnCameraMoveCanceledListener cameraMoveCanceledListener;
	private OnCameraIdleListener cameraIdleListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;

	/** The camera change whose move and idle have not been told yet, and its callback. */
	private Runnable pendingMove;
	private CancelableCallback pendingCallback;


	GoogleMap( GoogleMapOptions options )
	{
		mapType = options.mapType;
		camera = limit( options.camera != null ? options.camera : new CameraPosition.Builder().build() );
		uiSettings.zoomControlsEnabled = options.zoomControlsEnabled;
		uiSettings.compassEnabled = options.compassEnabled;
		uiSettings.mapToolbarEnabled = options.mapToolbarEnabled;
	}

	/** The view the map shows in; its size is the map's. */
	void setView( View view )
	{
		this.view = view;
	}


	//
	//	CAMERA
	//

	public CameraPosition getCameraPosition()
	{
		return camera;
	}

	public float getMinZoomLevel()
	{
		return MIN_ZOOM;
	}

	public float getMaxZoomLevel()
	{
		return MAX_ZOOM;
	}

	public void moveCamera( CameraUpdate update )
	{
		changeCamera( update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null );
	}

	public void animateCamera( CameraUpdate update )
	{
		changeCamera( update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null );
	}

	public void animateCamera( CameraUpdate update, int durationMs, CancelableCallback callback )
	{
		changeCamera( update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback );
	}

	/** Cancels a camera change still under way; the camera then rests where it is. */
	public void stopAnimation()
	{
		if (cancelMove() && cameraIdleListener != null)
		{
			cameraIdleListener.onCameraIdle();
		}
	}

	public Projection getProjection()
	{
		return new Projection( camera, width(), height() );
	}


	//
	//	PROPERTIES
	//

	public void setMapType( int type )
	{
		mapType = type;
	}

	public UiSettings getUiSettings()
	{
		return uiSettings;
	}

	/** A null style goes back to the default look. */
	public boolean setMapStyle( MapStyleOptions style )
	{
		this.style = style;
		return true;
	}

	public void setTrafficEnabled( boolean enabled )
	{
		trafficEnabled = enabled;
	}

	public void setIndoorEnabled( boolean enabled )
	{
		indoorEnabled = enabled;
	}

	public void setBuildingsEnabled( boolean enabled )
	{
		buildingsEnabled = enabled;
	}

	public void setMyLocationEnabled( boolean enabled )
	{
		myLocationEnabled = enabled;
	}

	/** A bitmap of the map view's size, filled with one colour, handed over on the main looper. */
	public void snapshot( final SnapshotReadyCallback callback )
	{
		final Bitmap bitmap = Bitmap.createBitmap( width(), height(), Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( SNAPSHOT_COLOUR );
		main.post( () -> callback.onSnapshotReady( bitmap ) );
	}


	//
	//	OVERLAYS
	//

	public Marker addMarker( MarkerOptions options )
	{
		Marker marker = new Marker( options, markers );
		markers.add( marker );
		return marker;
	}

	public Polyline addPolyline( PolylineOptions options )
	{
		Polyline polyline = new Polyline( options, overlays );
		overlays.add( polyline );
		return polyline;
	}

	public Polygon addPolygon( PolygonOptions options )
	{
		Polygon polygon = new Polygon( options, overlays );
		overlays.add( polygon );
		return polygon;
	}

	public Circle addCircle( CircleOptions options )
	{
		Circle circle = new Circle( options, overlays );
		overlays.add( circle );
		return circle;
	}

	/** Removes every marker, line, polygon and circle. */
	public void clear()
	{
		markers.clear();
		overlays.clear();
	}


	//
	//	LISTENERS
	//

	/** Told once, when the map has next finished drawing (on the main looper); set it again to hear of the next time. */
	public void setOnMapLoadedCallback( OnMapLoadedCallback callback )
	{
		mapLoadedCallback = callback;
		if (callback != null)
		{
			main.post( () ->
			{
				OnMapLoadedCallback loaded = mapLoadedCallback;
				mapLoadedCallback = null;
				if (loaded != null)
				{
					loaded.onMapLoaded();
				}
			} );
		}
	}

	public void setOnMapClickListener( OnMapClickListener listener )
	{
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener( OnMapLongClickListener listener )
	{
		mapLongClickListener = listener;
	}

	public void setOnCameraMoveStartedListener( OnCameraMoveStartedListener listener )
	{
		cameraMoveStartedListener = listener;
	}

	public void setOnCameraMoveListener( OnCameraMoveListener listener )
	{
		cameraMoveListener = listener;
	}

	public void setOnCameraMoveCanceledListener( OnCameraMoveCanceledListener listener )
	{
		cameraMoveCanceledListener = listener;
	}

	public void setOnCameraIdleListener( OnCameraIdleListener listener )
	{
		cameraIdleListener = listener;
	}

	public void setOnInfoWindowClickListener( OnInfoWindowClickListener listener )
	{
		infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener( OnMarkerClickListener listener )
	{
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener( OnMarkerDragListener listener )
	{
		markerDragListener = listener;
	}


	//
	//	CAMERA CHANGES
	//

	private void changeCamera( CameraUpdate update, int reason, final CancelableCallback callback )
	{
		CameraPosition next = update.change.apply( camera, width(), height() );
		cancelMove();
		camera = limit( next );
		if (cameraMoveStartedListener != null)
		{
			cameraMoveStartedListener.onCameraMoveStarted( reason );
		}
		pendingCallback = callback;
		pendingMove = () ->
		{
			pendingMove = null;
			pendingCallback = null;
			if (cameraMoveListener != null)
			{
				cameraMoveListener.onCameraMove();
			}
			if (cameraIdleListener != null)
			{
				cameraIdleListener.onCameraIdle();
			}
			if (callback != null)
			{
				callback.onFinish();
			}
		};
		main.post( pendingMove );
	}

	/** Drops the camera change under way, if any, telling the cancel listener and its callback. */
	private boolean cancelMove()
	{
		if (pendingMove == null)
		{
			return false;
		}
		CancelableCallback callback = pendingCallback;
		main.removeCallbacks( pendingMove );
		pendingMove = null;
		pendingCallback = null;
		if (cameraMoveCanceledListener != null)
		{
			cameraMoveCanceledListener.onCameraMoveCanceled();
		}
		if (callback != null)
		{
			callback.onCancel();
		}
		return true;
	}

	/** The camera with its zoom within the map's limits and its target within Web Mercator's latitudes. */
	private static CameraPosition limit( CameraPosition c )
	{
		float zoom = c.zoom > MAX_ZOOM ? MAX_ZOOM : (c.zoom >= MIN_ZOOM ? c.zoom : MIN_ZOOM);
		double latitude = Math.max( -MAX_LATITUDE, Math.min( MAX_LATITUDE, c.target.latitude ) );
		return new CameraPosition.Builder()
				.target( new LatLng( latitude, c.target.longitude ) )
				.zoom( zoom )
				.bearing( c.bearing )
				.tilt( c.tilt )
				.build();
	}

	private int width()
	{
		return view == null ? 0 : view.getWidth();
	}

	private int height()
	{
		return view == null ? 0 : view.getHeight();
	}


	//
	//	TOUCHES
	//

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private long downTime;
	/** The finger went further than the touch slop, so this touch is no tap or long press. */
	private boolean moved;
	private boolean panning;
	private boolean longPressed;
	private Marker dragged;
	/** From the finger to the dragged marker's position, in pixels. */
	private float dragDX;
	private float dragDY;

	private final Runnable longPress = () -> longPress();

	/** One touch event on the map view, in the view's pixels. */
	boolean onTouch( MotionEvent event )
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				downTime = event.getEventTime();
				moved = panning = longPressed = false;
				dragged = null;
				main.postDelayed( longPress, ViewConfiguration.getLongPressTimeout() );
				break;

			case MotionEvent.ACTION_MOVE:
				checkLongPress( event );
				if (dragged != null)
				{
					dragged.setPosition( getProjection().fromScreen( x + dragDX, y + dragDY ) );
					if (markerDragListener != null)
					{
						markerDragListener.onMarkerDrag( dragged );
					}
				}
				else if (!longPressed && (moved || Math.hypot( x - downX, y - downY ) > ViewConfiguration.get( view.getContext() ).getScaledTouchSlop()))
				{
					moved = true;
					main.removeCallbacks( longPress );
					if (uiSettings.scrollGesturesEnabled)
					{
						pan( x - lastX, y - lastY );
					}
				}
				lastX = x;
				lastY = y;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					checkLongPress( event );
				}
				main.removeCallbacks( longPress );
				if (dragged != null)
				{
					if (markerDragListener != null)
					{
						markerDragListener.onMarkerDragEnd( dragged );
					}
					dragged = null;
				}
				else if (panning)
				{
					panning = false;
					if (cameraIdleListener != null)
					{
						cameraIdleListener.onCameraIdle();
					}
				}
				else if (!moved && !longPressed && event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					tap( x, y );
				}
				break;
		}
		return true;
	}

	/** A press held past the timeout is a long press, even when the timer has not had its turn on the looper. */
	private void checkLongPress( MotionEvent event )
	{
		if (!longPressed && !moved && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout())
		{
			main.removeCallbacks( longPress );
			longPress();
		}
	}

	private void longPress()
	{
		longPressed = true;
		Projection projection = getProjection();
		Marker marker = markerAt( projection, downX, downY );
		if (marker != null && marker.isDraggable())
		{
			Point at = projection.toScreenLocation( marker.getPosition() );
			dragDX = at.x - downX;
			dragDY = at.y - downY;
			dragged = marker;
			if (markerDragListener != null)
			{
				markerDragListener.onMarkerDragStart( marker );
			}
		}
		else if (mapLongClickListener != null)
		{
			mapLongClickListener.onMapLongClick( projection.fromScreen( downX, downY ) );
		}
	}

	/** Moves the camera so the map follows the finger. */
	private void pan( float dx, float dy )
	{
		if (!panning)
		{
			panning = true;
			cancelMove();
			if (cameraMoveStartedListener != null)
			{
				cameraMoveStartedListener.onCameraMoveStarted( OnCameraMoveStartedListener.REASON_GESTURE );
			}
		}
		LatLng target = getProjection().fromScreen( width() / 2.0 - dx, height() / 2.0 - dy );
		camera = limit( new CameraPosition.Builder().target( target ).zoom( camera.zoom ).bearing( camera.bearing ).tilt( camera.tilt ).build() );
		if (cameraMoveListener != null)
		{
			cameraMoveListener.onCameraMove();
		}
	}

	private void tap( float x, float y )
	{
		Projection projection = getProjection();
		Marker open = null;
		for (Marker m : markers)
		{
			if (m.isInfoWindowShown() && m.isVisible())
			{
				open = m;
			}
		}
		if (open != null && open.infoWindowContains( projection.toScreenLocation( open.getPosition() ), x, y ))
		{
			if (infoWindowClickListener != null)
			{
				infoWindowClickListener.onInfoWindowClick( open );
			}
			return;
		}

		Marker marker = markerAt( projection, x, y );
		if (marker != null)
		{
			if (markerClickListener == null || !markerClickListener.onMarkerClick( marker ))
			{
				marker.showInfoWindow();
				changeCamera( CameraUpdateFactory.newLatLng( marker.getPosition() ), OnCameraMoveStartedListener.REASON_API_ANIMATION, null );
			}
			return;
		}

		if (open != null)
		{
			open.hideInfoWindow();
		}
		if (mapClickListener != null)
		{
			mapClickListener.onMapClick( projection.fromScreen( x, y ) );
		}
	}

	/** The visible marker whose icon is at (x, y), the last added when icons overlap. */
	private Marker markerAt( Projection projection, float x, float y )
	{
		for (int i = markers.size() - 1; i >= 0; i--)
		{
			Marker m = markers.get( i );
			if (m.isVisible() && m.iconContains( projection.toScreenLocation( m.getPosition() ), x, y ))
			{
				return m;
			}
		}
		return null;
	}
}
