// Stand-in for the Google Maps Android API's MapStyleOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): a map style, given as a JSON array of style rules.
package com.google.android.gms.maps.model;

import org.json.JSONArray;
import org.json.JSONException;

public final class MapStyleOptions
{
	private final String json;

	/** Style JSON that does not parse as an array of rules is refused with an IllegalArgumentException. */
	public MapStyleOptions( String json )
	{
		try
		{
			new JSONArray( json );
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException( "map style is not a JSON array of style rules", e );
		}
		this.json = json;
	}
}
