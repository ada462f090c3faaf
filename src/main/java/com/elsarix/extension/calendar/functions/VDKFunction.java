package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.util.FREUtils;

/**
 * Checks the developer key in args[0]. How a key is checked is not part of this code, so no key
 * is accepted: v stays false and false is returned.
 */
public class VDKFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			String key = args[0].getAsString();
			FREUtils.log( "VDKFunction", "key of %d characters not accepted", key.length() );
			
			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			FREUtils.handleException(e);
		}
		return result;
	}

}
