package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * The calendar provider is on every Android device AIR runs on, so this answers true.
 */
public class IsSupportedFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
