package com.elsarix.extension.calendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Starts the system insert or edit screen whose intent CalendarContext holds, and finishes when
 * that screen returns.
 */
public class CalendarAddEventWithUIActivity extends Activity
{
	public static final String	TAG				= CalendarAddEventWithUIActivity.class.getSimpleName();
	
	private static final int	EVENT_REQUEST	= 21;
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Only the function that started this activity has set an intent; it is taken once.
		Intent intent = (null != CalendarContext.addEventWithUIIntent) 
				? CalendarContext.addEventWithUIIntent 
				: CalendarContext.editEventWithUIIntent;
		CalendarContext.addEventWithUIIntent = null;
		CalendarContext.editEventWithUIIntent = null;
		
		FREUtils.log( TAG, "onCreate( %s )", intent );
		if (null != intent)
		{
			startActivityForResult( intent, EVENT_REQUEST );
		}
		else
		{
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		FREUtils.log( TAG, "onActivityResult( %d, %d )", requestCode, resultCode );
		finish();
	}
	
}
