/*
 * Forwards an integer map type from the first argument to the controller's setMapType and hands
 * its boolean result back to the runtime.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetMapTypeFunction implements FREFunction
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
			// Starts true, so the caller sees true when c.v is false and the controller is
			// skipped.
			boolean r = true;
			if (c.v)
			{
				int type = args[0].getAsInt();
				r = c.controller().setMapType( type );
			}
			result = FREObject.newObject( r );
		} catch (Exception e) {
			FREUtils.handleException( e );
		}
		
		return result;
	}

}
