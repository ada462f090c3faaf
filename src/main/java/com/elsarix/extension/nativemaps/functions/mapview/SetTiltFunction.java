/*
 * Reads tilt, an animate flag and an integer duration from the first three arguments, in that
 * order, and passes them to the controller's setTilt, returning its boolean result.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetTiltFunction implements FREFunction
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
			boolean r = true;
			if (c.v)
			{
				double tilt = args[0].getAsDouble();
				boolean animate = args[1].getAsBool();
				int duration = args[2].getAsInt();
				r = c.controller().setTilt( tilt, animate, duration );
			}
			result = FREObject.newObject( r );
		} catch (Exception e) {
			FREUtils.handleException( e );
		}
		
		// Null when any step above throws, for example with fewer than three arguments; the
		// exception first goes to FREUtils.handleException.
		return result;
	}

}
