/*
 * Opens an add-event screen prefilled from the ActionScript event in the first argument instead of
 * writing to the calendar directly. It parses the dates, reads the text fields and calendar id,
 * and packs them into an ACTION_INSERT intent on Events.CONTENT_URI. Each recurrence rule is
 * turned into an rrule string with CalendarHelper. The intent is then either handed over through
 * the static CalendarContext.addEventWithUIIntent to CalendarAddEventWithUIActivity, or started as
 * is when that activity cannot be resolved. The function always returns null, and errors are only
 * logged.
 */
package com.elsarix.extension.calendar.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarAddEventWithUIFunction implements FREFunction
{
	public static String			TAG	= CalendarExtension.ID + "::" + CalendarAddEventWithUIFunction.class.getSimpleName();


	@Override
	public FREObject call ( FREContext context, FREObject[] args )
	{
		Log.d( TAG, "call()" );
		try
		{
			FREObject event = args[ 0 ];
			String startDateString = event.getProperty( "startDateString" ).getAsString();
			String endDateString = event.getProperty( "endDateString" ).getAsString();
			
			// A parse failure on any date string jumps to the catch, so no screen opens.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
			Date startDate = parser.parse(startDateString);
			Date endDate = parser.parse(endDateString);
						
			String title 		= event.getProperty("title").getAsString();
			String location 	= event.getProperty("location").getAsString();
			String notes 		= event.getProperty("notes").getAsString();
			boolean allDay 		= event.getProperty("allDay").getAsBool();
			
			// Falls back to calendar 1 when the caller passes an empty calendarId.
			long calendarId     = 1;
			String calendarIdString = event.getProperty("calendarId").getAsString();
			if ( calendarIdString.length() > 0 )
			{
				calendarId  = Long.parseLong(calendarIdString);
			}
			
			Log.i( TAG, String.format( "event.getProperty( calendarId )=%s calendarId=%d", calendarIdString, calendarId ));
			
			
			//
			//	Add event intent
			//
			Intent intent = new Intent(Intent.ACTION_INSERT)
				.setData(Events.CONTENT_URI)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime())
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime())
				.putExtra(Events.ALL_DAY, allDay)
				.putExtra(Events.TITLE, title)
				.putExtra(Events.DESCRIPTION, notes)
				.putExtra(Events.EVENT_LOCATION, location)
				.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
				.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT)
				.putExtra( Events.CALENDAR_ID, calendarId )
				.putExtra( "finishActivityOnSaveCompleted", true )
			;
					
			
			
			
			
			//
			//	Format the recurrence rules into a rule string
			//
			FREArray recurrenceRules = (FREArray) event.getProperty( "recurrenceRules" );
			for (int i = 0; i < recurrenceRules.getLength(); i++)
			{
				FREObject recurrenceObj = recurrenceRules.getObjectAt(i);
				
				Recurrence r = new Recurrence();
				r.interval		=	recurrenceObj.getProperty("interval").getAsInt();
				r.frequency		=	recurrenceObj.getProperty("frequency").getAsString();
				r.endCount		=	recurrenceObj.getProperty("endCount").getAsInt(); 
				r.endDateString	=	recurrenceObj.getProperty("endDateString").getAsString();
				Log.d( TAG, r.toString() );
				
				if ( r.endDateString.length() > 0 )
				{
					r.endDate = parser.parse(r.endDateString);
				}				
				String recurrenceRule = CalendarHelper.convertRecurrenceToRuleString( r );
				// Empty rule strings are skipped. Because putExtra replaces an existing key, when
				// several rules produce text only the last one stays on the intent.
				if ( recurrenceRule.length() > 0 )
				{
					intent.putExtra( "rrule", recurrenceRule );
					Log.i( TAG, String.format( "Added recurrence rule: %s", recurrenceRule ) );
				}
			}
			
			
			
			
			// If the separate add event activity can be resolved, hand the
			// insert intent to it and start that activity; otherwise start
			// the insert intent directly.
			//
			Intent addEventWithUIIntent = new Intent( context.getActivity(), CalendarAddEventWithUIActivity.class );
			PackageManager packageManager = context.getActivity().getPackageManager();
			// MATCH_DEFAULT_ONLY limits the query to activities that startActivity would reach for
			// this explicit intent, so an empty list means launching it would find nothing.
			List<ResolveInfo> activities = packageManager.queryIntentActivities(addEventWithUIIntent, 
					PackageManager.MATCH_DEFAULT_ONLY| 
					PackageManager.GET_RESOLVED_FILTER);
			
			if ( activities.size() > 0 )
			{
				// The insert intent is stored before the launch, because the intent passed to
				// startActivity carries none of the event data itself.
				CalendarContext.addEventWithUIIntent = intent;
				context.getActivity().startActivity( addEventWithUIIntent );
			}
			else
			{
				context.getActivity().startActivity( intent );
			}
		}
		catch ( Exception e )
		{
			// String.valueOf turns a null message into the text "null", so the log call always
			// gets a non-null string.
			Log.e( TAG, String.valueOf( e.getMessage() ) );
		}
		return null;
	}
}
