package com.elsarix.extension.calendar.permissions;

import android.app.Activity;

import com.elsarix.extension.calendar.util.IEventDispatcher;
import com.elsarix.extension.nativemaps.util.IExtensionContext;

/**
 * The maps extension's permission helper, pointed at this extension's activity and dispatcher. A
 * request runs in its AuthorisationActivity, and the user's answer comes back through the
 * dispatcher as an "authorisation:changed" event.
 */
public class Authorisation
		extends com.elsarix.extension.nativemaps.permissions.Authorisation
{
	
	public Authorisation( final Activity activity, final IEventDispatcher dispatcher )
	{
		super( new IExtensionContext()
		{
			@Override
			public void dispatchEvent( String eventName, String event )
			{
				dispatcher.dispatchEvent( eventName, event );
			}
			
			@Override
			public Activity getActivity()
			{
				return activity;
			}
		} );
	}
	
}
