/*
 * Reorders Android views so the map surface and the AIR surface stack in a fixed order.
 * fixBaseViewZOrder moves the AIR surface to the bottom of its parent once per process.
 * fixMapViewZOrder finds the map surface by a depth-first search of the content view and re-adds
 * it as a media overlay at index 0. Exceptions are passed to FREUtils.handleException.
 */
package com.elsarix.extension.nativemaps.view;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elsarix.extension.nativemaps.util.FREUtils;

public class ViewOrderHelper
{
	public static final String TAG 					= ViewOrderHelper.class.getSimpleName();
	
	/**
	 * Set only after a successful move, so a missing view or parent lets a later call try again.
	 */
	public static Boolean hasFixedViewZOrder 		= false;
	
	
	public static void fixBaseViewZOrder()
	{
		try
		{
			//
			// Check we only alter the Z order one time
			//
			if (!hasFixedViewZOrder)
			{
				FREUtils.log( TAG, "fixBaseViewZOrder()" );
				
		        //
		        // Move the AIR view to the bottom of the Z-order.
		        //
				SurfaceView airView = (SurfaceView)FREUtils.getAIRWindowSurfaceView();	
				if (airView != null)
				{
					ViewGroup apv = (ViewGroup)airView.getParent();
					if (apv != null)
					{
						// A view must be detached before it can be re-added at index 0. Clearing
						// both z-order flags keeps this surface behind the others.
						apv.removeView( airView );
						airView.setZOrderMediaOverlay( false );
						airView.setZOrderOnTop( false );
						airView.requestFocus();
						apv.addView( airView, 0 );	// add to the bottom of the Z-order
						
						hasFixedViewZOrder = true;
					}
				}
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
	}
	
	
	
	public static void fixMapViewZOrder( Activity activity )
	{
		FREUtils.log( TAG, "fixMapViewZOrder()" );
		
		try
		{
			ViewGroup viewGroup = (ViewGroup)activity.findViewById( android.R.id.content );
			SurfaceView mapView = (SurfaceView)findMapSurfaceView( viewGroup );		
			if (mapView != null)
			{
				ViewGroup mpv = (ViewGroup)mapView.getParent();
				mpv.removeView( mapView );
				// A media-overlay surface draws above regular surfaces such as the AIR one, but
				// behind the window itself.
				mapView.setZOrderMediaOverlay( true );
				mpv.addView( mapView, 0 );	// add to the bottom of the Z-order

			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}		
	}
	

	
	public static View findMapSurfaceView( ViewGroup viewGroup )
	{
		if (viewGroup == null) return null;
		
		try
		{
			for (int i=0; i < viewGroup.getChildCount(); i++)
			{
				View v = viewGroup.getChildAt( i );
				if (v instanceof ViewGroup)
				{
					v = findMapSurfaceView( (ViewGroup)v );
					if (v != null)
					{
						return v;
					}
				}
				else if (v instanceof SurfaceView)
				{
					// Returns the first non-group SurfaceView, searching depth-first, whose class
					// name contains "maps".
					if (v.getClass().getName().indexOf( "maps" ) > -1)
					{
						FREUtils.log( TAG, "Found MAP view: " + v.getClass().getName() );
						return v;
					}
				}
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( e );
		}
		return null;		
	}
	

}
