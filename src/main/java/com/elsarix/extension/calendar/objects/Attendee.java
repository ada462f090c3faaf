package com.elsarix.extension.calendar.objects;

/**
 * An attendee of an event; status is a CalendarContract.Attendees ATTENDEE_STATUS value.
 */
public class Attendee
{
	public String	name	= "";
	public String	email	= "";
	public int		status	= 0;
}
