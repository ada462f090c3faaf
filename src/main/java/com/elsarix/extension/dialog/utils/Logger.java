/*
 * Writes debug lines under the extension's ID, as the caller's tag, "::", then the message.
 */
package com.elsarix.extension.dialog.utils;

import android.util.Log;

import com.elsarix.extension.dialog.DialogExtension;

public class Logger
{
	public static void d( String tag, String message )
	{
		Log.d( DialogExtension.ID, tag + "::" + message );
	}
}
