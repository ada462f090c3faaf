/*
 * Lists the device's calendars by querying CalendarContract.Calendars through the activity. Each
 * row is copied into a plain ActionScript object holding id, account, display name, name and
 * colour. The result array is sized from the cursor count and filled in cursor order. If an
 * exception occurs before the array is made, the caller gets null; if it occurs later, the caller
 * gets the partly filled array.
 */
package com.elsarix.extension.calendar.functions;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.util.FREUtils;

public class CalendarGetCalendarsFunction implements FREFunction
{
	public static String TAG = CalendarExtension.ID + "::" + CalendarGetCalendarsFunction.class.getSimpleName();
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		FREArray freCalendars = null;
		
		try
		{
			Uri calendarContractUri   = CalendarContract.Calendars.CONTENT_URI;
			// The numbered column positions below are what the getInt and getString calls read, so
			// reordering this projection changes which value lands in each property.
			String[] projection     = new String[]{
					 CalendarContract.Calendars._ID,						//0
					 CalendarContract.Calendars.ACCOUNT_NAME,				//1
					 CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,		//2
					 CalendarContract.Calendars.NAME,						//3
					 CalendarContract.Calendars.CALENDAR_COLOR };			//4
			                      
			Cursor calendarCursor = context.getActivity().managedQuery( calendarContractUri, projection, null, null, null);
			
			
			int i = 0;
			freCalendars = FREArray.newArray(calendarCursor.getCount());
			for( calendarCursor.moveToFirst(); !calendarCursor.isAfterLast(); calendarCursor.moveToNext() )
			{
				Log.i( TAG, String.format( "Calendar: [%d] %s@%s", 
						calendarCursor.getInt(0),
						calendarCursor.getString(1),
						calendarCursor.getString(2) ) );
				
				FREObject freCalendar = FREObject.newObject("Object", null);
				freCalendar.setProperty("id",					FREObject.newObject( calendarCursor.getInt( 0 ) ) );
				freCalendar.setProperty("account",				FREObject.newObject( calendarCursor.getString( 1 ) ) );
				freCalendar.setProperty("displayName", 			FREObject.newObject( calendarCursor.getString( 2 ) ) );
				freCalendar.setProperty("name",					FREObject.newObject( calendarCursor.getString( 3 ) ) );
				freCalendar.setProperty("colour",				FREObject.newObject( calendarCursor.getInt( 4 ) ) );
				// i tracks the array slot separately from the cursor position, starting at 0 for
				// the first row.
				freCalendars.setObjectAt(i++, freCalendar);
			}
			
		}
		catch( Exception e )
		{
			FREUtils.handleException( e );
		}
		
		return freCalendars;
	}
}
