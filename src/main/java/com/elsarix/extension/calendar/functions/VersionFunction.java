/*
 * Wraps CalendarContext.VERSION in an FREObject for ActionScript, reading neither the context nor
 * the arguments.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Answers the extension's version, CalendarContext.VERSION.
 */
public class VersionFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( CalendarContext.VERSION );
		}
		catch (Exception e)
		{
			// A failure to create the object is logged and the call answers null.
			FREUtils.handleException(e);
		}
		return result;
	}

}
