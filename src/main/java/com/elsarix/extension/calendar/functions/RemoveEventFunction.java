/*
 * Deletes, through the context's controller, the event whose id arrives as a string in the first
 * argument, and returns the controller's success flag. It returns false when ctx.v is false and
 * null on any exception.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

public class RemoveEventFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean success = false;
		
		try
		{
			CalendarContext ctx = (CalendarContext)context;
			if (ctx.v)
			{
				int eventID = Integer.parseInt( args[0].getAsString() );
				success = ctx.controller().removeEvent( eventID );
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
