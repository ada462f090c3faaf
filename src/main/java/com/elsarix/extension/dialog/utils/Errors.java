/*
 * Writes caught exceptions to the Android error log under the extension's ID, naming the context's
 * class or "no context".
 */
package com.elsarix.extension.dialog.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.extension.dialog.DialogExtension;

/**
 * Logs the exceptions the functions catch.
 */
public class Errors
{
	public static void handleException( Exception e )
	{
		// Uses the extension's shared static context.
		handleException( DialogExtension.context, e );
	}


	public static void handleException( FREContext context, Exception e )
	{
		Log.e( DialogExtension.ID, "exception in " + (context == null ? "no context" : context.getClass().getSimpleName()), e );
	}
}
