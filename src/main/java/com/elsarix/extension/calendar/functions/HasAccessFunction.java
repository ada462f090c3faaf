/*
 * Asks the controller for access only when the calendar context's v flag is set, and hands the
 * boolean back to ActionScript.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Answers whether both calendar permissions are granted; false when v is false.
 */
public class HasAccessFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			CalendarContext ctx = (CalendarContext)context;
			boolean hasAccess = false;
			if (ctx.v)
			{
				hasAccess = ctx.controller().hasAccess();
			}
			result = FREObject.newObject( hasAccess );
		}
		catch (Exception e)
		{
			// On any exception the result stays null, so ActionScript receives null rather than
			// false.
			FREUtils.handleException(e);
		}
		return result;
	}

}
