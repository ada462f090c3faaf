package com.elsarix.extension.nativemaps;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.example.AirHost;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.google.android.gms.maps.GoogleMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The maps extension loaded as AIR loads it, with v set, and the calls the tests make on it.
 */
public abstract class MapsTestBase
{
	/** A map 400x300 over London at zoom 12, of type 1. */
	static final String MAP = "[{width:400,height:300,x:0,y:0},1,{lat:51.5,lon:-0.12},12]";
	/** A marker at the map's centre; each test changes what it needs. */
	static final String MARKER = "{colour:120,title:'t',info:'i',draggable:true,infoWindowEnabled:true,visible:true,latitude:51.5,longitude:-0.12}";

	Activity a;
	FREContext ctx;

	@Before
	public void load() throws Exception
	{
		a = AirHost.start();
		ctx = AirHost.load( "com.elsarix.NativeMaps" );
		((NativeMapsContext) ctx).v = true;
	}

	FREObject c( String function, String jsonArgs ) throws Exception
	{
		return AirHost.call( ctx, function, AirHost.args( jsonArgs ) );
	}

	/** The answer as JSON text. */
	String s( String function, String jsonArgs ) throws Exception
	{
		return String.valueOf( c( function, jsonArgs ) );
	}

	double d( String function ) throws Exception
	{
		return c( function, "[]" ).getAsDouble();
	}

	String map() throws Exception
	{
		return s( "createMap", MAP );
	}

	GoogleMap gmap()
	{
		return NativeMapsController.getMapFragment().map;
	}

	Object marker( int id ) throws Exception
	{
		return ((Map<?, ?>) f( NativeMapsController.getMapFragment(), "_markers" )).get( id );
	}

	/** The status events sent since the last look, each as "code level". */
	List<String> events()
	{
		List<String> list = new ArrayList<String>();
		for (String[] e : ctx.statusEvents) list.add( e[0] + " " + e[1] );
		ctx.statusEvents.clear();
		return list;
	}

	/** The status events since the last look, each "code level" matching its pattern in turn. */
	void expect( String... patterns )
	{
		List<String> got = events();
		assertEquals( got.toString(), patterns.length, got.size() );
		for (int i = 0; i < patterns.length; i++) assertTrue( got.toString(), got.get( i ).matches( patterns[i] ) );
	}

	static void state( AndroidActivityWrapper.ActivityState state )
	{
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( state );
		AirHost.idle();
	}

	/** A finger on the map view: down at (x0, y0), moved to (x1, y1) after ms, and lifted there. */
	void touch( long ms, float x0, float y0, float x1, float y1 )
	{
		View v = NativeMapsController.getMapFragment().getView();
		v.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0 ) );
		v.dispatchTouchEvent( MotionEvent.obtain( 0, ms, MotionEvent.ACTION_MOVE, x1, y1, 0 ) );
		v.dispatchTouchEvent( MotionEvent.obtain( 0, ms, MotionEvent.ACTION_UP, x1, y1, 0 ) );
		AirHost.idle();
	}

	/** A field the stand-in map keeps to itself. */
	static Object f( Object o, String name ) throws Exception
	{
		Field field = o.getClass().getDeclaredField( name );
		field.setAccessible( true );
		return field.get( o );
	}
}
