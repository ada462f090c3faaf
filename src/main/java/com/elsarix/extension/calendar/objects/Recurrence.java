package com.elsarix.extension.calendar.objects;

import java.util.Date;
import java.util.Locale;

/**
 * A recurrence rule of an event, as CalendarHelper turns it into an RRULE string and back.
 */
public class Recurrence
{
	public int		interval			= 0;
	public String	frequency			= "";
	public int		endCount			= 0;
	public String	endDateString		= "";
	public Date		endDate				= null;
	public String	recurrenceString	= "";
	
	
	@Override
	public String toString()
	{
		return String.format( Locale.UK, "Recurrence[ interval=%d, frequency=%s, endCount=%d, endDateString=%s, endDate=%s ]",
				interval, frequency, endCount, endDateString, endDate );
	}
}
