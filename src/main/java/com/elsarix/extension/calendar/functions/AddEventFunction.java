/*
 * Builds an EventObject from the ActionScript event passed as the first argument, copying its
 * dates, text fields, alarms, recurrence rules and attendees. It then hands the object to the
 * context's controller to insert and returns the new event id. The three arrays are read in turn
 * into the event's lists, and every date string goes through the same SimpleDateFormat. Any
 * failure, from a missing property to a date that does not match the pattern, lands in the single
 * catch, so the caller receives null instead of an id.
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
import java.util.Locale;

public class AddEventFunction implements FREFunction
{

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			FREObject eventObj = args[0];	
			
			// Date strings must match this pattern exactly, with a numeric zone offset after the
			// seconds; otherwise parse throws and the whole call returns null.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
					
			EventObject event = new EventObject();
			event.startDate 	= parser.parse(eventObj.getProperty("startDateString").getAsString());
			event.endDate 		= parser.parse(eventObj.getProperty("endDateString").getAsString());
			event.title 		= eventObj.getProperty("title").getAsString();
			event.location 		= eventObj.getProperty("location").getAsString();
			event.notes 		= eventObj.getProperty("notes").getAsString();
			event.allDay 		= eventObj.getProperty("allDay").getAsBool();
			
			String calendarIdString = eventObj.getProperty("calendarId").getAsString();
			// An empty calendarId leaves the field at whatever EventObject assigns; a non-numeric
			// one makes parseLong throw.
			if ( calendarIdString.length() > 0 )
			{
				event.calendarId    = Long.parseLong(calendarIdString);
			}
			
			
			// Alarms
			
			FREArray alarms 	= (FREArray) eventObj.getProperty("alarms");
			for (int i = 0; i < alarms.getLength(); i++)
			{
				EventAlarmObject alarm = new EventAlarmObject();
				
				FREObject alarmObj = alarms.getObjectAt(i);
				// Negates the offset and divides by 60, rounding to the nearest whole number: an
				// offset of -900 becomes 15, and -90 becomes 2 because 1.5 rounds up.
				alarm.offset = Math.round( alarmObj.getProperty("offset").getAsInt() * -1 / 60.0f );
				
				event.alarms.add(alarm);
			}
			
			
			FREArray recurrenceRules = (FREArray) eventObj.getProperty("recurrenceRules");
			for (int i = 0; i < recurrenceRules.getLength(); i++)
			{
				FREObject recurrenceObj = recurrenceRules.getObjectAt(i);
				
				Recurrence r = new Recurrence();
				r.interval		=	recurrenceObj.getProperty("interval").getAsInt();
				r.frequency		=	recurrenceObj.getProperty("frequency").getAsString();
				r.endCount		=	recurrenceObj.getProperty("endCount").getAsInt(); 
				r.endDateString	=	recurrenceObj.getProperty("endDateString").getAsString();
				if ( r.endDateString.length() > 0 )
				{
					r.endDate = parser.parse(r.endDateString);
				}
				
				event.recurrenceRules.add( r );
			}
			
			
			FREArray attendees 	= (FREArray) eventObj.getProperty("attendees");
			for (int i = 0; i < attendees.getLength(); i++)
			{
				Attendee attendee = new Attendee();
				
				FREObject attendeeObj		= attendees.getObjectAt(i);
				attendee.name				= attendeeObj.getProperty("name").getAsString();
				attendee.email				= attendeeObj.getProperty("email").getAsString();
				attendee.status				= attendeeObj.getProperty("status").getAsInt();
				
				event.attendees.add(attendee);
			}
			
			
			
			// Stays -1 when ctx.v is false, so the caller still gets a number rather than null.
			long eventID = -1;
			CalendarContext ctx = (CalendarContext)context;
			if (ctx.v)
			{
				eventID = ctx.controller().addEvent( event );
			}
			result = FREObject.newObject( eventID );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}

		return result;
	}

}
