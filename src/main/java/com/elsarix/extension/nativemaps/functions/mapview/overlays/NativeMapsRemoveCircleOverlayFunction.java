/*
 * Removes a circle overlay by id and answers whether the map fragment removed it, logging under
 * its own tag and with no check of v.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

/**
 * Removes a circle from the map
 */
public class NativeMapsRemoveCircleOverlayFunction implements FREFunction
{
	public static String	TAG			= "com.elsarix.NativeMaps::NativeMapsRemoveCircleOverlay";

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		Log.i( TAG, "call" );
		FREObject result = null;
		
		// Cleared when the id cannot be read, which sends the call down the false branch.
		boolean ok = true;
		
		// Replaced by the parsed id; kept only on the failure path, where it is never used.
		int overlayId 			= -1;
		

		try
		{
			//Parse the overlay id
			overlayId 				= passedArgs[0].getAsInt();
		}		
		catch (Exception e)
		{
			ok = false;
		}
		
	
		// An unreadable id answers false; if even that Boolean cannot be made, null is returned.
		if (!ok)
		{
			Log.i( TAG, "Could not parse supplied parameters." );
		
			try
			{
				result = FREObject.newObject( false );
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			try
			{
				// False when no circle has this id.
				boolean removed = NativeMapsController.getMapFragment().removeCircleOverlay( overlayId );
				result = FREObject.newObject( removed );
			}
			catch (FREWrongThreadException e1)
			{
				Log.i( TAG, "ERROR happened" );
			}
		}
	
		return result;
	}
}
