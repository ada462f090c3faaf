/*
 * Returns, as a boolean, whether the controller supports projection. It answers false without
 * asking the controller when nmContext.v is false, and returns null instead if an exception is
 * handled.
 */
package com.elsarix.extension.nativemaps.functions.projection;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.nativemaps.NativeMapsContext;

public class IsSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{	
		FREObject returnValue = null;
		try
		{
			NativeMapsContext nmContext = (NativeMapsContext) context;
			
			boolean isSupported = false;
			if (nmContext.v)
			{
				isSupported = nmContext.controller().projection_isSupported();
			}
			returnValue = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );	
		}
		return returnValue;
	}

}
