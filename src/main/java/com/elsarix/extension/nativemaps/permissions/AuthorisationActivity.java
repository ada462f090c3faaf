/*
 * Requests the runtime permissions named in its launch intent's EXTRA_PERMISSIONS extra and
 * reduces the answers to one status string. It reports that status as an "authorisation:changed"
 * event through Authorisation.extContext, then closes itself. onCreate must read the extra before
 * onStart issues the request.
 */
package com.elsarix.extension.nativemaps.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.elsarix.extension.nativemaps.permissions.events.AuthorisationEvent;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class AuthorisationActivity extends Activity
{
	public static final String EXTRA_PERMISSIONS = "extra_permissions";

	private static final String	TAG					= AuthorisationActivity.class.getSimpleName();
	private static final int	PERMISSIONS_REQUEST	= 11;

	private String[]	_permissions;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		_permissions = getIntent().getExtras().getStringArray( EXTRA_PERMISSIONS );
	}


	@Override
	protected void onStart()
	{
		super.onStart();

		ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
	}


	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		FREUtils.log( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

		// Status starts as "always" and changes only on refused permissions. A refusal gives
		// "denied" if status is already "denied" or no rationale should be shown, else
		// "should_explain". A refusal with rationale followed by one without ends as "denied", and
		// once "denied" the status is never replaced.
		String status = "always";
		{
			for (int i = 0; i < permissions.length; i++)
			{
				FREUtils.log( TAG, "%s=%d", permissions[i], grantResults[i] );
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					if (status.equals( "denied" ) ||
							!ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
					{
						status = "denied";
					}
					else
					{
						status = "should_explain";
					}
				}
			}
		}

		if (PERMISSIONS_REQUEST == requestCode && null != Authorisation.extContext)
		{
			Authorisation.extContext.dispatchEvent( "authorisation:changed", AuthorisationEvent.formatForEvent(status) );
		}

		// The activity finishes even when no event was dispatched.
		finish();
	}

}
