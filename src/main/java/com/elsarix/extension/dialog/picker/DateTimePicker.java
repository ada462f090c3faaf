package com.elsarix.extension.dialog.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.elsarix.extension.dialog.legacy.DateTimePickerOptions;
import com.elsarix.extension.dialog.theme.DialogTheme;

import java.util.Calendar;

/**
 * A date picker dialog ("date"), a time picker dialog ("time") or both, the time after the date
 * is accepted ("datetime"). Values are read and set in the device's time zone; the fields a mode
 * has no picker for keep the initial timestamp's.
 */
public class DateTimePicker
{
	public DatePickerDialog datePicker		= null;
	public TimePickerDialog timePicker		= null;
	
	/** True once the last of its dialogs is accepted. */
	public boolean accepted					= false;
	
	private AlertDialog _dialog				= null;
	private Calendar _date					= Calendar.getInstance();
	private DialogInterface.OnDismissListener _onClose;
	
	
	/**
	 * onClose is told once, when the picker closes, accepted or not.
	 */
	public DateTimePicker( Activity activity, String mode, DateTimePickerOptions options, DialogTheme theme, DialogInterface.OnDismissListener onClose )
	{
		_onClose = onClose;
		_date.setTimeInMillis( (long) options.timestamp );
		_date.set( Calendar.SECOND, 0 );
		_date.set( Calendar.MILLISECOND, 0 );
		
		if (!"time".equals( mode ))
		{
			datePicker = new DatePickerDialog( activity, theme.resourceId, new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet( DatePicker view, int year, int month, int day )
				{
					if (timePicker != null)
					{
						_dialog = timePicker;
						timePicker.show();
					}
					else
					{
						accepted = true;
					}
				}
			}, _date.get( Calendar.YEAR ), _date.get( Calendar.MONTH ), _date.get( Calendar.DAY_OF_MONTH ) );
			if (options.minTimestamp > 0) datePicker.getDatePicker().setMinDate( (long) options.minTimestamp );
			if (options.maxTimestamp > 0) datePicker.getDatePicker().setMaxDate( (long) options.maxTimestamp );
			setUp( datePicker, options );
		}
		if (!"date".equals( mode ))
		{
			timePicker = new TimePickerDialog( activity, theme.resourceId, new TimePickerDialog.OnTimeSetListener()
			{
				@Override
				public void onTimeSet( TimePicker view, int hourOfDay, int minute )
				{
					setTime( hourOfDay, minute );
					accepted = true;
				}
			}, _date.get( Calendar.HOUR_OF_DAY ), _date.get( Calendar.MINUTE ), options.is24Hour )
			{
				@Override
				public void onTimeChanged( TimePicker view, int hourOfDay, int minute )
				{
					// The picker's text fields may still change it after the time is set
					if (!accepted) setTime( hourOfDay, minute );
				}
				
				@Override
				public void updateTime( int hourOfDay, int minute )
				{
					super.updateTime( hourOfDay, minute );
					setTime( hourOfDay, minute );
				}
			};
			setUp( timePicker, options );
		}
		_dialog = datePicker != null ? datePicker : timePicker;
	}
	
	
	/**
	 * The dialog on screen, or to be shown; null once the picker has closed.
	 */
	public AlertDialog dialog()
	{
		return _dialog;
	}
	
	
	/**
	 * The picked date and time in milliseconds since the epoch.
	 */
	public long getTimestamp()
	{
		Calendar date = (Calendar) _date.clone();
		if (datePicker != null)
		{
			DatePicker picker = datePicker.getDatePicker();
			date.set( picker.getYear(), picker.getMonth(), picker.getDayOfMonth() );
		}
		return date.getTimeInMillis();
	}
	
	
	private void setTime( int hourOfDay, int minute )
	{
		_date.set( Calendar.HOUR_OF_DAY, hourOfDay );
		_date.set( Calendar.MINUTE, minute );
	}
	
	
	private void setUp( final AlertDialog dialog, final DateTimePickerOptions options )
	{
		dialog.setTitle( options.title );
		dialog.setMessage( options.message );
		if (options.acceptLabel != null && options.acceptLabel.length() > 0)
		{
			dialog.setButton( DialogInterface.BUTTON_POSITIVE, options.acceptLabel, (DialogInterface.OnClickListener) dialog );
		}
		if (options.cancelLabel != null && options.cancelLabel.length() > 0)
		{
			dialog.setButton( DialogInterface.BUTTON_NEGATIVE, options.cancelLabel, (DialogInterface.OnClickListener) dialog );
		}
		dialog.setCancelable( options.cancelable );
		dialog.setCanceledOnTouchOutside( options.cancelOnTouchOutside );
		// setCanceledOnTouchOutside( true ) makes the dialog cancelable again, so the back key is held here
		dialog.setOnKeyListener( new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey( DialogInterface d, int keyCode, KeyEvent event )
			{
				return keyCode == KeyEvent.KEYCODE_BACK && !options.cancelable;
			}
		} );
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface d )
			{
				// A date dialog accepted in "datetime" mode has handed over to the time dialog
				if (dialog == _dialog)
				{
					_dialog = null;
					_onClose.onDismiss( d );
				}
			}
		} );
	}
}
