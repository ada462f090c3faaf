/*
 * Creates a new CalendarContext on each createContext call and publishes it through static fields
 * here and in FREUtils; dispose clears only this class's copy.
 */
package com.elsarix.extension.calendar;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.calendar.util.FREUtils;

public class CalendarExtension
	implements FREExtension
{
	public static String ID						= "com.elsarix.Calendar";
	
	public static FREContext context			= null;
	
	
	@Override
	public FREContext createContext( String id )
	{
		// The id argument is ignored, so every context name yields the same context type.
		context = new CalendarContext();
		
		FREUtils.ID = ID;
		FREUtils.context = context;
		
		return context;
	}
	
	
	@Override
	public void initialize()
	{		
	}
	
	
	@Override
	public void dispose()
	{
		context = null;
	}

}
