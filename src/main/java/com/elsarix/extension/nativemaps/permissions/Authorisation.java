/*
 * hasPermissions and shouldExplainPermissions test each permission name against the activity of
 * the IExtensionContext given. requestPermissions points the shared static extContext at that
 * context, then starts AuthorisationActivity with the names as an extra.
 */
package com.elsarix.extension.nativemaps.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elsarix.extension.nativemaps.util.FREUtils;
import com.elsarix.extension.nativemaps.util.IExtensionContext;

/**
 * Checks and requests runtime permissions. A request runs in AuthorisationActivity, which sends the
 * user's answer to the context that made the latest request (extContext).
 */
public class Authorisation
{
	public static final String TAG = Authorisation.class.getSimpleName();

	/**
	 * One shared slot; a second request before the first answer repoints it to the newer context.
	 */
	public static IExtensionContext extContext = null;

	private IExtensionContext _context;


	public Authorisation( IExtensionContext context )
	{
		_context = context;
	}


	/**
	 * Stops at the first permission not granted; an empty array gives true.
	 */
	public boolean hasPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission( _context.getActivity(), permission ) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}


	/**
	 * True as soon as any permission wants a rationale; an empty array gives false.
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		for (String permission : permissions)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale( _context.getActivity(), permission ))
				return true;
		}
		return false;
	}


	public boolean requestPermissions( String[] permissions )
	{
		FREUtils.log( TAG, "requestPermissions( %d )", permissions.length );
		// Set before the activity starts, so the answer has a context to go to when it arrives.
		extContext = _context;

		Intent intent = new Intent( _context.getActivity(), AuthorisationActivity.class );
		intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
		_context.getActivity().startActivity( intent );
		// startActivity returns at once, so true only means the request was started; the user's
		// answer comes later.
		return true;
	}

}
