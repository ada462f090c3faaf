// Stand-in for the Adobe AIR runtime (not served anywhere): holds the AIR activity and hands its results and
// lifecycle changes to the registered listeners. The host sets the activity and reports what happens to it.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
	public enum ActivityState { STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

	private static final AndroidActivityWrapper INSTANCE = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> _resultListeners = new ArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> _stateListeners = new ArrayList<StateChangeCallback>();
	private Activity _activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return INSTANCE;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	/** Host side: the activity that shows the AIR stage. */
	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.add( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.remove( listener );
	}

	public void addActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.add( listener );
	}

	public void removeActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.remove( listener );
	}

	/** Host side: reports a lifecycle change of the activity. */
	public void onActivityStateChanged( ActivityState state )
	{
		for (StateChangeCallback l : new ArrayList<StateChangeCallback>( _stateListeners )) l.onActivityStateChanged( state );
	}

	/** Host side: reports a result that came back to the activity. */
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		for (ActivityResultCallback l : new ArrayList<ActivityResultCallback>( _resultListeners )) l.onActivityResult( requestCode, resultCode, intent );
	}
}
