/*
 * Reads and writes the Android calendar provider on behalf of the extension. The authorisation
 * methods pass the fixed read/write permission pair to Authorisation. getEvents expands event
 * occurrences in a time range, then runs one reminder query and one attendee query per kept
 * occurrence, keyed by event id. addEvent inserts the event row first, because its new id is
 * needed to link the reminder and attendee rows inserted after it. removeEvent deletes an event
 * row by id.
 */
package com.elsarix.extension.calendar.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.elsarix.extension.calendar.objects.Attendee;
import com.elsarix.extension.calendar.objects.EventAlarmObject;
import com.elsarix.extension.calendar.objects.EventObject;
import com.elsarix.extension.calendar.objects.Recurrence;
import com.elsarix.extension.calendar.permissions.Authorisation;
import com.elsarix.extension.calendar.util.FREUtils;
import com.elsarix.extension.calendar.util.IEventDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarController 
{
	public final static String TAG = CalendarController.class.getSimpleName();

	/**
	 * The same two-permission array is passed to every Authorisation call, so both are checked or
	 * requested together.
	 */
	private String[]						_permissions;
	private Authorisation					_auth;

	public Activity							activity;
	public IEventDispatcher					dispatcher;
	
	
	public CalendarController( Activity activity, IEventDispatcher dispatcher )
	{
		this.activity		= activity;
		this.dispatcher		= dispatcher;
		
		_auth				= new Authorisation( this.activity, this.dispatcher );
		_permissions		= new String[] 
		{ 
			"android.permission.READ_CALENDAR", 
			"android.permission.WRITE_CALENDAR" 
		};
	}
	
	
	public String authorisationStatus()
	{
		FREUtils.log( TAG, "authorisationStatus()" );
		// hasPermissions is checked first; shouldExplainPermissions is consulted only when that
		// fails, choosing between "should_explain" and "not_determined".
		return _auth.hasPermissions( _permissions ) 
				? "authorised" 
				: (_auth.shouldExplainPermissions( _permissions ) ? "should_explain" : "not_determined");
	}
	
	
	public boolean hasAccess()
	{
		FREUtils.log( TAG, "hasAccess()" );
		return _auth.hasPermissions( _permissions );
	}
	
	
	public boolean requestAccess()
	{
		FREUtils.log( TAG, "requestAccess()" );
		return _auth.requestPermissions( _permissions );
	}
	
	
	public ArrayList<EventObject> getEvents( Date startDate, Date endDate, int calendarId ) 
	{
		// Used only to format the log line; the fixed UK locale keeps the output independent of
		// the device locale.
		SimpleDateFormat parser = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );
		FREUtils.log( TAG, "getEvents( %s, %s, %d )", parser.format(startDate), parser.format(endDate), calendarId );
		
		ArrayList<EventObject> events = new ArrayList<EventObject>();
		

		ContentResolver cr = activity.getContentResolver();
		String[] proj = 
			{ 
				CalendarContract.Instances._ID, 
				CalendarContract.Instances.BEGIN, 
				CalendarContract.Instances.END, 
				CalendarContract.Instances.EVENT_ID, 
				CalendarContract.Instances.TITLE,
				CalendarContract.Instances.DTSTART,
				CalendarContract.Instances.DTEND,
				CalendarContract.Instances.EVENT_LOCATION,
				CalendarContract.Instances.DESCRIPTION,
				CalendarContract.Instances.ALL_DAY,
				CalendarContract.Instances.CALENDAR_ID,
				CalendarContract.Instances.EVENT_TIMEZONE,
				CalendarContract.Instances.RRULE
			};
		
		String[] alarmsProj = 
			{ 
				CalendarContract.Reminders._ID,
				CalendarContract.Reminders.EVENT_ID,
				CalendarContract.Reminders.METHOD,
				CalendarContract.Reminders.MINUTES 
			};
		String alarmsSelection = 
			CalendarContract.Reminders.EVENT_ID + " = ? ";
			
		String[] attendeeProj = 
			{
				CalendarContract.Attendees._ID,
				CalendarContract.Attendees.EVENT_ID,
				CalendarContract.Attendees.ATTENDEE_NAME,
				CalendarContract.Attendees.ATTENDEE_EMAIL,
				CalendarContract.Attendees.ATTENDEE_STATUS,
			};
		String attendeeSelection = 
			CalendarContract.Attendees.EVENT_ID + " = ? ";
		
		
		// Instances.query takes begin and end as epoch milliseconds and returns one row per
		// occurrence, so a recurring event contributes a row for each repeat in range; calendar
		// filtering happens in the loop below, not in the query.
		Cursor cursor = CalendarContract.Instances.query( cr, proj, startDate.getTime(), endDate.getTime() );
		
		cursor.moveToFirst();
		// Indexes below follow the order of proj: 1 BEGIN, 2 END, 3 EVENT_ID, 4 TITLE, 10
		// CALENDAR_ID, 12 RRULE. Reordering proj breaks them.
		for (int i=0; i<cursor.getCount(); ++i)
		{
			// A calendarId of -1 keeps rows from every calendar; any other value, for example 3,
			// keeps only rows whose CALENDAR_ID is 3.
			if (calendarId==-1  ||  calendarId==cursor.getLong(10))
			{
				EventObject event 		= new EventObject();
				// EVENT_ID rather than the instance _ID, so all occurrences of one recurring event
				// share this id, and the reminder and attendee lookups below use it.
				event.id 				= cursor.getLong( 3 );
				event.calendarId		= cursor.getLong( 10 );
				// The occurrence's own BEGIN and END: a recurring event's DTSTART is the series
				// start, and its DTEND is null.
				event.startDate 		= new Date(cursor.getLong( 1 ));
				event.endDate 			= new Date(cursor.getLong( 2 ));
				event.title 			= cursor.getString( 4 );
				event.location 			= cursor.getString( 7 );
				event.notes				= cursor.getString( 8 );
				event.allDay			= (cursor.getInt( 9 ) == 1);
				// The projection has no URL column, so url is set to an empty string.
				event.url				= "";
				
				String recurrenceString = cursor.getString( 12 );
				if (null!=recurrenceString  &&  recurrenceString.length() > 0)
				{
					Recurrence r = CalendarHelper.convertRuleStringToRecurrence( recurrenceString );
					// The raw RRULE is kept beside the parsed fields so nothing lost in parsing is
					// dropped from the result.
					r.recurrenceString = 	recurrenceString;
					event.recurrenceRules.add( r );
				}
				
				// Runs once per kept occurrence: a recurring event that occurs five times in range
				// has its reminders queried five times.
				Cursor curAlarms = cr.query(
						CalendarContract.Reminders.CONTENT_URI, 
						alarmsProj, 
						alarmsSelection, 
						new String[] { Long.toString(event.id) }, 
						null);
				curAlarms.moveToFirst();
				
				for (int j=0; j<curAlarms.getCount(); ++j)
				{
					EventAlarmObject alarm = new EventAlarmObject();
					// Reminder minutes become a negative offset in seconds: 15 minutes gives 15 *
					// -1 * 60 = -900.
					alarm.offset = curAlarms.getInt( 3 ) * -1 * 60;
					
					event.alarms.add( alarm );
					curAlarms.moveToNext();
				}
				curAlarms.close();
					
				
				Cursor curAttendees = cr.query(
						CalendarContract.Attendees.CONTENT_URI, 
						attendeeProj, 
						attendeeSelection, 
						new String[] { Long.toString(event.id) }, 
						null);
				curAttendees.moveToFirst();
				
				for (int j=0; j<curAttendees.getCount(); ++j)
				{
					Attendee attendee = new Attendee();
					attendee.name		= curAttendees.getString( 2 );
					attendee.email		= curAttendees.getString( 3 );
					// ATTENDEE_STATUS is copied as the provider's raw integer, with no mapping.
					attendee.status		= curAttendees.getInt( 4 );
					
					event.attendees.add( attendee );
					curAttendees.moveToNext();
				}
				curAttendees.close();
					
				events.add( event );
			}
			cursor.moveToNext();
		}
		cursor.close();
	
		return events;
	}
	
	
	public long addEvent( EventObject event )
	{
		ContentResolver cr = activity.getContentResolver();
		
		ContentValues values 	= new ContentValues();
		// Start and end are stored as epoch milliseconds, with the device's default time zone
		// recorded as the event zone.
		values.put( CalendarContract.Events.DTSTART, event.startDate.getTime() );
		values.put( CalendarContract.Events.DTEND, event.endDate.getTime() );
		values.put( CalendarContract.Events.TITLE, event.title );
		values.put( CalendarContract.Events.EVENT_LOCATION, event.location );
		values.put( CalendarContract.Events.DESCRIPTION, event.notes );
		values.put( CalendarContract.Events.ALL_DAY, (event.allDay?1:0) );
		values.put( CalendarContract.Events.HAS_ALARM, (event.alarms.size()>0) );
		values.put( CalendarContract.Events.CALENDAR_ID, event.calendarId );
		values.put( CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID() );
		
		// Only the first recurrence rule is written and any others are ignored; an empty rule
		// string leaves RRULE unset, so the event is stored as non-recurring.
		if (event.recurrenceRules.size() > 0)
		{
			Recurrence r = event.recurrenceRules.get( 0 );
			String recurrenceRule = CalendarHelper.convertRecurrenceToRuleString( r );
			if (recurrenceRule.length() > 0)
				values.put( CalendarContract.Events.RRULE, recurrenceRule );
		}
		
		Uri eventUri 		= cr.insert( CalendarContract.Events.CONTENT_URI, values );
		// The new row id is the last path segment of the URI that insert returns, for example 42
		// from .../events/42; this depends on the insert returning a URI.
		long eventID 		= Long.parseLong( eventUri.getLastPathSegment() );
		
		// add alarms
		//
		for ( EventAlarmObject alarm : event.alarms )
		{
			// One alert-method reminder row per alarm, with alarm.offset written unchanged as
			// MINUTES.
			ContentValues reminders = new ContentValues();
			reminders.put( CalendarContract.Reminders.EVENT_ID, eventID );
			reminders.put( CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT );
			reminders.put( CalendarContract.Reminders.MINUTES, alarm.offset );

			cr.insert( CalendarContract.Reminders.CONTENT_URI, reminders);
		}
		
		// add attendees
		//
		for ( Attendee attendee : event.attendees )
		{
			ContentValues attendeeValues = new ContentValues();
			attendeeValues.put( CalendarContract.Attendees.EVENT_ID, eventID );
			attendeeValues.put( CalendarContract.Attendees.ATTENDEE_NAME, attendee.name );
			attendeeValues.put( CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.email );
			attendeeValues.put( CalendarContract.Attendees.ATTENDEE_STATUS, attendee.status );
			
			cr.insert( CalendarContract.Attendees.CONTENT_URI, attendeeValues );
		}
			
			
		return eventID;
	}
	
	
	public boolean removeEvent( int eventId )
	{
		// The int id is turned into a string selection argument; the method returns true only if
		// at least one row was deleted, so an unknown id gives false.
		String[] selArgs = new String[] { Long.toString(eventId) };
		int deleted = activity.getContentResolver().delete(
				CalendarContract.Events.CONTENT_URI, 
				CalendarContract.Events._ID + " = ? ", 
				selArgs);
		
		return (deleted > 0);
	}
	
	
	

}
