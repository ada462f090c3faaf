/*
 * Connects the AIR runtime to the Android calendar code. getFunctions builds the table of native
 * functions the runtime can call by name. controller() lazily creates one CalendarController per
 * context and passes this context in as its event dispatcher. Events that the controller side
 * raises through dispatchEvent are queued back to the runtime as asynchronous status events. The
 * version strings and the two Intent fields are static, so every context instance shares them.
 */
package com.elsarix.extension.calendar;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.calendar.controller.CalendarController;
import com.elsarix.extension.calendar.functions.AddEventFunction;
import com.elsarix.extension.calendar.functions.AuthorisationStatusFunction;
import com.elsarix.extension.calendar.functions.CalendarAddEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarEditEventWithUIFunction;
import com.elsarix.extension.calendar.functions.CalendarGetCalendarsFunction;
import com.elsarix.extension.calendar.functions.CalendarUpdateEventFunction;
import com.elsarix.extension.calendar.functions.GetEventsFunction;
import com.elsarix.extension.calendar.functions.HasAccessFunction;
import com.elsarix.extension.calendar.functions.ImplementationFunction;
import com.elsarix.extension.calendar.functions.IsSupportedFunction;
import com.elsarix.extension.calendar.functions.RemoveEventFunction;
import com.elsarix.extension.calendar.functions.RequestAccessFunction;
import com.elsarix.extension.calendar.functions.VDKFunction;
import com.elsarix.extension.calendar.functions.VersionFunction;
import com.elsarix.extension.calendar.util.IEventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class CalendarContext
		extends FREContext
		implements IEventDispatcher
{
	/**
	 * Public, non-final statics, so any code in the process can read or reassign them for all
	 * contexts.
	 */
	public static String VERSION			= "3.0";
	public static String IMPLEMENTATION		= "Android";
	
	public boolean v						= false;
	
	private CalendarController _controller	= null;
	
	/**
	 * Static holders shared by all contexts: a value stored here outlives the context that set it
	 * until something overwrites it.
	 */
	public static Intent addEventWithUIIntent = null;
	public static Intent editEventWithUIIntent = null;
	
	public CalendarContext()
	{
	}
	
	
	/**
	 *  [ AIR extension API ]
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A fresh map with fourteen entries is built on each call; the keys are the names the
		// ActionScript side uses, so renaming a key breaks that caller.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "isSupported",			new IsSupportedFunction() );
		functionMap.put( "version",				new VersionFunction() );
		functionMap.put( "implementation",		new ImplementationFunction() );
		functionMap.put( "vV2",					new VDKFunction() );
		functionMap.put( "authorisationStatus",	new AuthorisationStatusFunction() );
		functionMap.put( "hasAccess",			new HasAccessFunction() );
		functionMap.put( "requestAccess",		new RequestAccessFunction() );
		functionMap.put( "getEvents",			new GetEventsFunction() );
		functionMap.put( "addEvent",			new AddEventFunction() );
		functionMap.put( "addEventWithUI",		new CalendarAddEventWithUIFunction() );
		functionMap.put( "updateEvent",			new CalendarUpdateEventFunction() );
		functionMap.put( "removeEvent",			new RemoveEventFunction() );
		functionMap.put( "editEventWithUI",		new CalendarEditEventWithUIFunction() );
		functionMap.put( "getCalendars",		new CalendarGetCalendarsFunction() );
		return functionMap;
	}
	
	
	/**
	 * API Controller, created on first use
	 */
	public CalendarController controller()
	{
		// The first call fixes the controller's Activity to whatever getActivity() returns at that
		// moment, and later calls reuse it; the check is not synchronized.
		if (null == _controller)
		{
			_controller = new CalendarController( getActivity(), this );
		}
		return _controller;
	}
	

	/**
	 * Dispose and clean up resources
	 */
	@Override
	public void dispose()
	{

	}
	
	
	/**
	 * Lets the controller report status through the IEventDispatcher interface without depending
	 * on FREContext; dispatchStatusEventAsync queues the event for the runtime rather than running
	 * listeners inline.
	 */
	@Override
	public void dispatchEvent(String code, String data)
	{
		dispatchStatusEventAsync(code, data);
	}
	
}
