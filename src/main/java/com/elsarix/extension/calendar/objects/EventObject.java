package com.elsarix.extension.calendar.objects;

import java.util.ArrayList;
import java.util.Date;

/**
 * One calendar event as the functions and the controller pass it between them.
 */
public class EventObject
{
	public long							id				= -1;
	// Calendar 1 unless the caller names one, as the UI functions fall back to.
	public long							calendarId		= 1;
	public Date							startDate		= null;
	public Date							endDate			= null;
	public String						title			= "";
	public String						location		= "";
	public String						notes			= "";
	public boolean						allDay			= false;
	public String						url				= "";
	
	public ArrayList<EventAlarmObject>	alarms			= new ArrayList<EventAlarmObject>();
	public ArrayList<Recurrence>		recurrenceRules	= new ArrayList<Recurrence>();
	public ArrayList<Attendee>			attendees		= new ArrayList<Attendee>();
}
