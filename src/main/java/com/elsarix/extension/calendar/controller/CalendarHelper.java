/*
 * Holds static helpers for the calendar controller. getCalendarUriBase probes two calendar
 * provider authorities and returns the first that answers a query. The two conversion methods move
 * between the Recurrence object and an RRULE string: CalendarController uses the parser when
 * reading events and the builder when adding them. Both methods log their input or result to the
 * Android log.
 */
package com.elsarix.extension.calendar.controller;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarHelper 
{
	private static String TAG = CalendarExtension.ID+"::"+CalendarHelper.class.getSimpleName();
	
	
	public static String getCalendarUriBase( Activity act )
	{
        String calendarUriBase = null;
        Uri calendars = Uri.parse( "content://calendar/calendars" );
        Cursor managedCursor = null;
        try 
        {
        	managedCursor = act.managedQuery( calendars, null, null, null, null );
        } 
        catch ( Exception e ) 
        {
            e.printStackTrace();
        }
        if ( managedCursor != null ) 
        {
            calendarUriBase = "content://calendar/";
        } 
        else 
        {
        	calendars = Uri.parse( "content://com.android.calendar/calendars" );
            try 
            {
                managedCursor = act.managedQuery( calendars, null, null, null, null );
            } 
            catch ( Exception e ) 
            {
                e.printStackTrace();
            }
            if ( managedCursor != null ) 
            {
                calendarUriBase = "content://com.android.calendar/";
            }
        }
        return calendarUriBase;
    }
	
	
	
	
	/**
	 * Builds an RRULE string (FREQ, INTERVAL, and COUNT or UNTIL) from the recurrence.
	 */
	public static String convertRecurrenceToRuleString( Recurrence recurrence )
	{
		Log.d(TAG, String.format(Locale.UK, "convertRecurrenceToRuleString( %d, %s, %s, %d )", recurrence.interval, recurrence.frequency, recurrence.endDateString, recurrence.endCount ));
		// For example, frequency "weekly", interval 2 and endCount 5 give
		// "FREQ=WEEKLY;INTERVAL=2;COUNT=5;"; each part ends with a semicolon, including the last.
		String rrule = String.format( Locale.UK, "FREQ=%s;", recurrence.frequency.toUpperCase(Locale.UK) );
		if (recurrence.interval != 0)
			rrule += String.format(Locale.UK, "INTERVAL=%d;", recurrence.interval);
		
		// A positive endCount takes precedence, so UNTIL is written only when endCount is zero or
		// negative and endDate is set.
		if (recurrence.endCount > 0)
			rrule += String.format(Locale.UK, "COUNT=%d;", recurrence.endCount);
		else
		if (null != recurrence.endDate)
		{
			// SimpleDateFormat uses the default time zone, so UNTIL is local time with no trailing
			// Z.
			SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd'T'HHmmss", Locale.UK );
			rrule += String.format( Locale.UK, "UNTIL=%s;", format.format(recurrence.endDate) );
		}
		
		return rrule;
	}
	
	
	public static Recurrence convertRuleStringToRecurrence( String rrule )
	{
		Recurrence recurrence = new Recurrence();
		
		// For example, "FREQ=DAILY;INTERVAL=2;COUNT=3" gives frequency "daily", interval 2 and
		// endCount 3; any key matching none of the four branches is skipped.
		String[] params = rrule.split( ";" );
		for (int i=0; i<params.length; ++i)
		{
			String[] options = params[i].split( "=" );
			
			// Keys are matched with contains, not equals, and checked in this order, so the first
			// branch whose name appears in the key wins.
			if (options[0].contains("FREQ"))
			{
				recurrence.frequency = options[1].toLowerCase(Locale.UK);
			}
			else if (options[0].contains("INTERVAL"))
			{
				recurrence.interval = Integer.parseInt(options[1]);
			}
			else if (options[0].contains("COUNT"))
			{
				recurrence.endCount = Integer.parseInt(options[1]);
			}
			else if (options[0].contains("UNTIL"))
			{
				// UNTIL is a date-only value or a date and time, in UTC when it ends in Z.
				SimpleDateFormat format = new SimpleDateFormat( options[1].length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss", Locale.UK );
				// A trailing Z marks a UTC value; the longer pattern stops before the Z, and
				// parse(String) accepts the text that remains unread.
				if (options[1].endsWith( "Z" )) format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
				try 
				{
					// A value in neither form leaves endDate unset.
					recurrence.endDate = format.parse(options[1]);
				}
				catch(Exception e) {}
			}
		}
		
		Log.d(TAG,recurrence.toString());
		return recurrence;
	}
	
}
