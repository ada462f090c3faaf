// Stand-in for the Adobe AIR runtime (not served anywhere). The activity is the one the host registered with
// AndroidActivityWrapper; status events are recorded in order for the host to read.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	/** Each dispatched status event as { code, level }, oldest first. */
	public final List<String[]> statusEvents = Collections.synchronizedList( new ArrayList<String[]>() );

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		statusEvents.add( new String[] { code, level } );
	}
}
