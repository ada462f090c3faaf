package com.elsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import device.calendar.CalendarProvider;

/**
 * The AIR runtime's part, and no more: an activity whose content is the AIR stage (a SurfaceView), the device's
 * calendar provider, the extensions loaded by their FREExtension classes, and calls made as ActionScript makes them.
 * Run as a program (README) it reads calls from a JSON-lines file and prints each result and status event; the tests
 * use the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost
{
	/** The FREExtension class of each extension id, as the extension descriptors name them. */
	public static final Map<String, String> EXTENSIONS = new HashMap<String, String>();
	static
	{
		EXTENSIONS.put( "com.elsarix.Calendar", "com.elsarix.extension.calendar.CalendarExtension" );
		EXTENSIONS.put( "com.elsarix.NativeMaps", "com.elsarix.extension.nativemaps.NativeMapsExtension" );
		EXTENSIONS.put( "com.elsarix.Dialog", "com.elsarix.extension.dialog.DialogExtension" );
	}

	private static final List<FREContext> contexts = new ArrayList<FREContext>();

	/** The AIR activity started last, for Android to pause, stop and destroy. */
	public static ActivityController<AirActivity> air;

	/** The AIR activity: the stage as its content, set on the wrapper, and its start and destroy reported to it. */
	public static class AirActivity extends Activity
	{
		@Override
		protected void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );
			FrameLayout stage = new FrameLayout( this );
			stage.addView( new SurfaceView( this ) );
			setContentView( stage );
			AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( this );
		}

		@Override
		protected void onStart()
		{
			super.onStart();
			AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( AndroidActivityWrapper.ActivityState.STARTED );
		}

		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( AndroidActivityWrapper.ActivityState.DESTROYED );
		}
	}

	/** Starts the AIR activity and registers the device's calendar. */
	public static Activity start()
	{
		for (FREContext c : contexts) c.dispose();
		contexts.clear();
		air = Robolectric.buildActivity( AirActivity.class ).setup();
		Robolectric.setupContentProvider( CalendarProvider.class, CalendarContract.AUTHORITY );
		return air.get();
	}

	/** Loads an extension as AIR does and answers its context. */
	public static FREContext load( String extensionId ) throws Exception
	{
		FREExtension extension = (FREExtension) Class.forName( EXTENSIONS.get( extensionId ) ).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext( "" );
		contexts.add( context );
		return context;
	}

	/** Calls a function by its ActionScript name, then lets the main looper run what it posted. */
	public static FREObject call( FREContext context, String function, FREObject... args )
	{
		FREObject result = context.getFunctions().get( function ).call( context, args );
		idle();
		return result;
	}

	public static void idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/** A JSON value as AIR hands it over; {"BitmapData":[width, height]} stands for a new transparent BitmapData. */
	public static FREObject fre( Object json ) throws Exception
	{
		if (json == null || json == JSONObject.NULL) return null;
		if (json instanceof JSONArray)
		{
			JSONArray a = (JSONArray) json;
			FREArray array = FREArray.newArray( a.length() );
			for (int i = 0; i < a.length(); i++) array.setObjectAt( i, fre( a.get( i ) ) );
			return array;
		}
		if (json instanceof JSONObject)
		{
			JSONObject o = (JSONObject) json;
			JSONArray size = o.optJSONArray( "BitmapData" );
			if (size != null) return FREBitmapData.newBitmapData( size.getInt( 0 ), size.getInt( 1 ), true, new Byte[] { 0, 0, 0, 0 } );
			FREObject object = FREObject.newObject( "Object", null );
			for (Iterator<String> keys = o.keys(); keys.hasNext(); )
			{
				String key = keys.next();
				object.setProperty( key, fre( o.get( key ) ) );
			}
			return object;
		}
		if (json instanceof Boolean) return FREObject.newObject( (Boolean) json );
		if (json instanceof Integer) return FREObject.newObject( (Integer) json );
		if (json instanceof Number) return FREObject.newObject( ((Number) json).doubleValue() );
		return FREObject.newObject( json.toString() );
	}

	/** Each argument of a call, from a JSON array. */
	public static FREObject[] args( String jsonArray ) throws Exception
	{
		JSONArray a = new JSONArray( jsonArray );
		FREObject[] args = new FREObject[a.length()];
		for (int i = 0; i < args.length; i++) args[i] = fre( a.get( i ) );
		return args;
	}

	/** The program: each line of the calls file is {"extension": id, "function": name, "args": [...]}. */
	@Test
	public void run() throws Exception
	{
		start();
		Map<String, FREContext> loaded = new HashMap<String, FREContext>();
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "calls", "example/calls.jsonl" ) ) ))
		{
			if (line.trim().isEmpty()) continue;
			JSONObject c = new JSONObject( line );
			String id = c.getString( "extension" );
			if (!loaded.containsKey( id )) loaded.put( id, load( id ) );
			FREContext context = loaded.get( id );
			JSONArray jsonArgs = c.optJSONArray( "args" );
			String argsText = jsonArgs == null ? "[]" : jsonArgs.toString();
			String function = c.getString( "function" );
			String answer;
			if (context.getFunctions().containsKey( function )) answer = String.valueOf( call( context, function, args( argsText ) ) );
			else answer = "error: " + id + " has no function " + function;
			System.out.println( id + " " + function + argsText + " -> " + answer );
			for (FREContext each : loaded.values())
			{
				for (String[] event : each.statusEvents) System.out.println( "  event " + event[0] + " " + event[1] );
				each.statusEvents.clear();
			}
		}
	}
}
