package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Answers the calendar permission status from the controller: authorised, should_explain or
 * not_determined; unknown when v is false.
 */
public class AuthorisationStatusFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			CalendarContext ctx = (CalendarContext)context;
			String status = "unknown";
			if (ctx.v)
			{
				status = ctx.controller().authorisationStatus();
			}
			result = FREObject.newObject( status );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
