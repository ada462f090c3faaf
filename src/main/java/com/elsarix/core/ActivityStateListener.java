package com.elsarix.core;

import android.content.Intent;

/**
 * Receives the AIR activity's results and lifecycle changes from an extension context. Each
 * method does nothing unless a listener overrides it.
 */
public abstract class ActivityStateListener
{
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
	}

	public void onDestroy()
	{
	}

	public void onRestart()
	{
	}

	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

}
