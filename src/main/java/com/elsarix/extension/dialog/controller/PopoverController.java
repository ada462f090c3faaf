/*
 * Builds each select popover as an AlertDialog, files it in _popovers under its id, and lets the
 * dialog's dismiss listener both unfile it and report the outcome through DialogEvent. hidePopover
 * and dismissAll close dialogs through that map, so every close, whether by choice or by call,
 * passes through the same listener.
 */
package com.elsarix.extension.dialog.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Logger;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows select popovers, lists in a dialog placed below the position given, and keeps each by
 * its id until it closes. A single select closes on the item touched, a multi select on its OK
 * button; either sends "popover:closed" with the picked "items" (indexes, in order), any other
 * close "popover:cancelled".
 */
public class PopoverController
{
	public static String TAG = PopoverController.class.getSimpleName();
	
	private Activity _activity;
	private DialogContext _context;
	/**
	 * Open popovers by id; showing a second popover under an id in use replaces the entry without
	 * closing the first.
	 */
	private Map<Integer, Dialog> _popovers			= new HashMap<Integer, Dialog>();
	
	
	public PopoverController( Activity activity, DialogContext context )
	{
		_activity = activity;
		_context = context;
	}
	
	
	public boolean showSelectPopover( final int id, String title, String[] data, int[] selection, Rect position, Rect size,
									  boolean showNavigationBar, boolean autoScale, boolean multiSelect, DialogTheme theme )
	{
		Logger.d( TAG, "showSelectPopover( " + id + " )" );
		// A one-slot array so the listeners can set it; it stays null unless an item or OK chose,
		// which makes the close a cancel.
		final JSONArray[] picked = { null };
		final boolean[] checked = new boolean[ data.length ];
		// Every selection index must lie in 0..data.length-1, or this throws before any dialog
		// exists.
		for (int index : selection)
		{
			checked[index] = true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder( _activity, theme.resourceId );
		if (showNavigationBar) builder.setTitle( title );
		if (multiSelect)
		{
			builder.setMultiChoiceItems( data, checked, new DialogInterface.OnMultiChoiceClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which, boolean isChecked )
				{
					checked[which] = isChecked;
				}
			} );
			builder.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					// Rebuilt from checked in index order: with items 1 and 3 of 4 ticked, picked
					// is [1,3].
					picked[0] = new JSONArray();
					for (int i = 0; i < checked.length; i++)
					{
						if (checked[i]) picked[0].put( i );
					}
				}
			} );
		}
		else
		{
			// The first selection index is shown as chosen; an empty selection gives -1, which
			// shows none.
			builder.setSingleChoiceItems( data, selection.length > 0 ? selection[0] : -1, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					picked[0] = new JSONArray().put( which );
					dialog.dismiss();
				}
			} );
		}
		
		final AlertDialog dialog = builder.create();
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface d )
			{
				// The two-argument remove drops the entry only while it still maps to this dialog,
				// so a newer popover under the same id stays filed.
				_popovers.remove( id, dialog );
				DialogEvent.dispatch( _context, "popover", picked[0] != null, id, "items", picked[0] );
			}
		} );
		_popovers.put( id, dialog );
		dialog.show();
		
		// Below the position, at the size given (in density independent pixels when auto scaled)
		float scale = autoScale ? _activity.getResources().getDisplayMetrics().density : 1;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Top-left gravity makes x and y offsets from the window's top-left corner; position is
		// used unscaled.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = position.left;
		params.y = position.bottom;
		// A size of zero or less keeps the dialog's own dimension; with density 2, a width of 150
		// becomes 300 pixels.
		if (size.width() > 0) params.width = (int) (size.width() * scale);
		if (size.height() > 0) params.height = (int) (size.height() * scale);
		dialog.getWindow().setAttributes( params );
		return true;
	}
	
	
	public boolean hidePopover( int id )
	{
		Logger.d( TAG, "hidePopover( " + id + " )" );
		// Unfiled before dismissing, so the listener's remove finds nothing; false when no popover
		// has this id.
		Dialog dialog = _popovers.remove( id );
		if (dialog == null) return false;
		dialog.dismiss();
		return true;
	}
	
	
	/**
	 * Dismisses and forgets every popover.
	 */
	public void dismissAll()
	{
		// Copied and cleared before dismissing, so the loop never walks the map that the dismiss
		// listeners remove from.
		List<Dialog> open = new ArrayList<Dialog>( _popovers.values() );
		_popovers.clear();
		for (Dialog dialog : open)
		{
			dialog.dismiss();
		}
	}
}
