/*
 * Calls each function of the maps extension as ActionScript would, using the helpers of
 * MapsTestBase, on a 400x300 map over London at zoom 12. Answers are read as JSON text, and map
 * state is read through fields of the GoogleMap fetched by reflection. Status events are read
 * through events and expect, which also clear the list, so each check sees only what the last step
 * sent. touch drives the map view with down, move and up events a given number of milliseconds
 * apart, and AirHost.air pauses, stops or destroys the host activity.
 */
package com.elsarix.extension.nativemaps;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;
import com.elsarix.example.AirHost;
import com.elsarix.extension.nativemaps.permissions.AuthorisationActivity;
import com.elsarix.extension.nativemaps.view.NativeMapFragment;
import com.elsarix.extension.nativemaps.view.ViewOrderHelper;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * What the extension offers, each called as ActionScript calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeMapsExtensionTest extends MapsTestBase
{
	@Test
	public void answersSupportVersionAndImplementationAndRefusesEveryKey() throws Exception
	{
		assertEquals( "true", s( "isSupported", "[]" ) );
		assertEquals( "\"3.1\"", s( "version", "[]" ) );
		assertEquals( "\"Android\"", s( "implementation", "[]" ) );
		((NativeMapsContext) ctx).v = false;
		// With v false, vV2 refuses the key and leaves v off, and createMap then answers false.
		assertEquals( "false", s( "vV2", "[\"a-developer-key\"]" ) );
		assertFalse( ((NativeMapsContext) ctx).v );
		assertEquals( "false", map() );
		// The legal notice is still answered while v is false.
		assertNotNull( c( "getGooglePlayLegalNotice", "[]" ) );
	}

	@Test
	public void opensTheMapsApplicationWithAViewIntent() throws Exception
	{
		// A geo URI opens with ACTION_VIEW.
		assertEquals( "true", s( "openMapsApplication", "[\"geo:51.5,-0.12\"]" ) );
		Intent i = shadowOf( a ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, i.getAction() );
		assertEquals( "geo:51.5,-0.12", i.getDataString() );
		// An empty URI answers false and starts nothing.
		assertEquals( "false", s( "openMapsApplication", "[\"\"]" ) );
		assertNull( shadowOf( a ).getNextStartedActivity() );
	}

	@Test
	public void requestsTheLocationPermissionsAndReportsTheAnswer() throws Exception
	{
		assertEquals( "\"not_determined\"", s( "authorisationStatus", "[]" ) );
		assertEquals( "false", s( "hasAuthorisation", "[]" ) );
		// Asking for whenInUse still requests both coarse and fine location, as checked below.
		assertEquals( "true", s( "requestAuthorisation", "[\"whenInUse\"]" ) );
		Intent i = shadowOf( a ).getNextStartedActivity();
		AuthorisationActivity p = Robolectric.buildActivity( AuthorisationActivity.class, i ).setup().get();
		ShadowActivity.PermissionsRequest r = shadowOf( p ).getLastRequestedPermission();
		assertEquals( asList( Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION ), asList( r.requestedPermissions ) );
		// The grant is made on the application before the result is delivered, so hasAuthorisation
		// sees it. new int[2] holds two zeros, which is PERMISSION_GRANTED for both.
		shadowOf( a.getApplication() ).grantPermissions( r.requestedPermissions );
		p.onRequestPermissionsResult( r.requestCode, r.requestedPermissions, new int[2] );
		// The level reported is always rather than whenInUse, and authorisationStatus agrees; the
		// activity finishes once it has answered.
		assertEquals( asList( "authorisation:changed always" ), events() );
		assertTrue( p.isFinishing() );
		assertEquals( "true", s( "hasAuthorisation", "[]" ) );
		assertEquals( "\"always\"", s( "authorisationStatus", "[]" ) );
	}

	@Test
	public void createsAndDestroysTheMap() throws Exception
	{
		assertEquals( "true", map() );
		assertEquals( "true", s( "mapExists", "[]" ) );
		// The map sits in a container with CONTENT_VIEW_ID, sized to the width and height given in
		// MAP.
		View box = a.findViewById( NativeMapFragment.CONTENT_VIEW_ID );
		assertEquals( "400x300", box.getWidth() + "x" + box.getHeight() );
		assertEquals( 12, d( "getZoom" ), 0 );
		assertEquals( "{\"lat\":51.5,\"lon\":-0.12}", s( "getCentre", "[]" ) );
		// Map type 1 from the arguments reaches GoogleMap unchanged.
		assertEquals( 1, f( gmap(), "mapType" ) );
		assertEquals( "true", s( "destroyMap", "[]" ) );
		assertEquals( "false", s( "mapExists", "[]" ) );
		assertNull( a.findViewById( NativeMapFragment.CONTENT_VIEW_ID ) );
		// Once the container is gone, a second destroyMap answers false.
		assertEquals( "false", s( "destroyMap", "[]" ) );
		map();
		AirHost.air.pause().stop().saveInstanceState( new Bundle() );
		// destroyMap still succeeds after the host has been paused, stopped and has saved its
		// state.
		assertEquals( "true", s( "destroyMap", "[]" ) );
	}

	@Test
	public void putsTheStageAtTheBottomOnce() throws Exception
	{
		// Clears the flag so that an earlier test cannot make prepareViewOrder skip its work.
		ViewOrderHelper.hasFixedViewZOrder = false;
		ViewGroup stage = (ViewGroup) ((ViewGroup) a.findViewById( android.R.id.content )).getChildAt( 0 );
		// A plain view at index 0 pushes the stage's first child to index 1, and prepareViewOrder
		// must bring that child back to index 0.
		stage.addView( new View( a ), 0 );
		View air = stage.getChildAt( 1 );
		assertEquals( "true", s( "prepareViewOrder", "[]" ) );
		assertSame( air, stage.getChildAt( 0 ) );
		// A second call answers false once the order is fixed.
		assertEquals( "false", s( "prepareViewOrder", "[]" ) );
	}

	@Test
	public void hidesAndShowsTheMap() throws Exception
	{
		// hideMap answers false while no map exists.
		assertEquals( "false", s( "hideMap", "[]" ) );
		map();
		View box = a.findViewById( NativeMapFragment.CONTENT_VIEW_ID );
		View surface = ViewOrderHelper.findMapSurfaceView( (ViewGroup) box );
		// Hiding sets GONE on both the container and the map's own SurfaceView, and showing sets
		// both back to VISIBLE.
		assertEquals( "true", s( "hideMap", "[]" ) );
		assertEquals( View.GONE, box.getVisibility() );
		assertEquals( View.GONE, surface.getVisibility() );
		assertEquals( "true", s( "showMap", "[]" ) );
		assertEquals( View.VISIBLE, box.getVisibility() );
		assertEquals( View.VISIBLE, surface.getVisibility() );
	}

	@Test
	public void laysTheMapOut() throws Exception
	{
		// Arguments are width, height, x and y; x and y become the container's left and top
		// margins. The call answers false before a map exists.
		assertEquals( "false", s( "setLayout", "[200,100,10,20]" ) );
		map();
		assertEquals( "true", s( "setLayout", "[200,100,10,20]" ) );
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.findViewById( NativeMapFragment.CONTENT_VIEW_ID ).getLayoutParams();
		assertEquals( "200 100 10 20", p.width + " " + p.height + " " + p.leftMargin + " " + p.topMargin );
	}

	@Test
	public void setsTypeOptionsStyleAndLayers() throws Exception
	{
		// Answers false while no map exists.
		assertEquals( "false", s( "showBuildings", "[true]" ) );
		map();
		assertEquals( "true", s( "setMapType", "[4]" ) );
		assertEquals( 4, f( gmap(), "mapType" ) );
		// showBuildings maps to buildingsEnabled and the gesture flags map to UiSettings, as the
		// reads below show.
		assertEquals( "true", s( "setMapOptions", "[{trafficEnabled:true,compassEnabled:false,myLocationButtonEnabled:false,"
				+ "rotateGesturesEnabled:false,scrollGesturesEnabled:false,tiltGesturesEnabled:false,zoomGesturesEnabled:false,"
				+ "zoomControlsEnabled:false,indoorEnabled:false,showBuildings:false,mapToolbarEnabled:false}]" ) );
		assertEquals( true, f( gmap(), "trafficEnabled" ) );
		assertEquals( false, f( gmap(), "buildingsEnabled" ) );
		assertEquals( false, f( gmap().getUiSettings(), "scrollGesturesEnabled" ) );
		assertEquals( "true", s( "setMapStyle", "[{style:'[{\"stylers\":[{\"saturation\":-100}]}]'}]" ) );
		assertNotNull( f( gmap(), "style" ) );
		// Malformed style JSON makes setMapStyle answer false.
		assertEquals( "false", s( "setMapStyle", "[{style:'[{\"stylers\":'}]" ) );
		assertEquals( "true", s( "showUserLocation", "[true]" ) );
		assertEquals( true, f( gmap(), "myLocationEnabled" ) );
		assertEquals( "true", s( "showBuildings", "[true]" ) );
		assertEquals( true, f( gmap(), "buildingsEnabled" ) );
	}

	@Test
	public void movesTheCamera() throws Exception
	{
		map();
		// zoomIn and zoomOut move one level each.
		assertEquals( "true", s( "zoomIn", "[]" ) );
		assertEquals( 13, d( "getZoom" ), 0 );
		assertEquals( "true", s( "zoomOut", "[]" ) );
		assertEquals( 12, d( "getZoom" ), 0 );
		// The arguments are level, animate flag and duration in ms. The animated zoom has reached
		// 15.5 by the time getZoom reads it.
		assertEquals( "true", s( "setZoom", "[15.5,true,300]" ) );
		assertEquals( 15.5, d( "getZoom" ), 0 );
		assertEquals( "true", s( "setBearing", "[90,false,0]" ) );
		assertEquals( "true", s( "setTilt", "[30,true,200]" ) );
		// Values come back as doubles, hence 90.0.
		assertEquals( "90.0 30.0 15.5", d( "getBearing" ) + " " + d( "getTilt" ) + " " + d( "getZoom" ) );
		// A zoom of -1 keeps the current zoom, so 15.5 stays.
		assertEquals( "true", s( "setCentre", "[48.85,2.35,-1,false,0]" ) );
		assertEquals( "{\"lat\":48.85,\"lon\":2.35}", s( "getCentre", "[]" ) );
		assertEquals( 15.5, d( "getZoom" ), 0 );
		// The box is fitted with 10 px of padding, so the visible bounds reach past the box on
		// every side.
		assertEquals( "true", s( "setBounds", "[{southwest:{lat:48.8,lon:2.3},northeast:{lat:48.9,lon:2.4}},10,false]" ) );
		FREObject b = c( "getBounds", "[]" );
		assertTrue( b.toString(), lat( b, "southwest" ) < 48.8 && lat( b, "northeast" ) > 48.9 );
		assertTrue( b.toString(), lon( b, "southwest" ) < 2.3 && lon( b, "northeast" ) > 2.4 );
		// A move still under way is stopped where it is, with no render for it.
		ctx.getFunctions().get( "zoomIn" ).call( ctx, null );
		// Drops the events sent when zoomIn was called straight through its function object with
		// null arguments. The stop then shows the zoom at about 12.3 and a centre near 48.85, 2.3.
		events();
		assertEquals( "true", s( "stopAnimation", "[]" ) );
		expect( "nativemaps:map:move:complete 48\\.85.*,2\\.3.*", "nativemaps:map:zoom:changed 12\\.3.*" );
	}

	@Test
	public void drawsTheMapIntoBitmapData() throws Exception
	{
		// Answers false while no map exists.
		assertEquals( "false", s( "requestMapBitmapData", "[]" ) );
		map();
		events();
		// The request answers at once and reports readiness through map:bitmap:ready, after which
		// drawMapToBitmap can copy the snapshot.
		assertEquals( "true", s( "requestMapBitmapData", "[]" ) );
		assertEquals( asList( "nativemaps:map:bitmap:ready ready" ), events() );
		// A 400x300 BitmapData, the size of the map.
		FREBitmapData bitmap = (FREBitmapData) AirHost.args( "[{BitmapData:[400,300]}]" )[0];
		assertEquals( "true", String.valueOf( AirHost.call( ctx, "drawMapToBitmap", bitmap ) ) );
		bitmap.acquire();
		ByteBuffer bytes = bitmap.getBits().order( ByteOrder.LITTLE_ENDIAN );
		// The stand-in's snapshot is 0xFFAAD3DF all over; BGRA bytes read back as that int.
		assertEquals( 0xFFAAD3DF, bytes.getInt( 0 ) );
		// 400 * 300 * 4 - 4 = 479996 is the offset of the last pixel's four bytes.
		assertEquals( 0xFFAAD3DF, bytes.getInt( 400 * 300 * 4 - 4 ) );
		bitmap.release();
		// Drawing again into the same bitmap answers false.
		assertEquals( "false", String.valueOf( AirHost.call( ctx, "drawMapToBitmap", bitmap ) ) );
	}

	@Test
	public void addsUpdatesAndRemovesMarkers() throws Exception
	{
		map();
		// addMarker answers the id it was given.
		assertEquals( "1", s( "addMarker", "[1," + MARKER + "]" ) );
		FREObject image = FREObject.newObject( "Object", null );
		// The image is 20x10, filled from bytes 0x33, 0x22, 0x11, 0xFF in blue, green, red, alpha
		// order.
		image.setProperty( "image", FREBitmapData.newBitmapData( 20, 10, true, new Byte[] { 0x33, 0x22, 0x11, (byte) 0xFF } ) );
		// Passes three FRE objects: the id, the marker options and an object whose image property
		// holds the bitmap.
		assertEquals( "2", String.valueOf( AirHost.call( ctx, "addMarker", FREObject.newObject( 2 ), AirHost.args( "[" + MARKER + "]" )[0], image ) ) );
		Bitmap icon = (Bitmap) f( f( marker( 2 ), "icon" ), "bitmap" );
		// a=0xFF, r=0x11, g=0x22 and b=0x33 combine to the ARGB int ff112233.
		assertEquals( "20x10 ff112233", icon.getWidth() + "x" + icon.getHeight() + " " + Integer.toHexString( icon.getPixel( 5, 5 ) ) );
		// A marker at the map centre sits at the middle of the 400x300 view.
		assertEquals( "{\"x\":200,\"y\":150}", s( "getMarkerScreenPosition", "[1]" ) );
		Marker one = (Marker) marker( 1 );
		// updateMarker answers false here, yet the position and the draggable flag still change.
		assertEquals( "false", s( "updateMarker", "[1," + MARKER.replace( "-0.12", "-0.1" ).replace( "draggable:true", "draggable:false" ) + "]" ) );
		assertEquals( "-0.1 false", one.getPosition().longitude + " " + one.isDraggable() );
		// Moving 0.02 degrees east shifts the screen x to the right of 200.
		assertTrue( c( "getMarkerScreenPosition", "[1]" ).getProperty( "x" ).getAsInt() > 200 );
		assertEquals( "true", s( "showMarker", "[1,false]" ) );
		assertFalse( one.isVisible() );
		assertEquals( "true", s( "showInfoWindow", "[1]" ) );
		assertTrue( one.isInfoWindowShown() );
		assertEquals( "true", s( "hideInfoWindow", "[1]" ) );
		assertFalse( one.isInfoWindowShown() );
		assertEquals( "true", s( "removeMarker", "[1]" ) );
		// A second removal answers false.
		assertEquals( "false", s( "removeMarker", "[1]" ) );
		// A marker that is not present answers 0,0 for its screen position.
		assertEquals( "{\"x\":0,\"y\":0}", s( "getMarkerScreenPosition", "[1]" ) );
	}

	@Test
	public void addsAndRemovesLinesPolygonsCirclesAndClearsTheMap() throws Exception
	{
		map();
		// The same list object is read again after later calls, so it reflects every add and
		// remove.
		List<?> overlays = (List<?>) f( gmap(), "overlays" );
		String circle = "[7,{strokeColour:0,fillColour:0,radius:500,strokeWidth:2,zIndex:0,visible:true,latitude:51.5,longitude:-0.12}]";
		assertEquals( "5", s( "addPolyline", "[5,{colour:-16776961,width:3,zIndex:1,visible:true,geodesic:false,points:[{lat:51.5,lon:-0.12},{lat:51.51,lon:-0.1}]}]" ) );
		assertEquals( "6", s( "addPolygon", "[6,{colour:0,fillColour:0,width:1,zIndex:0,visible:true,geodesic:false,"
				+ "points:[{lat:51,lon:-1},{lat:52,lon:-1},{lat:52,lon:1}],holes:[{points:[{lat:51.4,lon:-0.2},{lat:51.6,lon:-0.2},{lat:51.6,lon:0}]}]}]" ) );
		assertEquals( "7", s( "addCircleOverlay", circle ) );
		// Polylines, polygons and circles all go into the one overlays list, three in total.
		assertEquals( 3, overlays.size() );
		assertEquals( "true", s( "removePolyline", "[5]" ) );
		assertEquals( "true", s( "removePolygon", "[6]" ) );
		assertEquals( "true", s( "removeCircleOverlay", "[7]" ) );
		// A second removal answers false.
		assertEquals( "false", s( "removeCircleOverlay", "[7]" ) );
		assertEquals( 0, overlays.size() );
		s( "addCircleOverlay", circle );
		s( "addMarker", "[1," + MARKER + "]" );
		// clearMap removes overlays and markers and forgets their ids, so removing them afterwards
		// answers false.
		assertEquals( "true", s( "clearMap", "[]" ) );
		assertEquals( 0, overlays.size() + ((List<?>) f( gmap(), "markers" )).size() );
		assertEquals( "false", s( "removeCircleOverlay", "[7]" ) );
		assertEquals( "false", s( "removeMarker", "[1]" ) );
	}

	@Test
	public void projectsBetweenTheScreenAndTheMap() throws Exception
	{
		map();
		assertEquals( "true", s( "projection_isSupported", "[]" ) );
		// The centre projects to 200,150, the middle of 400x300, and projects back to the centre
		// within 1e-9.
		assertEquals( "{\"x\":200,\"y\":150}", s( "projection_toScreenLocation", "[{lat:51.5,lon:-0.12}]" ) );
		FREObject centre = c( "projection_fromScreenLocation", "[{x:200,y:150}]" );
		assertEquals( 51.5, lat( centre, null ), 1e-9 );
		assertEquals( -0.12, lon( centre, null ), 1e-9 );
		FREObject corner = c( "projection_fromScreenLocation", "[{x:0,y:0}]" );
		// The top-left corner is north and west of the centre, and it projects back to 0,0.
		assertTrue( lat( corner, null ) > 51.5 && lon( corner, null ) < -0.12 );
		assertEquals( "{\"x\":0,\"y\":0}", s( "projection_toScreenLocation", "[" + corner + "]" ) );
	}

	@Test
	public void sendsTheMapAndMarkerEvents() throws Exception
	{
		map();
		// Creating the map sends created and then a render complete.
		expect( "nativemaps:map:created true", "nativemaps:map:render:complete true" );
		// A touch with no movement is reported at the centre; held for 1000 ms, it becomes a long
		// touch.
		touch( 0, 200, 150, 200, 150 );
		expect( "nativemaptouch:touch 51\\.5,-0\\.12\\d*" );
		touch( 1000, 200, 150, 200, 150 );
		expect( "nativemaptouch:touch:long 51\\.5,-0\\.12\\d*" );
		// The finger moves from x 300 to x 200, so the map shifts east and move complete ends at
		// about -0.0 rather than -0.12.
		touch( 0, 300, 150, 200, 150 );
		expect( "nativemaptouch:drag:start ", "nativemaps:map:render:start ", "nativemaptouch:drag:end ",
				"nativemaps:map:move:complete 51\\.5\\d*,-0\\.0\\d*", "nativemaps:map:render:complete true" );
		s( "setZoom", "[14,false,0]" );
		// A zoom without animation sends render start, move complete, zoom changed with the new
		// level and render complete, in that order.
		expect( "nativemaps:map:render:start ", "nativemaps:map:move:complete .*", "nativemaps:map:zoom:changed 14\\.0", "nativemaps:map:render:complete true" );
		s( "setCentre", "[51.5,-0.12,-1,false,0]" );
		s( "addMarker", "[3," + MARKER + "]" );
		// Drops the events from the recentring and the new marker.
		events();
		// A touch 10 px above the marker's point lands on the marker; only the first event is
		// checked.
		touch( 0, 200, 140, 200, 140 );
		assertEquals( "nativemaps:marker:touched 3", events().get( 0 ) );
		// A touch 70 px above the point lands on the info window instead.
		touch( 0, 200, 80, 200, 80 );
		expect( "nativemaps:marker:infowindow:touched 3" );
		// A 1000 ms hold on the marker followed by a 100 px move upward drags it, so the drag ends
		// north of 51.5.
		touch( 1000, 200, 140, 200, 40 );
		expect( "nativemaps:marker:drag:start 3", "nativemaps:marker:drag:end 3,51\\.5[0-9]*,-0\\.12\\d*" );
	}

	@Test
	public void remakesTheMapAfterTheActivityIsDestroyed() throws Exception
	{
		map();
		s( "setMapType", "[3]" );
		s( "setCentre", "[48.85,2.35,9,false,0]" );
		a.finish();
		AirHost.air.pause().stop().destroy();
		AirHost.idle();
		// Destroying the host activity leaves no map.
		assertEquals( "false", s( "mapExists", "[]" ) );
		// Setting up a new host activity brings the map back with the layout, centre, zoom and
		// type set before.
		ActivityController<AirHost.AirActivity> again = Robolectric.buildActivity( AirHost.AirActivity.class ).setup();
		Activity next = again.get();
		AirHost.idle();
		assertEquals( "true", s( "mapExists", "[]" ) );
		View box = next.findViewById( NativeMapFragment.CONTENT_VIEW_ID );
		assertEquals( "400x300", box.getWidth() + "x" + box.getHeight() );
		assertEquals( "{\"lat\":48.85,\"lon\":2.35}", s( "getCentre", "[]" ) );
		assertEquals( 9, d( "getZoom" ), 0 );
		assertEquals( 3, f( gmap(), "mapType" ) );
		s( "destroyMap", "[]" );
		again.pause().stop().destroy();
		Robolectric.buildActivity( AirHost.AirActivity.class ).setup();
		AirHost.idle();
		// After destroyMap, a later new activity brings no map back.
		assertEquals( "false", s( "mapExists", "[]" ) );
	}

	static double lat( FREObject o, String corner ) throws Exception
	{
		// Reads from the named corner, or from the object itself when corner is null.
		return (corner == null ? o : o.getProperty( corner )).getProperty( "lat" ).getAsDouble();
	}

	static double lon( FREObject o, String corner ) throws Exception
	{
		// Same lookup as lat, for lon.
		return (corner == null ? o : o.getProperty( corner )).getProperty( "lon" ).getAsDouble();
	}
}
