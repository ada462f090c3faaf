package com.elsarix.extension.dialog.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.legacy.DateTimePickerOptions;
import com.elsarix.extension.dialog.picker.DateTimePicker;
import com.elsarix.extension.dialog.references.DateTimeReference;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows date/time pickers and keeps each by its id until it closes. Accepting sends
 * "picker:closed" with the chosen "timestamp" (milliseconds), any other close "picker:cancelled".
 */
public class DateTimePickerController
{
	public static String TAG = DateTimePickerController.class.getSimpleName();
	
	private Activity _activity;
	private DialogContext _context;
	private Map<Integer, DateTimeReference> _pickers	= new HashMap<Integer, DateTimeReference>();
	
	
	public DateTimePickerController( Activity activity, DialogContext context )
	{
		_activity = activity;
		_context = context;
	}
	
	
	/**
	 * Answers false for a mode other than "date", "time" and "datetime".
	 */
	public boolean showDateTimePicker( final int id, String mode, DateTimePickerOptions options, DialogTheme theme )
	{
		Logger.d( TAG, "showDateTimePicker( " + id + ", " + mode + " )" );
		if (!"date".equals( mode ) && !"time".equals( mode ) && !"datetime".equals( mode )) return false;
		
		final DateTimeReference ref = new DateTimeReference();
		ref.picker = new DateTimePicker( _activity, mode, options, theme, new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface d )
			{
				_pickers.remove( id, ref );
				if (ref.picker.accepted)
				{
					DialogEvent.dispatch( _context, "picker", true, id, "timestamp", ref.picker.getTimestamp() );
				}
				else
				{
					DialogEvent.dispatch( _context, "picker", false, id );
				}
			}
		} );
		_pickers.put( id, ref );
		ref.picker.dialog().show();
		return true;
	}
	
	
	/**
	 * The picker shown with this id, null when none is open.
	 */
	public DateTimeReference getDateTimePickerReference( int id )
	{
		return _pickers.get( id );
	}
	
	
	/**
	 * Dismisses and forgets every picker.
	 */
	public void dismissAll()
	{
		List<DateTimeReference> open = new ArrayList<DateTimeReference>( _pickers.values() );
		_pickers.clear();
		for (DateTimeReference ref : open)
		{
			if (ref.picker.dialog() != null) ref.picker.dialog().dismiss();
		}
	}
}
