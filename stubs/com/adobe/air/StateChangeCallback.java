// Stand-in for the Adobe AIR runtime (not served anywhere): receives the AIR activity's lifecycle changes.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
	void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	void onConfigurationChanged( Configuration newConfig );
}
