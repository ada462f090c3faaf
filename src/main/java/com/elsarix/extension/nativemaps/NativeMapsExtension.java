/*
 * Gives the AIR runtime its maps context: createContext makes a NativeMapsContext and stores it
 * statically for FREUtils too, and dispose clears the extension's field.
 */
package com.elsarix.extension.nativemaps;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class NativeMapsExtension
	implements FREExtension
{
	public static String ID						= "com.elsarix.NativeMaps";
	
	public static FREContext context			= null;
	
	
	@Override
	public FREContext createContext( String id )
	{
		// Each call replaces the shared context and repoints FREUtils at it.
		context = new NativeMapsContext();
		
		FREUtils.context = context;
		
		return context;
	}
	
	
	/**
	 * Nothing is prepared here; all state is made in createContext.
	 */
	@Override
	public void initialize()
	{		
	}
	
	
	@Override
	public void dispose()
	{
		context = null;
	}

}
