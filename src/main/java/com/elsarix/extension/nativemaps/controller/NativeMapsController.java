/*
 * Drives a single Google map shown as a fragment inside a FrameLayout laid over the host
 * activity's content, and serves the extension context's calls for location permissions, layout,
 * camera, styling, snapshots and screen projections. createMap builds the container and the
 * fragment, and most map calls first check mapExists, returning false, zero or null when there is
 * no map. The fragment sits in a static field, so every controller instance and getMapFragment see
 * the same map. The viewport and map type are remembered, and so are the last centre and zoom when
 * the activity is destroyed, so that onStart can rebuild the map through createMap. Snapshots are
 * captured asynchronously into a byte buffer that getCapturedBitmap hands over once.
 */
package com.elsarix.extension.nativemaps.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.extension.nativemaps.NativeMapsExtension;
import com.elsarix.extension.nativemaps.permissions.Authorisation;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.elsarix.extension.nativemaps.util.IExtensionContext;
import com.elsarix.extension.nativemaps.view.NativeMapFragment;
import com.elsarix.extension.nativemaps.view.ViewOrderHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Extends ActivityStateListener so that onStart and onDestroy below receive the host activity's
 * lifecycle.
 */
public class NativeMapsController
        extends ActivityStateListener
{

    public static final String TAG = NativeMapsController.class.getSimpleName();


    private       IExtensionContext _extContext;
    /**
     * Static, so it is shared by every instance and by getMapFragment; null means no map has been
     * created or the last one was destroyed.
     */
    private static NativeMapFragment    _mapFragment;


    /**
     * Returns the shared fragment, or null when no map has been created or it has since been
     * destroyed.
     */
    public static NativeMapFragment getMapFragment()
    {
        return _mapFragment;
    }


    private Authorisation _auth;
    /**
     * The location permissions this app declares in its manifest, built once in the constructor;
     * every authorisation call checks or requests just these.
     */
    private String[] _permissions;


    /**
     * Set by onDestroy when a map was live and consumed by the next onStart, which rebuilds the
     * map from _viewport, _mapType, _recreateCenter and _recreateZoom.
     */
    private boolean  _recreateOnStart  = false;
    private int      _mapType;
    private LatLng   _recreateCenter;
    /**
     * -1 means there is no zoom to restore, and createMap then leaves the camera zoom unset.
     */
    private double   _recreateZoom     = -1;
    private MapViewport _viewport;

    /**
     * Holds the last snapshot as BGRA bytes until getCapturedBitmap copies it out; _tempBufferSize
     * is its length, four bytes per pixel.
     */
    private byte[] _tempBuffer;
    private int    _tempBufferSize = 0;


    /**
     * Builds the permission list by scanning the permissions this package requests and keeping
     * only coarse and fine location, so a manifest with only fine location yields a one-entry
     * array.
     */
    public NativeMapsController( IExtensionContext extContext )
    {
        _extContext = extContext;
        _auth = new Authorisation( _extContext );

        ArrayList<String> perms = new ArrayList<String>();

        PackageManager pm		= _extContext.getActivity().getPackageManager();
        try
        {
            PackageInfo info = pm.getPackageInfo( _extContext.getActivity().getPackageName(), PackageManager.GET_PERMISSIONS );
            // requestedPermissions is null when the manifest requests none; the loop then throws,
            // the catch below absorbs it, and _permissions ends up empty.
            for (int i = 0; i < info.requestedPermissions.length; ++i)
            {
                FREUtils.log( TAG, "requestedPermissions[%d]=%s", i, info.requestedPermissions[i] );
                if ("android.permission.ACCESS_COARSE_LOCATION".equals( info.requestedPermissions[i] ))
                {
                    perms.add( Manifest.permission.ACCESS_COARSE_LOCATION );
                }
                if ("android.permission.ACCESS_FINE_LOCATION".equals( info.requestedPermissions[i] ))
                {
                    perms.add( Manifest.permission.ACCESS_FINE_LOCATION );
                }
            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // An empty array results either when no location permission is declared or when the lookup
        // failed.
        _permissions = perms.toArray( new String[perms.size()] );
    }


    /**
     * Tears the map down including clearMap; it returns nothing, so callers cannot tell whether a
     * map existed.
     */
    public void dispose()
    {
        FREUtils.log( TAG, "dispose()" );

        destroyMap();
    }




    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it, returning false for an empty
     * string and true once the intent is started. targetUrl must not be null, since its length is
     * read first, and if no app handles the URL, startActivity throws to the caller.
     */
    public boolean openMapsApplicationWithOptions( String targetUrl )
    {
        FREUtils.log( TAG, "openMapsApplicationWithOptions( %s )", targetUrl );

        boolean result = true;

        if (targetUrl.length() > 0)
        {
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( targetUrl ) );
            _extContext.getActivity().startActivity( intent );
        }
        else
        {
            result = false;
        }

        return result;
    }





    //
    //	AUTHORISATION
    //


    public boolean hasAuthorisation()
    {
        FREUtils.log( TAG, "hasAuthorisation()" );

        return _auth.hasPermissions( _permissions );
    }


    /**
     * Maps the permission state onto three strings: always when hasPermissions passes for the
     * declared list, should_explain when a rationale is advised, and not_determined otherwise.
     */
    public String authorisationStatus()
    {
        FREUtils.log( TAG, "authorisationStatus()" );

        String status = "not_determined";

        if (_auth.hasPermissions( _permissions ))
            status = "always";
        else if (_auth.shouldExplainPermissions( _permissions ))
            status = "should_explain";

        return status;
    }


    /**
     * The type argument is only logged; the same location list is requested whatever is passed.
     */
    public boolean requestAuthorisation( String type )
    {
        FREUtils.log( TAG, "requestAuthorisation( %s )", type );

        return _auth.requestPermissions( _permissions );
    }











    //
    //	MAPS
    //



    public boolean mapExists()
    {
        // With no fragment there is no map; otherwise the fragment's own check decides.
        if (_mapFragment != null)
            return _mapFragment.mapExists();
        return false;
    }





    ///////////////////////////////////////////////////////////
    //
    //	MAPS META
    //



    public boolean createMap( MapViewport vp, int mapType )
    {
        // Passes a null centre and the -1 zoom sentinel, so no target or zoom is set on the camera
        // options.
        return createMap( vp, mapType, null, -1 );
    }


    @SuppressLint("MissingPermission")
    public boolean createMap( MapViewport vp, int mapType, LatLng center, double zoom )
    {
        FREUtils.log( TAG, "createMap( %s, %d, [%f,%f], %f )", vp.toString(), mapType, (center == null ? 0 : center.latitude), (center == null ? 0 : center.longitude), zoom );

        boolean result = false;

        if ( ! mapExists() )
        {
            result = true;

            _viewport  = vp;
            _mapType   = mapType;

            // Margins position the container, so a viewport of x 10, y 200, 300 by 400 gives a
            // 300x400 frame whose top-left corner is 10 pixels in and 200 down.
            LayoutParams layout = new LayoutParams( vp.width, vp.height );
            layout.leftMargin = vp.x;
            layout.topMargin = vp.y;

            FrameLayout fl = new FrameLayout( _extContext.getActivity() );
            // The fixed id is how showMap, hideMap, setLayout and destroyMap find this container
            // again, and how the transaction below targets it.
            fl.setId( NativeMapFragment.CONTENT_VIEW_ID );
            _extContext.getActivity().addContentView( fl, layout );


            CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
            if (center != null)
            {
                cameraPositionBuilder.target( center );
            }
            // -1 is the sentinel for no zoom, so a real zoom of -1 can't be requested; any other
            // value, including 0, is applied.
            if (zoom != -1)
            {
                cameraPositionBuilder.zoom( (float)zoom );
            }

            GoogleMapOptions options = new GoogleMapOptions()
                    .zoomControlsEnabled( true )
                    .compassEnabled( true )
                    .useViewLifecycleInFragment( true )
                    .mapToolbarEnabled( true )
                    .mapType( mapType )
                    .camera( cameraPositionBuilder.build() )
                    ;

            _mapFragment = NativeMapFragment.newInstance( options, _extContext );
            // The fragment is given the same size and position as its container.
            _mapFragment.setParameters( vp.width, vp.height, vp.x, vp.y );

            FragmentTransaction ft = _extContext.getActivity().getFragmentManager().beginTransaction();
            ft.add( NativeMapFragment.CONTENT_VIEW_ID, _mapFragment, "map" );
            ft.commit();
        }

        return result;
    }


    public boolean destroyMap()
    {
        return destroyMap( true );
    }


    /**
     * With completely false, as onDestroy passes, the fragment is removed without clearMap. Either
     * way the static fragment is dropped and the container view removed, and false is returned
     * when there was no map.
     */
    public boolean destroyMap( boolean completely )
    {
        FREUtils.log( TAG, "destroyMap()" );

        boolean result = false;

        if ( mapExists() )
        {
            if (completely)
            {
                _mapFragment.clearMap();
            }

            FragmentTransaction ft = _extContext.getActivity().getFragmentManager().beginTransaction();
            ft.disallowAddToBackStack();
            ft.remove( _mapFragment );
            // The activity may have saved its state already, as when it is stopped or destroyed.
            ft.commitAllowingStateLoss();
            // Cleared here so mapExists reports false from this point on.
            _mapFragment = null;


            FREUtils.log( TAG, "destroyMap: Trying to remove map view " );
            // The container is looked up by id because only the fragment, not the frame, is kept
            // in a field.
            View fragView = _extContext.getActivity().findViewById( NativeMapFragment.CONTENT_VIEW_ID );

            ViewGroup vg = (ViewGroup) fragView.getParent();
            // A container that was never attached has no parent and is left where it is.
            if (vg != null)
            {
                fragView.clearFocus();
                vg.removeView( fragView );

                fragView.destroyDrawingCache();
            }
            result = true;
        }

        return result;
    }


    /**
     * Makes both the container and the map's SurfaceView visible, keeping the two in step; returns
     * false with no change when there is no map.
     */
    public boolean showMap()
    {
        FREUtils.log( TAG, "showMap()" );

        boolean result = false;

        if ( mapExists() )
        {
            View view = NativeMapsExtension.context.getActivity().getWindow().findViewById( NativeMapFragment.CONTENT_VIEW_ID );
            view.setVisibility( View.VISIBLE );

            // Fix surface views
            ViewGroup viewGroup = (ViewGroup) (_extContext.getActivity().findViewById ( android.R.id.content ));
            // The search starts from the activity's content view, which holds the map container;
            // the result is cast, so it must be a SurfaceView.
            SurfaceView mapSurface = (SurfaceView)ViewOrderHelper.findMapSurfaceView( viewGroup );
            mapSurface.setVisibility( View.VISIBLE );


            result = true;
        }
        return result;
    }


    /**
     * Mirror of showMap using GONE, so the hidden container also stops taking layout space and
     * touches; the fragment stays, mapExists stays true and camera calls still reach the map.
     */
    public boolean hideMap()
    {
        FREUtils.log( TAG, "hideMap()" );

        boolean result = false;

        if ( mapExists() )
        {
            View view = NativeMapsExtension.context.getActivity().getWindow().findViewById( NativeMapFragment.CONTENT_VIEW_ID );
            view.setVisibility( View.GONE );

            // Fix surface views
            ViewGroup viewGroup = (ViewGroup) (_extContext.getActivity().findViewById ( android.R.id.content ));
            SurfaceView mapSurface = (SurfaceView)ViewOrderHelper.findMapSurfaceView( viewGroup );
            mapSurface.setVisibility( View.GONE );

            result = true;
        }

        return result;
    }




    ///////////////////////////////////////////////////////////
    //
    //	MAPS PROPERTIES
    //



    public boolean setMapType( int mapType )
    {
        FREUtils.log( TAG, "setMapType( %d )", mapType );

        boolean result = true;

        if ( mapExists() )
        {
            _mapType = mapType;
            _mapFragment.map.setMapType( mapType );
        }
        else
        {
            result = false;
        }
        return result;
    }


    /**
     * Copies each flag read below onto the live map's UI settings and layers, so the caller must
     * fill every flag. None are stored, so a map rebuilt in onStart gets createMap's fixed options
     * instead.
     */
    public boolean setMapOptions( MapOptions mapOptions )
    {
        FREUtils.log( TAG, "setMapOptions( )" );

        boolean result = false;
        if ( mapExists() )
        {
            _mapFragment.map.getUiSettings().setCompassEnabled( mapOptions.compassEnabled );
            _mapFragment.map.getUiSettings().setMyLocationButtonEnabled( mapOptions.myLocationButtonEnabled );
            _mapFragment.map.getUiSettings().setRotateGesturesEnabled( mapOptions.rotateGesturesEnabled );
            _mapFragment.map.getUiSettings().setScrollGesturesEnabled( mapOptions.scrollGesturesEnabled );
            _mapFragment.map.getUiSettings().setTiltGesturesEnabled( mapOptions.tiltGesturesEnabled );
            _mapFragment.map.getUiSettings().setZoomGesturesEnabled( mapOptions.zoomGesturesEnabled );
            _mapFragment.map.getUiSettings().setZoomControlsEnabled( mapOptions.zoomControlsEnabled );
            _mapFragment.map.getUiSettings().setMapToolbarEnabled( mapOptions.mapToolbarEnabled );

            _mapFragment.map.setTrafficEnabled( mapOptions.trafficEnabled );
            _mapFragment.map.setIndoorEnabled( mapOptions.indoorEnabled );
            _mapFragment.map.setBuildingsEnabled( mapOptions.buildingsEnabled );

            result = true;
        }
        return result;
    }

    /**
     * Returns the map's own result, true when the style JSON was parsed and applied, and a null
     * string removes custom styling. Input that makes MapStyleOptions or the map throw goes to
     * handleException and yields false, as does having no map; the style is not kept for
     * recreation.
     */
    public boolean setMapStyle( String styleJson )
    {
        FREUtils.log( TAG, "setMapStyle()" );

        boolean result = false;
        boolean mapExists = mapExists();

        try
        {
            if (mapExists)
            {
                if (styleJson != null)
                {
                    MapStyleOptions options = new MapStyleOptions( styleJson );
                    result = _mapFragment.map.setMapStyle( options );
                }
                else
                {
                    result = _mapFragment.map.setMapStyle( null );
                }
            }
        }
        catch (Exception e)
        {
            FREUtils.handleException( e );
        }

        return result;
    }


    ///////////////////////////////////////////////////////////
    //
    //	MAPS LAYOUT
    //




    public boolean setLayout( MapViewport vp )
    {
        // Stores the viewport for recreation, updates the fragment's parameters and replaces the
        // container's layout params, so a 300x400 map at (10,200) moved to (0,0) keeps its size
        // and jumps to the top-left corner.
        FREUtils.log( TAG, "setLayout( %s )", vp.toString() );

        boolean result = true;

        if ( mapExists() )
        {
            _viewport = vp;
            _mapFragment.setParameters( vp.width, vp.height, vp.x, vp.y );

            View fragView = _extContext.getActivity().getWindow().findViewById( NativeMapFragment.CONTENT_VIEW_ID );

            LayoutParams params = new LayoutParams( vp.width, vp.height );
            params.leftMargin   = vp.x;
            params.topMargin    = vp.y;
            fragView.setLayoutParams( params );
        }
        else
        {
            result = false;
        }
        return result;
    }




    ///////////////////////////////////////////////////////////
    //
    //	MAPS EXTRAS
    //


    @SuppressLint("MissingPermission")
    public boolean showUserLocation( boolean show )
    {
        // The lint check is suppressed, so the caller must already hold a location permission,
        // which hasAuthorisation and requestAuthorisation cover; without one, the map throws
        // SecurityException back to the caller.
        boolean result = true;

        FREUtils.log( TAG, "showUserLocation( %b )", show );

        if ( mapExists() )
        {
            _mapFragment.map.setMyLocationEnabled( show );
        }
        else
        {
            result = false;
        }

        return result;
    }


    public boolean showBuildings( boolean show )
    {
        // Same switch that setMapOptions applies through buildingsEnabled, without touching the
        // other options.
        boolean result = true;

        FREUtils.log( TAG, "showBuildings( %b )", show );

        if ( mapExists() )
        {
            _mapFragment.map.setBuildingsEnabled( show );
        }
        else
        {
            result = false;
        }

        return result;
    }




    /**
     * Halts any camera animation started by the setters below; returns true whenever a map exists,
     * whether or not one was running.
     */
    public boolean stopAnimation()
    {
        FREUtils.log( TAG, "stopAnimation()" );

        boolean result = false;
        if ( mapExists() )
        {
            _mapFragment.map.stopAnimation();
            result = true;
        }
        return result;
    }




    ///////////////////////////////////////////////////////////
    //
    //	MAPS MODIFY
    //


    public LatLngBounds getBounds()
    {
        // Takes the visible region from the projection, so it follows the current camera and the
        // view's size; null when there is no map.
        FREUtils.log( TAG, "getBounds()" );

        LatLngBounds latLngBounds = null;

        if ( mapExists() )
        {
            latLngBounds = _mapFragment.map.getProjection().getVisibleRegion().latLngBounds;
        }

        return latLngBounds;
    }


    public boolean setBounds( LatLngBounds latLngBounds, int padding, boolean animated )
    {
        // Fits the bounds inside the view with padding pixels on each side, animating with the
        // map's default duration; latLngBounds must not be null since it is logged first.
        FREUtils.log( TAG, "setBounds( %s, %d, %b )", latLngBounds.toString(), padding, animated );

        boolean result = true;

        if ( mapExists() )
        {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds( latLngBounds, padding );
            if (animated)
                _mapFragment.map.animateCamera( update );
            else
                _mapFragment.map.moveCamera( update );
        }
        else
        {
            result = false;
        }

        return result;
    }


    public double getTilt()
    {
        FREUtils.log( TAG, "getTilt()" );

        double tilt = 0;
        if ( mapExists() )
        {
            tilt = _mapFragment.map.getCameraPosition().tilt;
        }

        return tilt;
    }


    public boolean setTilt( double tilt, boolean animated, int duration )
    {
        // Rebuilds the camera from the current one and replaces only the tilt, so target, zoom and
        // bearing are kept; duration, in milliseconds, is used only when animated.
        FREUtils.log( TAG, "setTilt( %f, %b, %d )", tilt, animated, duration );

        boolean result = true;
        if ( mapExists() )
        {
            CameraPosition current = _mapFragment.map.getCameraPosition();

            CameraPosition newPosition = new CameraPosition.Builder()
                    .target( current.target )
                    .zoom( current.zoom )
                    .bearing( current.bearing )
                    .tilt( (float)tilt )
                    .build();

            CameraUpdate update = CameraUpdateFactory.newCameraPosition( newPosition );
            if (animated)
                _mapFragment.map.animateCamera( update, duration, null );
            else
                _mapFragment.map.moveCamera( update );
        }
        else
        {
            result = false;
        }

        return result;

    }

    public double getZoom()
    {
        FREUtils.log( TAG, "getZoom()" );

        // Returns 0 when there is no map.
        double zoom = 0;
        if ( mapExists() )
        {
            zoom = _mapFragment.map.getCameraPosition().zoom;
        }

        return zoom;
    }


    public boolean setZoom( double zoom, boolean animated, int duration )
    {
        // Clamps the request to the map's range before zooming, so with a range of 2 to 21 a
        // request of 25 becomes 21 and -3 becomes 2; target, tilt and bearing stay as they are.
        FREUtils.log( TAG, "setZoom( %f, %b, %d )", zoom, animated, duration );

        boolean result = true;
        if ( mapExists() )
        {
            if (zoom < _mapFragment.map.getMinZoomLevel())
            {
                zoom = _mapFragment.map.getMinZoomLevel();
            }

            if (zoom > _mapFragment.map.getMaxZoomLevel())
            {
                zoom = _mapFragment.map.getMaxZoomLevel();
            }

            CameraUpdate update = CameraUpdateFactory.zoomTo( (float)zoom );
            if (animated)
                _mapFragment.map.animateCamera( update, duration, null );
            else
                _mapFragment.map.moveCamera( update );
        }
        else
        {
            result = false;
        }

        return result;
    }



    public boolean zoomIn()
    {
        // Animates one zoom level in with the default duration; returns true whenever a map
        // exists, even when it is already at its maximum.
        FREUtils.log( TAG, "zoomIn()" );

        boolean result = false;
        if ( mapExists() )
        {
            _mapFragment.map.animateCamera( CameraUpdateFactory.zoomIn() );
            result = true;
        }
        return result;
    }


    public boolean zoomOut()
    {
        // Animates one level out, under the same rules as zoomIn.
        FREUtils.log( TAG, "zoomOut()" );

        boolean result = false;
        if ( mapExists() )
        {
            _mapFragment.map.animateCamera( CameraUpdateFactory.zoomOut() );
            result = true;
        }
        return result;
    }



    public double getBearing()
    {
        // Degrees clockwise from north as the camera reports them; with no map this gives 0, the
        // same as a north-up map.
        FREUtils.log( TAG, "getBearing()" );

        double bearing = 0;
        if ( mapExists() )
        {
            bearing = _mapFragment.map.getCameraPosition().bearing;
        }

        return bearing;
    }


    public boolean setBearing( double bearing, boolean animated, int duration )
    {
        // Rebuilds the camera from the current one and replaces only the bearing, like setTilt;
        // duration is used only when animated.
        FREUtils.log( TAG, "setBearing( %f, %b, %d )", bearing, animated, duration );

        boolean result = true;
        if ( mapExists() )
        {
            CameraPosition current = _mapFragment.map.getCameraPosition();

            CameraPosition newPosition = new CameraPosition.Builder()
                    .target( current.target )
                    .zoom( current.zoom )
                    .bearing( (float)bearing )
                    .tilt( current.tilt )
                    .build();

            CameraUpdate update = CameraUpdateFactory.newCameraPosition( newPosition );
            if (animated)
                _mapFragment.map.animateCamera( update, duration, null );
            else
                _mapFragment.map.moveCamera( update );
        }
        else
        {
            result = false;
        }

        return result;

    }




    public LatLng getCentre()
    {
        // Camera target, or null with no map.
        FREUtils.log( TAG, "getCentre()" );

        LatLng centre = null;
        if ( mapExists() )
        {
            centre = _mapFragment.map.getCameraPosition().target;
        }

        return centre;
    }


    public boolean setCentre( LatLng centre, double zoom, boolean animated, int duration )
    {
        // A negative zoom keeps the current zoom and only moves the target, so zoom -1 pans while
        // zoom 12 pans and zooms to 12. Only the non-animated move dispatches the move-complete
        // event, at once; centre must not be null since it is logged first.
        FREUtils.log( TAG, "setCentre( %s, %f, %b, %d )", centre.toString(), zoom, animated, duration );

        boolean result = true;
        if ( mapExists() )
        {
            CameraUpdate update;
            if (zoom < 0)
            {
                update = CameraUpdateFactory.newLatLng( centre );
            }
            else
            {
                update = CameraUpdateFactory.newLatLngZoom( centre, (float)zoom );
            }

            if (animated)
            {
                _mapFragment.map.animateCamera( update, duration, null );
            }
            else
            {
                _mapFragment.map.moveCamera( update );
                _extContext.dispatchEvent( "nativemaps:map:move:complete", "" );
            }
        }
        else
        {
            result = false;
        }

        return result;
    }




    ///////////////////////////////////////////////////////////
    //
    //	MAP VISUAL PROPERTIES
    //


    public boolean drawToBitmap()
    {
        // Requests a snapshot and returns true as soon as it is requested, not when it is ready;
        // the callback later fills _tempBuffer and dispatches the bitmap-ready status event, after
        // which getCapturedBitmap can copy the bytes.
        FREUtils.log( TAG, "drawToBitmap()" );

        boolean result = false;
        if (mapExists())
        {
            GoogleMap.SnapshotReadyCallback  callback = new GoogleMap.SnapshotReadyCallback()
            {
                @Override
                public void onSnapshotReady( Bitmap bitmap )
                {
                    FREUtils.log( TAG, "Bitmap width is: %d", bitmap.getWidth() );
                    FREUtils.log( TAG, "Bitmap height is: %d", bitmap.getHeight() );

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    // Four bytes per pixel, so a 300x400 snapshot needs 480000 bytes; a newer
                    // snapshot replaces any buffer not yet collected.
                    _tempBufferSize = w * h * 4;
                    _tempBuffer = new byte[_tempBufferSize];

                    // Pixels are written in BGRA byte order
                    int[] pixels = new int[w * h];
                    bitmap.getPixels( pixels, 0, w, 0, 0, w, h );
                    int i = 0;
                    for (int y = 0; y < h; y++)
                    {
                        int yoffset = y * w;
                        for (int x = 0; x < w; x++)
                        {
                            int pixel = pixels[yoffset+x];
                            // getPixels yields ARGB ints, so taking the low byte first stores
                            // blue, green, red, alpha: 0xFF336699 becomes 0x99, 0x66, 0x33, 0xFF.
                            _tempBuffer[i++] = (byte)(pixel & 0xFF);
                            _tempBuffer[i++] = (byte)((pixel >> 8) & 0xFF);
                            _tempBuffer[i++] = (byte)((pixel >> 16) & 0xFF);
                            _tempBuffer[i++] = (byte)((pixel >> 24) & 0xFF);
                        }
                    }

                    // Sent through the extension's static context rather than _extContext;
                    // getCapturedBitmap has bytes to return only after this point.
                    NativeMapsExtension.context.dispatchStatusEventAsync( "nativemaps:map:bitmap:ready", "ready" );
                }
            };
            _mapFragment.map.snapshot( callback );

            result = true;
        }
        return result;
    }


    /**
     * Copies the pending snapshot into data at its current position and forgets it, so a second
     * call returns false until the next snapshot. data needs at least _tempBufferSize bytes
     * remaining, or put throws BufferOverflowException.
     */
    public boolean getCapturedBitmap( ByteBuffer data )
    {
        boolean result = false;
        if (_tempBuffer != null)
        {
            data.put( _tempBuffer, 0, _tempBufferSize );
            _tempBuffer = null;
            _tempBufferSize = 0;
            result = true;
        }
        return result;
    }








    ///////////////////////////////////////////////////////////
    //
    //	PROJECTIONS
    //



    public boolean projection_isSupported()
    {
        // Returns true whether or not a map exists.
        FREUtils.log( TAG, "projection_isSupported()" );

        return true;
    }


    public LatLng projection_fromScreenLocation( Point p )
    {
        // Converts a view pixel to a coordinate with the current projection. There is no mapExists
        // check, so without a map the failure is caught, passed to handleException and null is
        // returned.
        FREUtils.log( TAG, "projection_fromScreenLocation( %s )", p.toString() );

        LatLng latlng = null;
        try
        {
            Projection projection = _mapFragment.map.getProjection();
            latlng = projection.fromScreenLocation( p );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( e );
        }
        return latlng;
    }


    public Point projection_toScreenLocation( LatLng latLng )
    {
        // Converts a coordinate to a view pixel, and returns null through the same failure path as
        // projection_fromScreenLocation.
        FREUtils.log( TAG, "projection_toScreenLocation( %s )", latLng.toString() );

        Point p = null;
        try
        {
            Projection projection = _mapFragment.map.getProjection();
            p = projection.toScreenLocation( latLng );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( e );
        }
        return p;
    }








    ////////////////////////////////////////////////////////////////
    // Lifecycle events
    //


    @Override
    public void onStart()
    {
        //	Fix the base view z-order once, then recreate the map if it
        //	was destroyed along with the activity
        if (!ViewOrderHelper.hasFixedViewZOrder)
        {
            ViewOrderHelper.fixBaseViewZOrder();
        }

        if (_recreateOnStart)
        {
            _recreateOnStart = false;
            // Uses the stored viewport and type with the centre and zoom saved by onDestroy, which
            // are null and -1 when no camera was available; options set through setMapOptions or
            // setMapStyle are not restored.
            createMap( _viewport, _mapType, _recreateCenter, _recreateZoom );
        }

    }

    /**
     * Destroy the map when the activity is destroyed, keeping its centre
     * and zoom so it can be recreated on the next start
     */
    @Override
    public void onDestroy()
    {

        // Cleared so that the next onStart calls fixBaseViewZOrder again.
        ViewOrderHelper.hasFixedViewZOrder = false;
        // The map comes back unless the app destroyed it. Android destroys the fragment, and its
        // map, before the activity, so the camera is the fragment's last one once its map is gone.
        _recreateOnStart = (_mapFragment != null);
        CameraPosition camera = _recreateOnStart ? _mapFragment.getCameraPosition() : null;
        _recreateCenter = (camera != null) ? camera.target : null;
        _recreateZoom = (camera != null) ? camera.zoom : -1;

        // Runs only after the state above is captured, because it sets _mapFragment to null; false
        // skips clearMap.
        destroyMap( false );
    }




}
