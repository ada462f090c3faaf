// Stand-in for Google Play services' GoogleApiAvailability (play-services-base). The Google Play services app is on no
// machine here, so there is no licence text to give.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability
{
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return INSTANCE;
	}

	/** The open source licences of Google Play services: null, as that app is not installed. */
	public String getOpenSourceSoftwareLicenseInfo( Context context )
	{
		return null;
	}
}
