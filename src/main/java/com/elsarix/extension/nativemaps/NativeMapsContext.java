/*
 * Acts as the runtime-facing context of the native maps extension on Android. Construction
 * registers it with the activity wrapper, so activity results and lifecycle changes reach it and
 * are forwarded to a list of ActivityStateListener objects. The single NativeMapsController is
 * created on the first call to controller() and joins that list, so it receives lifecycle events
 * only from then on. getFunctions exposes the callable functions by name, dispatchEvent sends
 * status events back to the runtime, and dispose undoes the registrations and releases the
 * controller.
 */
package com.elsarix.extension.nativemaps;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.functions.CreateMapFunction;
import com.elsarix.extension.nativemaps.functions.DestroyMapFunction;
import com.elsarix.extension.nativemaps.functions.GetGooglePlayLegalNoticeFunction;
import com.elsarix.extension.nativemaps.functions.ImplementationFunction;
import com.elsarix.extension.nativemaps.functions.IsSupportedFunction;
import com.elsarix.extension.nativemaps.functions.MapExistsFunction;
import com.elsarix.extension.nativemaps.functions.OpenMapsApplicationFunction;
import com.elsarix.extension.nativemaps.functions.PrepareViewOrderFunction;
import com.elsarix.extension.nativemaps.functions.VDKFunction;
import com.elsarix.extension.nativemaps.functions.VersionFunction;
import com.elsarix.extension.nativemaps.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.nativemaps.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.nativemaps.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.nativemaps.functions.mapview.DrawMapToBitmapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.GetBearingFunction;
import com.elsarix.extension.nativemaps.functions.mapview.GetBoundsFunction;
import com.elsarix.extension.nativemaps.functions.mapview.GetCentreFunction;
import com.elsarix.extension.nativemaps.functions.mapview.GetTiltFunction;
import com.elsarix.extension.nativemaps.functions.mapview.GetZoomFunction;
import com.elsarix.extension.nativemaps.functions.mapview.HideMapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.RequestMapBitmapDataFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetBearingFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetBoundsFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetCentreFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetLayoutFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetMapOptionsFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetMapStyleFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetMapTypeFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetTiltFunction;
import com.elsarix.extension.nativemaps.functions.mapview.SetZoomFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ShowBuildingsFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ShowMapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ShowUserLocationFunction;
import com.elsarix.extension.nativemaps.functions.mapview.StopAnimationFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ZoomInFunction;
import com.elsarix.extension.nativemaps.functions.mapview.ZoomOutFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsAddCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsAddMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsAddPolygonFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsAddPolylineFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsClearMapFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsGetMarkerScreenPositionFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsHideInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemoveCircleOverlayFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemoveMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemovePolygonFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsRemovePolylineFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsShowInfoWindowFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsShowMarkerFunction;
import com.elsarix.extension.nativemaps.functions.mapview.overlays.NativeMapsUpdateMarkerFunction;
import com.elsarix.extension.nativemaps.functions.projection.FromScreenLocationFunction;
import com.elsarix.extension.nativemaps.functions.projection.ToScreenLocationFunction;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.elsarix.extension.nativemaps.util.IExtensionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeMapsContext extends FREContext implements IExtensionContext, StateChangeCallback, ActivityResultCallback
{
    /**
     * Simple class name used as the log tag in every FREUtils.log call below.
     */
    public final static String TAG = NativeMapsContext.class.getSimpleName();
    public final static String VERSION                  = "3.1";
    public final static String IMPLEMENTATION           = "Android";

    /**
     * Public and initialised to false; nothing in this class reads or writes it afterwards.
     */
    public boolean v = false;

    /**
     * Null until controller() is first called, and null again after dispose.
     */
    private NativeMapsController _controller;

    /**
     * Obtained once in the constructor. Setting it to null in dispose makes a second dispose skip
     * the unregistering step.
     */
    private AndroidActivityWrapper _aaw;
    /**
     * Listeners get forwarded events in the order they were added; the list does not reject
     * duplicates.
     */
    private ArrayList<ActivityStateListener> _stateListeners;


    /**
     * Each callback registered here is removed again in dispose; until then the wrapper holds a
     * reference to this context.
     */
    public NativeMapsContext()
    {
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );

        _stateListeners = new ArrayList<ActivityStateListener>();
    }


    /**
     * Unregistering comes first, so no activity callback can reach a controller that is being torn
     * down. Repeat calls are harmless: both null checks skip their work, and clearing an empty
     * list does nothing.
     */
    public void dispose()
    {
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if (_controller != null)
        {
            // The disposed controller is still in _stateListeners at this point; the clear below
            // is what stops it from receiving further events.
            _controller.dispose();
            _controller = null;
        }

        // The list itself stays usable, so listeners added after dispose, including a controller
        // made by a later controller() call, will receive events again.
        _stateListeners.clear();
    }


    /**
     * Builds a new map with new function instances on each call. The keys are the names the
     * runtime side uses to call these functions, and a repeated key would silently replace the
     * earlier entry.
     */
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",                 new IsSupportedFunction() );
        functionMap.put( "version",                     new VersionFunction() );
        functionMap.put( "implementation",              new ImplementationFunction() );
        functionMap.put( "vV2",                         new VDKFunction() );
        functionMap.put( "getGooglePlayLegalNotice",    new GetGooglePlayLegalNoticeFunction() );
        functionMap.put( "openMapsApplication",         new OpenMapsApplicationFunction() );

        functionMap.put( "authorisationStatus",         new AuthorisationStatusFunction() );
        functionMap.put( "hasAuthorisation",            new HasAuthorisationFunction() );
        functionMap.put( "requestAuthorisation",        new RequestAuthorisationFunction() );

        functionMap.put( "createMap",                   new CreateMapFunction() );
        functionMap.put( "destroyMap",                  new DestroyMapFunction() );
        functionMap.put( "mapExists",                   new MapExistsFunction() );
        functionMap.put( "prepareViewOrder",            new PrepareViewOrderFunction() );

        functionMap.put( "showMap",                     new ShowMapFunction() );
        functionMap.put( "hideMap",                     new HideMapFunction() );

        functionMap.put( "setMapType",                  new SetMapTypeFunction() );
        functionMap.put( "setMapOptions",               new SetMapOptionsFunction() );
        functionMap.put( "setMapStyle",                 new SetMapStyleFunction() );

        functionMap.put( "setLayout",                   new SetLayoutFunction() );

        functionMap.put( "zoomIn",                      new ZoomInFunction() );
        functionMap.put( "zoomOut",                     new ZoomOutFunction() );
        functionMap.put( "setZoom",                     new SetZoomFunction() );
        functionMap.put( "getZoom",                     new GetZoomFunction() );

        functionMap.put( "setBearing",                  new SetBearingFunction() );
        functionMap.put( "getBearing",                  new GetBearingFunction() );
        functionMap.put( "setTilt",                     new SetTiltFunction() );
        functionMap.put( "getTilt",                     new GetTiltFunction() );
        functionMap.put( "setCentre",                   new SetCentreFunction() );
        functionMap.put( "getCentre",                   new GetCentreFunction() );
        functionMap.put( "getBounds",                   new GetBoundsFunction() );
        functionMap.put( "setBounds",                   new SetBoundsFunction() );

        functionMap.put( "stopAnimation",               new StopAnimationFunction() );

        functionMap.put( "showUserLocation",            new ShowUserLocationFunction() );
        functionMap.put( "showBuildings",               new ShowBuildingsFunction() );

        functionMap.put( "drawMapToBitmap",             new DrawMapToBitmapFunction() );
        functionMap.put( "requestMapBitmapData",        new RequestMapBitmapDataFunction() );

        functionMap.put( "addMarker",                   new NativeMapsAddMarkerFunction() );
        functionMap.put( "removeMarker",                new NativeMapsRemoveMarkerFunction() );
        functionMap.put( "updateMarker",                new NativeMapsUpdateMarkerFunction() );
        functionMap.put( "showMarker",                  new NativeMapsShowMarkerFunction() );
        functionMap.put( "getMarkerScreenPosition",     new NativeMapsGetMarkerScreenPositionFunction() );
        functionMap.put( "showInfoWindow",              new NativeMapsShowInfoWindowFunction() );
        functionMap.put( "hideInfoWindow",              new NativeMapsHideInfoWindowFunction() );

        functionMap.put( "addPolyline",                 new NativeMapsAddPolylineFunction() );
        functionMap.put( "removePolyline",              new NativeMapsRemovePolylineFunction() );

        functionMap.put( "addPolygon",                  new NativeMapsAddPolygonFunction() );
        functionMap.put( "removePolygon",               new NativeMapsRemovePolygonFunction() );

        functionMap.put( "addCircleOverlay",            new NativeMapsAddCircleOverlayFunction() );
        functionMap.put( "removeCircleOverlay",         new NativeMapsRemoveCircleOverlayFunction() );

        functionMap.put( "clearMap",                    new NativeMapsClearMapFunction() );

        // The projection package has its own IsSupportedFunction whose simple name clashes with
        // the imported one, so it is named in full and exposed under a prefixed key.
        functionMap.put( "projection_isSupported",      new com.elsarix.extension.nativemaps.functions.projection.IsSupportedFunction() );
        functionMap.put( "projection_fromScreenLocation", new FromScreenLocationFunction() );
        functionMap.put( "projection_toScreenLocation", new ToScreenLocationFunction() );

        return functionMap;
    }


    //  CONTROLLERS

    public NativeMapsController controller()
    {
        // Lazy creation makes every later call return the same instance and adds it as a state
        // listener exactly once, so lifecycle events that happen before the first call never reach
        // it.
        if (_controller == null)
        {
            _controller = new NativeMapsController( this );
            addStateListener( _controller );
        }
        return _controller;
    }





    //  ACTIVITY STATE MANAGEMENT

    public void addStateListener( ActivityStateListener listener )
    {
        // No duplicate check: a listener added twice gets every event twice.
        _stateListeners.add( listener );
    }


    /**
     * This receives the activity side onActivityResult events via the AndroidActivityWrapper.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        // Only the request and result codes are logged; the intent is not.
        FREUtils.log( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );

        // Each listener gets every result, whatever its request code, so each one must check
        // requestCode itself to pick out its own results.
        for (ActivityStateListener l : _stateListeners) {
            l.onActivityResult( requestCode, resultCode, intent );
        }
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        // The log line includes the action of the activity's current intent, read through
        // getActivity() on each state change.
        FREUtils.log( TAG, "onActivityStateChanged( %s ) %s", state.name(), getActivity().getIntent().getAction() );

        // Each listener is given the one callback that matches the new state; a state without a
        // case below calls nothing.
        for (ActivityStateListener l : _stateListeners)
        {
            switch (state)
            {
                case DESTROYED:         l.onDestroy();      break;
                case RESTARTED:         l.onRestart();      break;
                case STARTED:           l.onStart();        break;
                case RESUMED:           l.onResume();       break;
                case PAUSED:            l.onPause();        break;
                case STOPPED:           l.onStop();         break;
            }
        }
    }


    /**
     * Configuration changes are only logged and are not forwarded to the state listeners.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        FREUtils.log( TAG, "onConfigurationChanged()" );
    }


    //  EVENTS

    public void dispatchEvent( String type, String code )
    {
        // The type argument goes to the runtime as the status event's code and the code argument
        // as its level. Any exception is swallowed, so the caller is never told when an event
        // could not be sent.
        try
        {
            dispatchStatusEventAsync( type, code );
        }
        catch (Exception e) {}
    }

}
