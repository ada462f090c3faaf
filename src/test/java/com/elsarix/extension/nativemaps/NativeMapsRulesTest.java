/*
 * Checks rules the map functions keep, run under Robolectric against the in-memory map. Clockwise
 * polygon rings are reversed, bounds corners given either way round give one box, zoom is clamped
 * to 2 to 21, only one map exists at a time, calls made before the map is ready do nothing, and a
 * map the app destroyed stays gone across a restart.
 */
package com.elsarix.extension.nativemaps;

import static com.adobe.air.AndroidActivityWrapper.ActivityState.DESTROYED;
import static com.adobe.air.AndroidActivityWrapper.ActivityState.STARTED;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.elsarix.example.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules that the map functions rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeMapsRulesTest extends MapsTestBase
{
	/**
	 * Unit square with its corners in clockwise order, taking lat as y and lon as x.
	 */
	static final String SQUARE = "[{lat:1,lon:0},{lat:1,lon:1},{lat:0,lon:1},{lat:0,lon:0}]";

	@Test
	public void polygonsAndTheirHolesGivenClockwiseAreTurnedAnticlockwise() throws Exception
	{
		map();
		String anticlockwise = "[{lat:0.2,lon:0.2},{lat:0.2,lon:0.4},{lat:0.4,lon:0.4}]";
		assertEquals( "1", s( "addPolygon", "[1,{colour:0,fillColour:0,width:1,zIndex:0,visible:true,geodesic:false,points:" + SQUARE
				+ ",holes:[{points:[{lat:0.8,lon:0.6},{lat:0.8,lon:0.8},{lat:0.6,lon:0.8}]},{points:" + anticlockwise + "}]}]" ) );
		Object options = f( ((List<?>) f( gmap(), "overlays" )).get( 0 ), "options" );
		// Expected points are the input in reverse: (0,0), (0,1), (1,1), (1,0).
		assertEquals( "[0.0,0.0, 0.0,1.0, 1.0,1.0, 1.0,0.0]", f( options, "points" ).toString() );
		// Only the clockwise first hole is reversed; the anticlockwise second hole keeps its
		// order.
		assertEquals( "[[0.6,0.8, 0.8,0.8, 0.8,0.6], [0.2,0.2, 0.2,0.4, 0.4,0.4]]", f( options, "holes" ).toString() );
		assertEquals( "false", s( "addPolygon", "[2,{colour:0,fillColour:0,width:1,zIndex:0,visible:true,geodesic:false,points:[],holes:[]}]" ) );
	}

	@Test
	public void boundsCornersGivenAnyWayRoundShowTheSameBox() throws Exception
	{
		map();
		String box = "[{southwest:{lat:48.8,lon:2.3},northeast:{lat:48.9,lon:2.4}},0,false]";
		s( "setBounds", box );
		String shown = s( "getBounds", "[]" );
		// Swaps the two latitudes, then separately the two longitudes, using x as a placeholder.
		for (String swapped : new String[] { box.replace( "48.8", "x" ).replace( "48.9", "48.8" ).replace( "x", "48.9" ),
				box.replace( "2.3", "x" ).replace( "2.4", "2.3" ).replace( "x", "2.4" ) })
		{
			// Moves the camera away first, so the next assertion shows that setBounds moved it
			// back.
			s( "setCentre", "[0,0,3,false,0]" );
			assertEquals( swapped, "true", s( "setBounds", swapped ) );
			assertEquals( shown, s( "getBounds", "[]" ) );
		}
		assertEquals( 48.8, NativeMapsExtensionTest.lat( c( "getBounds", "[]" ), "southwest" ), 1e-6 );
		assertEquals( 48.9, NativeMapsExtensionTest.lat( c( "getBounds", "[]" ), "northeast" ), 1e-6 );
	}

	@Test
	public void zoomIsHeldWithinTheMapsRange() throws Exception
	{
		map();
		// 25 is above the limit and 0.5 below it, so the zoom becomes 21 and then 2.
		assertEquals( "true", s( "setZoom", "[25,false,0]" ) );
		assertEquals( 21, d( "getZoom" ), 0 );
		assertEquals( "true", s( "setZoom", "[0.5,true,100]" ) );
		assertEquals( 2, d( "getZoom" ), 0 );
	}

	@Test
	public void onlyOneMapAtATime() throws Exception
	{
		map();
		assertEquals( "false", s( "createMap", "[{width:100,height:100,x:0,y:0},2,{lat:0,lon:0},3]" ) );
		assertEquals( 12, d( "getZoom" ), 0 );
		// The content view still has two children, so the refused call added no view.
		assertEquals( 2, ((ViewGroup) a.findViewById( android.R.id.content )).getChildCount() );
		s( "destroyMap", "[]" );
		assertEquals( "true", map() );
	}

	@Test
	public void nothingHappensBeforeTheMapIsReady() throws Exception
	{
		// Called directly without idling, so the map is not ready for the calls that follow.
		ctx.getFunctions().get( "createMap" ).call( ctx, AirHost.args( MAP ) );
		for (String[] call : new String[][] { { "mapExists", "[]", "false" }, { "addMarker", "[1," + MARKER + "]", "-1" },
				{ "setZoom", "[5,false,0]", "false" }, { "requestMapBitmapData", "[]", "false" } })
		{
			assertEquals( call[0], call[2], String.valueOf( ctx.getFunctions().get( call[0] ).call( ctx, AirHost.args( call[1] ) ) ) );
		}
		assertTrue( ctx.statusEvents.isEmpty() );
		AirHost.idle();
		assertEquals( "true", s( "mapExists", "[]" ) );
		expect( "nativemaps:map:created true", "nativemaps:map:render:complete true" );
	}

	@Test
	public void aMapTheAppDestroyedIsNotRemadeOnTheNextStart() throws Exception
	{
		s( "hasAuthorisation", "[]" );
		state( DESTROYED );
		state( STARTED );
		map();
		s( "destroyMap", "[]" );
		state( DESTROYED );
		state( STARTED );
		assertEquals( "false", s( "mapExists", "[]" ) );
	}
}
