package com.elsarix.extension.calendar.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * Logging and error reporting shared by the extension's classes. CalendarExtension sets ID and
 * context when it creates the context.
 */
public class FREUtils
{
	public static String ID					= null;
	
	public static FREContext context		= null;
	
	
	public static void log( String tag, String format, Object... args )
	{
		Log.d( ID, tag + "::" + String.format( format, args ) );
	}
	
	
	public static void handleException( Exception e )
	{
		Log.e( ID, "exception in " + (context == null ? "no context" : context.getClass().getSimpleName()), e );
	}
	
}
