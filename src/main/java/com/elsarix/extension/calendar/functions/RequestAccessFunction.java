package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Asks the user for both calendar permissions. The answer arrives later as an
 * "authorisation:changed" status event. Returns false when v is false.
 */
public class RequestAccessFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			CalendarContext ctx = (CalendarContext)context;
			boolean success = false;
			if (ctx.v)
			{
				success = ctx.controller().requestAccess();
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
