/*
 * Removes the polyline whose overlay id is the first argument from the map fragment. It returns
 * false when that id cannot be read, and true once removePolyline returns without throwing.
 */
package com.elsarix.extension.nativemaps.functions.mapview.overlays;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.nativemaps.controller.NativeMapsController;

/**
 * Removes a polyline from the map
 */
public class NativeMapsRemovePolylineFunction implements FREFunction
{
	public static String	TAG			= "com.elsarix.NativeMaps::NativeMapsRemovePolyline";

	@Override
	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		Log.i( TAG, "call" );
		FREObject result = null;
		
		boolean ok = true;
		
		// The -1 only satisfies definite assignment; it is never passed on, since a parse failure
		// skips the removal.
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
				NativeMapsController.getMapFragment().removePolyline( overlayId );
				result = FREObject.newObject( true );
			}
			catch (FREWrongThreadException e1)
			{
				// The caller gets null on this path, distinct from the false returned for a parse
				// failure.
				Log.i( TAG, "ERROR happened" );
				
			}
		}
	
		return result;
	}
}
