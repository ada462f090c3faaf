/*
 * Bridges a call from the AIR runtime to the map controller's setMapStyle. It reads the style
 * string from the first argument's "style" property and returns the controller's boolean result as
 * an FREObject.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetMapStyleFunction implements FREFunction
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
			boolean r = false;
			// When c.v is false the controller is never called and false is returned; a null first
			// argument passes a null style on.
			if (c.v)
			{
				String style = null;
				if (args[0] != null) {
					style = args[0].getProperty("style").getAsString();
				}
				r = c.controller().setMapStyle( style );
			}
			result = FREObject.newObject( r );
		} catch (Exception e) {
			FREUtils.handleException( e );
		}
		
		return result;
	}

}
