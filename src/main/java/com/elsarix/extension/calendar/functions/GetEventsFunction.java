/*
 * Returns the events between two dates as an array of plain ActionScript objects. The three
 * arguments are the start and end date strings and an optional calendar id string. The dates are
 * parsed, the controller fetches matching EventObjects, and each one is copied field by field
 * together with nested arrays for its recurrence rules, alarms and attendees. The same
 * SimpleDateFormat both parses the inputs and formats the output dates, so returned strings follow
 * the pattern the other functions accept. On an exception the caller gets null or a partly filled
 * array.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.objects.Attendee;
import com.elsarix.extension.calendar.objects.EventAlarmObject;
import com.elsarix.extension.calendar.objects.EventObject;
import com.elsarix.extension.calendar.objects.Recurrence;
import com.elsarix.extension.calendar.util.FREUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetEventsFunction implements FREFunction
{
	
	public static String	TAG	= GetEventsFunction.class.getSimpleName();



	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREArray freEvents = null;		
		try
		{
			// args[2] must be present even when it is empty; a shorter array throws before the
			// result exists and yields null.
			String fromDateString = args[0].getAsString();
			String toDateString = args[1].getAsString();
			
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
			
			Date fromDate = parser.parse(fromDateString);
			Date toDate = parser.parse(toDateString);
			
			
			// Stays -1 for getEvents when no calendar id string is given.
			int calendarId     = -1;
			String calendarIdString = args[2].getAsString();
			if ( calendarIdString.length() > 0 )
			{
				calendarId  = Integer.parseInt(calendarIdString);
			}
			
			ArrayList<EventObject> events = new ArrayList<EventObject>();
			CalendarContext ctx = (CalendarContext) context;
			// When ctx.v is false the empty list stays, and the caller gets an empty array rather
			// than null.
			if (ctx.v) events = ctx.controller().getEvents( fromDate, toDate, calendarId );
			
			freEvents = FREArray.newArray( events.size() );
			
			for (int i=0;i<events.size();i++)
			{
				EventObject event = events.get(i);

				FREObject freEvent = FREObject.newObject("Object", null);
				freEvent.setProperty("id",					FREObject.newObject( event.id ) );
				freEvent.setProperty("calendarId",			FREObject.newObject( event.calendarId ) );
				freEvent.setProperty("title",				FREObject.newObject( event.title ) );
				freEvent.setProperty("location",			FREObject.newObject( event.location ) );
				freEvent.setProperty("notes",				FREObject.newObject( event.notes ) );
				freEvent.setProperty("startDateString",		FREObject.newObject( parser.format(event.startDate) ) );
				freEvent.setProperty("endDateString", 		FREObject.newObject( parser.format(event.endDate) ) );
				freEvent.setProperty("allDay",				FREObject.newObject( event.allDay ) );
				freEvent.setProperty("url", FREObject.newObject(event.url));
				
				
				FREArray freRecurrenceRules = FREArray.newArray( event.recurrenceRules.size() );
				for ( int j = 0; j < event.recurrenceRules.size(); j++ )
				{
					Recurrence r = event.recurrenceRules.get( j );
					
					FREObject freRecurrence = FREObject.newObject("Object", null);
					freRecurrence.setProperty( "interval",	FREObject.newObject( r.interval ) );
					freRecurrence.setProperty( "frequency", FREObject.newObject( r.frequency ) );
					freRecurrence.setProperty( "endCount",	FREObject.newObject( r.endCount ) );
					// The recurrenceString field is exposed under the key notes.
					freRecurrence.setProperty( "notes",		FREObject.newObject( r.recurrenceString ) );
					// endDateString is set only for rules with an end date, so otherwise the key
					// is absent rather than empty.
					if (r.endDate != null)
						freRecurrence.setProperty( "endDateString",		FREObject.newObject( parser.format(r.endDate) ) );
					freRecurrenceRules.setObjectAt(j, freRecurrence);
				}
				freEvent.setProperty( "recurrenceRules", freRecurrenceRules );
				
				
				FREArray freAlarms = FREArray.newArray( event.alarms.size() );
				for (int j = 0; j < event.alarms.size(); j++)
				{
					EventAlarmObject alarm = event.alarms.get(j);
					
					FREObject freAlarm = FREObject.newObject("Object", null);
					// The offset goes out as stored, without the negate-and-divide step
					// AddEventFunction applies on the way in.
					freAlarm.setProperty("offset",		FREObject.newObject( alarm.offset ) );
					freAlarms.setObjectAt(j, freAlarm);
				}
				freEvent.setProperty("alarms", freAlarms);
				
				
				FREArray freAttendees = FREArray.newArray( event.attendees.size() );
				for (int j = 0; j < event.attendees.size(); j++)
				{
					Attendee attendee = event.attendees.get(j);
					
					FREObject freAttendee = FREObject.newObject("Object", null);
					freAttendee.setProperty("name",		FREObject.newObject( attendee.name ) );
					freAttendee.setProperty("email",	FREObject.newObject( attendee.email ) );					
					freAttendee.setProperty("status",	FREObject.newObject( attendee.status ) );
					freAttendees.setObjectAt(j, freAttendee);
				}
				freEvent.setProperty("attendees", freAttendees);
				
				// Index i matches the position in events, so the array has no gaps when every
				// event converts.
				freEvents.setObjectAt(i, freEvent);
			}
			
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}		
		return freEvents;
	}

}
