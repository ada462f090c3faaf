package com.elsarix.extension.dialog.theme;

/**
 * The ActionScript theme type turned into the Android theme a dialog is built with: "light" and
 * "dark" give the device's light and dark alert dialog themes, any other type 0, the activity's own
 * alert dialog theme.
 */
public class DialogTheme
{
	public int resourceId;


	public DialogTheme( String type )
	{
		if ("light".equals( type ))
		{
			resourceId = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
		}
		else if ("dark".equals( type ))
		{
			resourceId = android.R.style.Theme_DeviceDefault_Dialog_Alert;
		}
		else
		{
			resourceId = 0;
		}
	}
}
