/*
 * Switches the controller's user-location display from the first argument's boolean and returns
 * the controller's boolean result.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class ShowUserLocationFunction implements FREFunction
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			NativeMapsContext c = (NativeMapsContext) context;
			// Starts true, so when c.v is false the controller is skipped and true is returned.
			boolean r = true;
			if (c.v)
			{
				boolean b = args[0].getAsBool();
				r = c.controller().showUserLocation( b );
			}
			result = FREObject.newObject( r );
		} catch (Exception e) {
			FREUtils.handleException( e );
		}
		
		return result;
	}

}
