package com.elsarix.extension.dialog.references;

import com.elsarix.extension.dialog.picker.DateTimePicker;

/**
 * A shown date/time picker, kept by its dialog id until it closes.
 */
public class DateTimeReference
{
	public DateTimePicker picker;
}
