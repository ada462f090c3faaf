package com.elsarix.extension.calendar.objects;

/**
 * An alarm of an event. The offset is in minutes before the start on the way into the calendar,
 * and in seconds (negative before the start) on the way back out.
 */
public class EventAlarmObject
{
	public int		offset	= 0;
}
