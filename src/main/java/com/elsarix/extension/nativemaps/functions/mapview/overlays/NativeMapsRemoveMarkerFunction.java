package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;
import com.elsarix.extension.nativemaps.util.FREUtils;

/**
 * Removes the marker with the id in args[0]; false when v is false or the id is unknown.
 */
public class NativeMapsRemoveMarkerFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		
		try
		{
			NativeMapsContext c = (NativeMapsContext) context;
			boolean success = false;
			if (c.v)
			{
				int markerId = args[0].getAsInt();
				success = NativeMapsController.getMapFragment().removeMarker( markerId );
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return result;
	}
	
}
