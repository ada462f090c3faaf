package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;

import java.util.List;

/**
 * Opens the system edit-event screen for the event id given as a string, rather than writing to
 * the calendar provider itself. Always returns null.
 */
public class CalendarEditEventWithUIFunction implements FREFunction
{
	public static String			TAG	= CalendarExtension.ID + "::" + CalendarEditEventWithUIFunction.class.getSimpleName();


	@Override
	public FREObject call ( FREContext context, FREObject[] args )
	{
		Log.d( TAG, "call()" );
		try
		{
			long eventId = Long.parseLong( args[ 0 ].getAsString() );
			
			//
			//	Edit event intent
			//
			Intent intent = new Intent( Intent.ACTION_EDIT )
				.setData( ContentUris.withAppendedId( Events.CONTENT_URI, eventId ) )
				.putExtra( "finishActivityOnSaveCompleted", true )
			;
			
			
			// As for adding: hand the edit intent to the separate activity when it resolves,
			// otherwise start the edit intent directly.
			//
			Intent editEventWithUIIntent = new Intent( context.getActivity(), CalendarAddEventWithUIActivity.class );
			PackageManager packageManager = context.getActivity().getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities(editEventWithUIIntent, 
					PackageManager.MATCH_DEFAULT_ONLY| 
					PackageManager.GET_RESOLVED_FILTER);
			
			if ( activities.size() > 0 )
			{
				CalendarContext.editEventWithUIIntent = intent;
				context.getActivity().startActivity( editEventWithUIIntent );
			}
			else
			{
				context.getActivity().startActivity( intent );
			}
		}
		catch ( Exception e )
		{
			Log.e( TAG, String.valueOf( e.getMessage() ) );
		}
		return null;
	}
}
