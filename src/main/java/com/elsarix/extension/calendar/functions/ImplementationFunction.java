/*
 * Wraps the fixed implementation string of CalendarContext in an FREObject and hands it back; the
 * arguments are not read.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Answers the platform this implementation is for, CalendarContext.IMPLEMENTATION.
 */
public class ImplementationFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( CalendarContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			// If wrapping fails the error is logged and null is returned.
			FREUtils.handleException(e);
		}
		return result;
	}

}
