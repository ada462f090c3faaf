/*
 * Writes changes to an existing calendar event. The ActionScript event in the first argument
 * supplies the id, dates, text fields, all-day flag, calendar id and recurrence rules. These are
 * collected into ContentValues and applied with a single ContentResolver update on that event's
 * URI. The call returns true when at least one row changed and false when none did; any exception
 * is printed and the call returns null, so callers see three outcomes rather than two.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUpdateEventFunction implements FREFunction
{
	public static String			TAG	= CalendarExtension.ID + "::" + CalendarUpdateEventFunction.class.getSimpleName();
	


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		
		Log.i( TAG, "call()" );		
		FREObject result = null;
		try
		{
			FREObject event = args[0];
			
			// The id arrives as a string and must hold a plain integer; anything else throws
			// before any values are built.
			int eventId 	= Integer.parseInt( event.getProperty("id").getAsString() );
			Log.d( TAG, String.format( Locale.UK, "event id = %d", eventId ) );
			
			String startDateString = event.getProperty("startDateString").getAsString();
			String endDateString = event.getProperty("endDateString").getAsString();
			
			// The same parser also reads the recurrence end dates in the loop below.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
			Date startDate = parser.parse(startDateString);
			Date endDate = parser.parse(endDateString);
			
			String title 		= event.getProperty("title").getAsString();
			String location 	= event.getProperty("location").getAsString();
			String notes 		= event.getProperty("notes").getAsString();
			boolean allDay 		= event.getProperty("allDay").getAsBool();
			
			// An empty calendarId sets the event's calendar to 1, since CALENDAR_ID is always
			// written below.
			long calendarId     = 1;
			String calendarIdString = event.getProperty("calendarId").getAsString();
			if ( calendarIdString.length() > 0 )
			{
				calendarId  = Long.parseLong(calendarIdString);
			}
			
			ContentValues eventValues = new ContentValues();
			eventValues.put( Events.DTSTART, startDate.getTime() );
			eventValues.put( Events.DTEND, endDate.getTime() );
			eventValues.put( Events.ALL_DAY, allDay );
			eventValues.put( Events.TITLE, title );
			eventValues.put( Events.DESCRIPTION, notes );
			eventValues.put( Events.EVENT_LOCATION, location );
			eventValues.put( Events.AVAILABILITY, Events.AVAILABILITY_BUSY );
			eventValues.put( Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT );
			eventValues.put( Events.CALENDAR_ID, calendarId );
			

			
			//
			//	Format the recurrence rules into a rule string
			//
			FREArray recurrenceRules = (FREArray) event.getProperty( "recurrenceRules" );
			for (int i = 0; i < recurrenceRules.getLength(); i++)
			{
				FREObject recurrenceObj = recurrenceRules.getObjectAt(i);
				
				Recurrence r = new Recurrence();
				r.interval      =   recurrenceObj.getProperty("interval").getAsInt();
				r.frequency     =   recurrenceObj.getProperty("frequency").getAsString();
				r.endCount      =   recurrenceObj.getProperty("endCount").getAsInt(); 
				r.endDateString =   recurrenceObj.getProperty("endDateString").getAsString();
				Log.d( TAG, r.toString() );
				
				if ( r.endDateString.length() > 0 )
				{
					r.endDate = parser.parse(r.endDateString);
				}				
				String recurrenceRule = CalendarHelper.convertRecurrenceToRuleString( r );
				// ContentValues keeps one value per key, so with several non-empty rules only the
				// last is written. With no rules, RRULE is absent from the values and the update
				// leaves the stored rule alone.
				if ( recurrenceRule.length() > 0 )
				{
					eventValues.put( Events.RRULE, recurrenceRule );
					Log.d( TAG, String.format( "Added recurrence rule: %s", recurrenceRule ) );
				}
			}
				
			
			//
			//	Do the update
			//
			Uri eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
			int numUpdated = context.getActivity().getContentResolver().update(
					eventUri, 
					eventValues, 
					null, 
					null);		
			Log.d( TAG, String.format( Locale.UK, "numUpdated=%d", numUpdated ));
			
			// A count of 0, as when no event has that id, gives false; any positive count gives
			// true.
			result = FREObject.newObject( numUpdated > 0 );
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

}
