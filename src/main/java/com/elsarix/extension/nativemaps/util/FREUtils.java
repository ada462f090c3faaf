package com.elsarix.extension.nativemaps.util;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;

/**
 * Logging, error reporting and AIR stage lookups shared by the extension's classes.
 */
public class FREUtils
{
	public static final String TAG = "com.elsarix.NativeMaps";

	public static FREContext context = null;


	public static void log( String tag, String format, Object... args )
	{
		Log.d( TAG, tag + "::" + String.format( format, args ) );
	}


	public static void handleException( Exception e )
	{
		handleException( context, e );
	}


	public static void handleException( FREContext ctx, Exception e )
	{
		Log.e( TAG, "exception in " + (ctx == null ? "no context" : ctx.getClass().getSimpleName()), e );
	}


	/**
	 * The AIR stage: the first SurfaceView in the activity's content that is not the map's.
	 */
	public static View getAIRWindowSurfaceView()
	{
		return findAIRSurfaceView( (ViewGroup) context.getActivity().findViewById( android.R.id.content ) );
	}


	private static View findAIRSurfaceView( ViewGroup viewGroup )
	{
		for (int i = 0; i < viewGroup.getChildCount(); i++)
		{
			View v = viewGroup.getChildAt( i );
			View found = (v instanceof ViewGroup) ? findAIRSurfaceView( (ViewGroup) v ) : v;
			if (found instanceof SurfaceView && found.getClass().getName().indexOf( "maps" ) == -1)
			{
				return found;
			}
		}
		return null;
	}

}
