/*
 * Hosts a Google map in a retained map fragment and bridges it to an extension context. Map
 * callbacks become string events sent through that context, and callers add, update and remove
 * markers, polylines, polygons and circles under integer ids they choose. The map arrives
 * asynchronously: onResume requests it when none is held, and the ready callback installs every
 * listener, stores the map and reorders the surfaces. destroyMap, run from onDestroy, clears the
 * overlays, detaches the listeners and keeps the last camera. The _isCreating and _isDragging
 * flags are shared across callbacks so that "created" fires once and each drag start gets exactly
 * one drag end.
 */
package com.elsarix.extension.nativemaps.view;

import android.graphics.Point;
import android.os.Bundle;

import com.elsarix.extension.nativemaps.NativeMapsExtension;
import com.elsarix.extension.nativemaps.controller.overlays.MapMarker;
import com.elsarix.extension.nativemaps.events.NativeMapTouchEvent;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.elsarix.extension.nativemaps.util.IExtensionContext;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NativeMapFragment
		extends MapFragment
{
	public static final String TAG			= NativeMapFragment.class.getSimpleName();

	public static int CONTENT_VIEW_ID 		= 999999;
	
	
	/**
	 * Creates a fragment with no arguments and no extension context, so setExtensionContext must
	 * be called before the map raises any callback, because every listener dispatches through that
	 * context.
	 */
	public static NativeMapFragment newInstance()
	{
		NativeMapFragment mf = new NativeMapFragment();
		
		return mf;
	}

	
	
	/**
	 * The options travel in the fragment arguments under the key "MapOptions". The extension
	 * context is set directly on the new instance.
	 */
	public static NativeMapFragment newInstance( GoogleMapOptions mapOptions, IExtensionContext extensionContext )
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable( "MapOptions", mapOptions );
		
		NativeMapFragment mf = new NativeMapFragment();
		mf.setArguments( bundle );
		mf.setExtensionContext( extensionContext );
		
		return mf;
	}
	
	
	/**
	 * True if a map is available; we use this field to check if there's any map active
	 */
	public boolean mapExists() {
		return (map != null);
	}
	
    
    
    /**
     * Dispatch events
     */
    private IExtensionContext _extContext;
    
    /**
     * This is the target of every event dispatch. No listener checks it for null, so it must be
     * set before the map becomes ready.
     */
    public void setExtensionContext( IExtensionContext extensionContext )
    {
    	_extContext = extensionContext;
    }
    
    
    /**
     * Map rendering details
     */
    private int _mapWidth = 200;
    private int _mapHeight = 200;
    private int _mapX = 0;
    private int _mapY = 0;
    private int _mapType = 0;
       
    /**
     * Only stores the values. Nothing in this class applies them to the view; callers read them
     * back through the getters below.
     */
    public void setParameters( int width, int height, int x, int y )
    {
    	_mapWidth = width;
    	_mapHeight = height;
    	_mapX = x;
    	_mapY = y;
    }

	public int getMapWidth() {
		return _mapWidth;
	}

	public int getMapHeight() {
		return _mapHeight;
	}

	public int getMapX() {
		return _mapX;
	}

	public int getMapY() {
		return _mapY;
	}

	public int getMapType() {
		return _mapType;
	}

	
	/**
     * GoogleMap object which represents the internal map object
     */
	public GoogleMap map;

	/**
	 * The map's last camera, kept when destroyMap drops the map; null before the first map
	 */
	private CameraPosition _lastCameraPosition;

	/**
	 * The map's camera, or its last one once destroyMap has dropped the map; null before the first map
	 */
	public CameraPosition getCameraPosition()
	{
		return mapExists() ? map.getCameraPosition() : _lastCameraPosition;
	}
	

	
	@Override
	public void onCreate( Bundle savedInstance )
	{
		FREUtils.log( TAG, "onCreate" );
		super.onCreate( savedInstance );
		
		// A retained fragment keeps its overlay tables and map reference when the activity is
		// re-created.
		setRetainInstance( true );
		
		// The overlay tables are created here, so the add, remove and clear methods must not run
		// before onCreate.
		_markers 			= new HashMap<Integer, Marker>();
		_polylines 			= new HashMap<Integer, Polyline>();
		_polygons 			= new HashMap<Integer, Polygon>();
		_circles 			= new HashMap<Integer, Circle>();
		_infoWindowsEnabled = new HashMap<Integer,Boolean>();

		
		try
		{
		    // This must succeed before BitmapDescriptorFactory is used in addMarker or
		    // updateMarker. A failure is logged and handled, not rethrown, so the fragment is
		    // still created without Play services.
		    MapsInitializer.initialize( NativeMapsExtension.context.getActivity() );
		}
		catch (Exception e)
		{
			FREUtils.log(TAG, "*** Google play services not available ***");
			FREUtils.handleException(e);
		}	
	}
	
	
	
	
	@Override
	public void onPause()
	{
		FREUtils.log( TAG, "onPause" );
        super.onPause();
	}
	
	
	@Override
	public void onResume()
	{
		FREUtils.log( TAG, "onResume" );
        super.onResume();
        
        // The map is requested only when none is held. After destroyMap drops it, the next resume
        // asks for a fresh one.
        if (!mapExists()) 
        {
			initMap();
		}
	}
	
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		FREUtils.log( TAG, "onActivityCreated" );
	    super.onActivityCreated( savedInstanceState );
	    setRetainInstance( true );
	}
		
	
	@Override
	public void onDestroy()
	{
		FREUtils.log( TAG, "onDestroy" );
		super.onDestroy();
		// The overlays and listeners are torn down after the superclass has handled its own
		// destruction.
		destroyMap();		
	}

	
	private void initMap() 
	{
		FREUtils.log( TAG, "initMap()" );		
		// The map comes back later through mapReadyListener. Until then map is null, so the
		// overlay add methods return -1.
		getMapAsync( mapReadyListener );
	}

	
	
	OnMapReadyCallback mapReadyListener = new OnMapReadyCallback() {
		@Override
		public void onMapReady(GoogleMap googleMap) {
			FREUtils.log(TAG, "onMapReady");
			googleMap.setOnMapLoadedCallback( mapLoadedListener );
			googleMap.setOnMapClickListener( mapClickListener );
			googleMap.setOnMapLongClickListener( mapLongClickListener );
			googleMap.setOnCameraMoveStartedListener( mapCameraMoveStartedListener );
			googleMap.setOnCameraMoveListener( mapCameraMoveListener );
			googleMap.setOnCameraMoveCanceledListener( mapCameraMoveCanceledListener );
			googleMap.setOnCameraIdleListener( mapCameraIdleListener );
			googleMap.setOnInfoWindowClickListener( mapInfoWindowListener );
			googleMap.setOnMarkerClickListener( markerClickListener );
			googleMap.setOnMarkerDragListener( markerDragListener );
			
			// Seeds the starting zoom so the first idle event reports zoom:changed only if the
			// zoom really differs from the initial camera.
			lastZoom = googleMap.getCameraPosition().zoom;

			// The map is stored only after all listeners are attached. From here mapExists returns
			// true.
			map = googleMap;

			// The base surface is pushed to the bottom first (only on the first call). The map
			// surface is then re-added beneath its siblings as a media overlay.
			ViewOrderHelper.fixBaseViewZOrder();
			ViewOrderHelper.fixMapViewZOrder( FREUtils.context.getActivity() );
		}
	};


    public void destroyMap() 
    {
		FREUtils.log( TAG, "destroyMap()" );

        if (mapExists()) 
        {
        	// Overlays are cleared while map is still non-null, so they are removed from the map
        	// as well as from the id tables.
        	clearMap();

            map.setOnMapLoadedCallback(null);
            map.setOnMapClickListener(null);
            map.setOnMapLongClickListener(null);
            map.setOnCameraMoveStartedListener(null);
            map.setOnCameraMoveListener(null);
            map.setOnCameraMoveCanceledListener(null);
            map.setOnCameraIdleListener(null);
            map.setOnInfoWindowClickListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnMarkerDragListener(null);
            // The camera is saved before the reference is dropped, so getCameraPosition can still
            // answer afterwards.
            _lastCameraPosition = map.getCameraPosition();
            map = null;
        }
	}
    

    
    
    
    GoogleMap.OnMapLoadedCallback mapLoadedListener = new GoogleMap.OnMapLoadedCallback()
    {
        @Override
        public void onMapLoaded() 
        {
        	// "created" fires only on the first load. Every load, including those re-armed by
        	// camera moves, sends render:complete.
        	if (_isCreating) 
			{
				FREUtils.log(TAG, "Map load complete");
				_extContext.dispatchEvent( "nativemaps:map:created", Boolean.toString(true) );
				_isCreating = false;
			}
        	
        	_extContext.dispatchEvent("nativemaps:map:render:complete", Boolean.toString(true));
	    }
    };
	
	

    GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener()
    {
        @Override
        public void onMapClick( LatLng location ) 
        {
        	// The tapped coordinate is formatted by NativeMapTouchEvent before dispatch.
        	_extContext.dispatchEvent
			( 
				"nativemaptouch:touch",
				NativeMapTouchEvent.formatForEvent( location )
			);
            
        }
    };

    
    
    GoogleMap.OnMapLongClickListener mapLongClickListener = new GoogleMap.OnMapLongClickListener()
    {
        @Override
        public void onMapLongClick( LatLng location ) 
        {
        	_extContext.dispatchEvent
			( 
				"nativemaptouch:touch:long",
				NativeMapTouchEvent.formatForEvent( location )
			);
        }
    };

    
    
    GoogleMap.OnCameraMoveStartedListener mapCameraMoveStartedListener = new GoogleMap.OnCameraMoveStartedListener() 
    {
		@Override
		public void onCameraMoveStarted(int reason) 
		{
			FREUtils.log( TAG, "onCameraMoveStarted( %d )", reason);
			
			switch( reason )
			{
				// Only gesture-driven moves start a drag. Animated or API-driven moves fall
				// through the switch without an event.
				case REASON_GESTURE :
					_isDragging = true;
					
		        	_extContext.dispatchEvent
					( 
						"nativemaptouch:drag:start",
						NativeMapTouchEvent.formatForDragEvent( )
					);
					break;
			}
		} 
    };
        
    

    
    GoogleMap.OnCameraMoveListener mapCameraMoveListener = new GoogleMap.OnCameraMoveListener()
    {

		@Override
		public void onCameraMove() 
		{
			// The loaded callback fires once per registration. Re-registering it on each move
			// after the first load makes render:complete follow this render:start.
			if (!_isCreating)
			{
				_extContext.dispatchEvent("nativemaps:map:render:start", "");
				map.setOnMapLoadedCallback(mapLoadedListener);
			}
			
		}
    	
    };
    
    
    
    GoogleMap.OnCameraMoveCanceledListener mapCameraMoveCanceledListener = new GoogleMap.OnCameraMoveCanceledListener()
    {
		@Override
		public void onCameraMoveCanceled() 
		{
			FREUtils.log( TAG, "onCameraMoveCanceled()");
			
			// A drag can end through either cancel or idle. Clearing the flag first makes sure
			// only one drag:end is sent per drag:start.
			if (_isDragging)
			{
				_isDragging = false;
				
				_extContext.dispatchEvent
				( 
					"nativemaptouch:drag:end",
					NativeMapTouchEvent.formatForDragEvent( )
				);
			}
		}    	
    };
    
    
    
    
    GoogleMap.OnCameraIdleListener mapCameraIdleListener = new GoogleMap.OnCameraIdleListener() 
    {
		@Override
		public void onCameraIdle() 
		{
			FREUtils.log( TAG, "onCameraIdle()");

            CameraPosition camPos = map.getCameraPosition();
			    
            if ( _isDragging )
            {
            	_isDragging = false;
            	
				_extContext.dispatchEvent
				( 
					"nativemaptouch:drag:end",
					NativeMapTouchEvent.formatForDragEvent( )
				);
            }
            
            
            //
            // Move
            String location = Double.toString( camPos.target.latitude ) + "," + Double.toString( camPos.target.longitude );
            _extContext.dispatchEvent( "nativemaps:map:move:complete", location );
            

            //
            // Zoom
            if (camPos.zoom != lastZoom) 
            {
            	lastZoom = camPos.zoom;
				_extContext.dispatchEvent( "nativemaps:map:zoom:changed", Double.toString( lastZoom ) );
			}
		}
    	
    };

    
    
    
    
    GoogleMap.OnInfoWindowClickListener mapInfoWindowListener = new GoogleMap.OnInfoWindowClickListener()
    {
		@Override
		public void onInfoWindowClick(Marker marker) 
		{
			// Maps the SDK marker back to the caller's id; the id is -1 when the marker is not
			// tracked.
			int mid = getMarkerKeyId( marker );
			_extContext.dispatchEvent( "nativemaps:marker:infowindow:touched", Integer.toString(mid) );
		}
    	
    };
    
    

    
    GoogleMap.OnMarkerClickListener markerClickListener = new  GoogleMap.OnMarkerClickListener()
    {
		@Override
		public boolean onMarkerClick(Marker marker) 
		{
			
			int mid = getMarkerKeyId( marker );
			
			_extContext.dispatchEvent( "nativemaps:marker:touched", Integer.toString(mid) );
			
			// return false to indicate that we have not consumed the event and that we wish for 
			// the default behavior to occur (which is for the camera to move such that the marker 
			// is centered and for the marker's info window to open, if it has one).
			
			if (_infoWindowsEnabled.get(mid) == true) {
				return false;
			} else {
				return true;
			}
		}
    	
    };
    
    
    
    
    GoogleMap.OnMarkerDragListener markerDragListener = new GoogleMap.OnMarkerDragListener()
    {
		@Override
		public void onMarkerDrag(Marker marker) {
		}

		@Override
		public void onMarkerDragEnd(Marker marker) 
		{
			int mid = getMarkerKeyId( marker );

			LatLng position = marker.getPosition();
			// The payload is "id,lat,lng", for example "3,51.5,-0.12" for marker 3.
			String location = Integer.toString(mid) + "," +Double.toString(position.latitude) + "," + Double.toString(position.longitude);
			_extContext.dispatchEvent( "nativemaps:marker:drag:end", location );
		}

		@Override
		public void onMarkerDragStart(Marker marker) 
		{
			// Any open info window is closed as the drag begins.
			marker.hideInfoWindow();
			
			int mid = getMarkerKeyId( marker );
			_extContext.dispatchEvent( "nativemaps:marker:drag:start", Integer.toString(mid) );			
		}
    	
    };

    
    
    
    
    /**
     * This is the zoom last reported or seeded. Only onCameraIdle and onMapReady write it.
     */
    private double 								lastZoom			= 0.0;

	/**
	 * Stays true until the first map load completes. It also gates render:start in onCameraMove.
	 */
	private boolean 							_isCreating 		= true;
	private boolean								_isDragging 		= false;	

	
	/**
	 * Each table is keyed by a caller-chosen id. Adding under an id already present replaces the
	 * entry, so later calls with that id reach only the newest overlay.
	 */
	private HashMap<Integer, Marker> 			_markers;
	private HashMap<Integer, Polyline> 			_polylines;
	private HashMap<Integer, Polygon> 			_polygons;
	private HashMap<Integer, Circle>			_circles;
	/**
	 * Runs parallel to _markers under the same ids. It is updated alongside it in add, update,
	 * remove and clear.
	 */
	private HashMap<Integer, Boolean>			_infoWindowsEnabled;
	
   
	
	
    /**
     * Returns m.id on success and -1 when no map exists. A bitmap image wins over a default marker
     * tinted with m.colour.
     */
    public int addMarker( MapMarker m ) 
    {
    	int id = -1;
    	
    	if (mapExists()) 
    	{
            MarkerOptions options = new MarkerOptions()
                .position( m.position )
                .title( m.title )
				.snippet( m.info )
				.draggable( m.draggable );
				
			if (m.image != null) {
				options.icon( BitmapDescriptorFactory.fromBitmap(m.image) );
			} else {
				options.icon( BitmapDescriptorFactory.defaultMarker(m.colour) );
			}
    		
    		Marker newMarker = map.addMarker( options );
    		_markers.put( m.id, newMarker );
    		_infoWindowsEnabled.put( m.id, m.infoWindowEnabled );
    		id = m.id;
    	}
    	
        return id;
    }    
    
        
    
    public void updateMarker( MapMarker m )
    {
    	FREUtils.log( TAG, "updateMarker( %d )", m.id );
    	
    	// An unknown id is ignored. Visibility is applied only here; addMarker leaves markers at
    	// the SDK default.
    	Marker marker = _markers.get(m.id);
    	if (marker != null) 
    	{
    		marker.setDraggable( m.draggable );
            marker.setPosition( m.position );
            marker.setTitle( m.title );
            marker.setSnippet( m.info );
            
            if (m.image != null) {
            	marker.setIcon( BitmapDescriptorFactory.fromBitmap(m.image) );
            } else {
            	marker.setIcon( BitmapDescriptorFactory.defaultMarker(m.colour) );
            }
            _infoWindowsEnabled.put( m.id, m.infoWindowEnabled );
            marker.setVisible( m.visible );
         }   		
    }
    
    
    
    
    /**
     * Removes the marker from the map and from both tables. Returns false and changes nothing for
     * an unknown id.
     */
    public boolean removeMarker( int mid ) 
    {
    	boolean success = false;
    	
		if (_markers.containsKey(mid)) 
		{
			_markers.get(mid).remove();
			_infoWindowsEnabled.remove(mid);
			_markers.remove(mid);
			success = true;
		}
    	
        return success;
    }
    
    
    
    
    /**
     * An unknown id is ignored.
     */
    public void showInfoWindow( int markerId, boolean show )
    {
    	if (_markers.containsKey(markerId))
    	{
    		if (show)
    		{
    			_markers.get(markerId).showInfoWindow();
    		}
    		else
    		{
    			_markers.get(markerId).hideInfoWindow();
    		}
    	}
    }
    
    
    
    
    /**
     * Returns pid, or -1 when no map exists. The log prints colour as eight hex digits, for
     * example 0xFF0000FF as ff0000ff.
     */
    public int addPolyline( int pid, ArrayList<LatLng> points, float width, int colour, float zIndex, boolean visible, boolean geodesic ) 
    {
    	FREUtils.log( TAG, "addPolyline( %d, [%d], %f, %08x )", pid, points.size(), width, colour );

    	if (mapExists()) 
    	{
     		PolylineOptions options = new PolylineOptions();
    		options.color( colour );
    		options.zIndex( zIndex );
    		options.width( width );
    		options.visible( visible );
    		options.geodesic( geodesic );
    		
    		// Points are added in list order, which sets the drawing order of the segments.
    		for (int i = 0; i < points.size(); i++) 
    		{
    			options.add( points.get(i) );
    		}

    		Polyline line = map.addPolyline( options );
    		_polylines.put( pid, line );
    	} 
    	else 
    	{
    		pid = -1;
    	}

    	return pid;
    }
    
    
    
    
    public boolean removePolyline( int pid ) 
    {
    	boolean success = false;
    	
		if (_polylines.containsKey(pid)) 
		{
			_polylines.get(pid).remove();
			_polylines.remove(pid);
			success = true;
		}

		return success;
    }

    
    
    
    
    public int addPolygon(int id, ArrayList<LatLng> points, float width, int colour, int fillColour, float zIndex, boolean visible,
            boolean geodesic, ArrayList<ArrayList<LatLng>> holes ) 
    {
        if (mapExists()) 
        {
            
            PolygonOptions options = new PolygonOptions();
            options.addAll( points );
            
            // Empty hole lists are skipped. The holes list itself must be non-null.
            for (int j = 0; j < holes.size(); j++) 
            {
            	if (holes.get(j).size() > 0) {
            		options.addHole( holes.get(j) );
            	}
            }

            options.strokeColor( colour );
            options.fillColor( fillColour );
            options.strokeWidth( width );
            options.zIndex( zIndex );
            options.visible( visible );
            options.geodesic( geodesic );

            Polygon polygon = map.addPolygon( options );
            _polygons.put( id, polygon );
        } 
        else 
        {
            id = -1;
        }

        return id;
    }
    
    
    
    
    public boolean removePolygon(int id) 
    {
    	boolean success = false;
    	
		if (_polygons.containsKey(id)) 
		{
			_polygons.get(id).remove();
			_polygons.remove(id);
			success = true;
		}
    	
        return success;
    }
    
    
    
    
    /**
     * Returns id, or -1 when no map exists. The radius is passed straight to CircleOptions, which
     * measures it in metres.
     */
    public int addCircleOverlay( int id, LatLng position, float radius, float strokeWidth, int colour, int fillColour, float zIndex, boolean visible )
    {
        if (mapExists()) 
        {
            CircleOptions options = new CircleOptions();
            options.strokeWidth( strokeWidth );
            options.strokeColor( colour );
            options.fillColor( fillColour );
            options.zIndex( zIndex );
            options.radius( radius );
            options.visible( visible );
            options.center( position );

            Circle circle = map.addCircle( options );
            _circles.put( id, circle );

        } 
        else 
        {
            id = -1;
        }

        return id;
    }   

    
    
    
    
    public boolean removeCircleOverlay( int id ) 
    {
    	boolean success = false;
    	
    	// An unknown id is logged and returns false.
    	if (_circles.containsKey(id)) 
		{
			_circles.get(id).remove();
			_circles.remove(id);
			success = true;
		}
    	else 
    	{
			FREUtils.log( TAG, "Could not find circle to remove" );
		}
    	
        return success;
    }  
    
    
    
    
    /**
     * Also works with no map. The SDK clear call is skipped, but the id tables are still emptied.
     */
    public void clearMap() 
    {
        if (map != null) 
        {
            map.clear();
        }
        
        _markers.clear();
        _polygons.clear();
        _polylines.clear();
        _circles.clear();
        _infoWindowsEnabled.clear();
    }

    
    
    

    /**
     * Returns (0,0) for an unknown id. Otherwise the marker's position is converted to screen
     * pixels through the current projection.
     */
    public Point getScreenPositionOfMarker( int markerId ) 
    {
    	Point p = new Point( 0, 0 );
    	
    	Marker marker = _markers.get(markerId);
    	
    	if (marker != null) 
    	{
    		Projection proj = map.getProjection();
    		p = proj.toScreenLocation( marker.getPosition() );
    	}
    	
        return p;
    }
    
    
    
    
    public void showMarker( int markerId, boolean show ) 
    {
    	Marker marker = _markers.get(markerId);
    	if (marker != null) 
    	{
    		marker.setVisible( show );
    	}
    }
    

    
    
    
    /**
     * Scans all markers comparing with equals, so the cost grows with the marker count. The loop
     * does not break, so the last match wins, and -1 means no tracked marker matched.
     */
    private int getMarkerKeyId( Marker marker )
    {
    	int mid = -1;
    	
    	Iterator<Map.Entry<Integer, Marker>> it = _markers.entrySet().iterator();
    	while (it.hasNext()) 
    	{
    		Map.Entry<Integer, Marker> pairs = it.next();
    		
    		if (pairs.getValue().equals(marker)) 
    		{
    			mid = pairs.getKey();
    		}
    	}
    	
    	return mid;
    }
    
    
    
   
}
