package com.elsarix.extension.nativemaps.permissions.events;

/**
 * Formats the data of an "authorisation:changed" status event: the new status itself.
 */
public class AuthorisationEvent
{
	public static String formatForEvent( String status )
	{
		return status;
	}
}
