package com.elsarix.extension.dialog.legacy;

/**
 * The picker's options as the show function reads them; timestamps in milliseconds.
 */
public class DateTimePickerOptions
{
	public String title;
	public String message;
	public String acceptLabel;
	public String cancelLabel;
	public double minTimestamp;
	public double maxTimestamp;
	public boolean is24Hour;
	public String theme;
	public boolean cancelable;
	public boolean cancelOnTouchOutside;
	public double timestamp;
}
