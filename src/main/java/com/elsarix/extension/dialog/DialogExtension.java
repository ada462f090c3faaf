/*
 * Creates a DialogContext for AIR and keeps the latest one in a static field, which dispose
 * clears; initialize does nothing.
 */
package com.elsarix.extension.dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DialogExtension
	implements FREExtension
{
	public static String ID						= "com.elsarix.Dialog";
	
	public static FREContext context			= null;
	
	
	@Override
	public FREContext createContext( String id )
	{
		context = new DialogContext();
		return context;
	}
	
	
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
