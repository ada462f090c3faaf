/*
 * Builds each alert dialog with AlertDialog.Builder in the theme's resource, then hands it to the
 * private show method, which adds the buttons, wires the dismiss listener and records the dialog
 * by id. Button clicks and list picks only write into a one-slot int array; the dismiss listener
 * reads that array, so the event is built once, when the dialog closes by any path. The id map is
 * what dismissKeyboard and removeAllDialogReferences walk to reach the open dialogs.
 */
package com.elsarix.extension.dialog.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.events.DialogEvent;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the alert dialogs and keeps each by its id until it closes. A closed dialog sends a
 * "dialog:closed" event with the pressed button's "index" (0 for the first other label, 1 for
 * the second; the picked label for multiple choice), or "dialog:cancelled"; both carry the text
 * typed ("text", or "username" and "password").
 */
public class DialogController
{
	public static String TAG = DialogController.class.getSimpleName();
	
	private Activity _activity;
	private DialogContext _context;
	/**
	 * Open dialogs by id, filled by show and emptied by each dismiss listener or by
	 * removeAllDialogReferences.
	 */
	private Map<Integer, Dialog> _dialogs			= new HashMap<Integer, Dialog>();
	
	
	public DialogController( Activity activity, DialogContext context )
	{
		_activity = activity;
		_context = context;
	}
	
	
	public boolean showTextInputAlertDialog( int id, String title, String message, boolean isSecure, String cancelLabel, String[] labels,
											 String text, String placeHolder, int keyboardType, boolean autoFocus, DialogTheme theme )
	{
		Logger.d( TAG, "showTextInputAlertDialog( " + id + " )" );
		AlertDialog.Builder builder = new AlertDialog.Builder( _activity, theme.resourceId );
		// Views take the builder's context so they follow the dialog theme rather than the
		// activity's.
		EditText input = new EditText( builder.getContext() );
		input.setText( text );
		input.setHint( placeHolder );
		input.setInputType( inputType( keyboardType, isSecure ) );
		builder.setTitle( title ).setMessage( message ).setView( input );
		// The pressed slot starts at -1, so closing without a labelled button reports a cancel
		// that still carries the typed text.
		show( id, builder, cancelLabel, labels, autoFocus, new String[] { "text" }, new EditText[] { input }, new int[] { -1 } );
		return true;
	}
	
	
	public boolean showLoginAlertDialog( int id, String title, String message, String cancelLabel, String[] labels, boolean autoFocus, DialogTheme theme )
	{
		Logger.d( TAG, "showLoginAlertDialog( " + id + " )" );
		AlertDialog.Builder builder = new AlertDialog.Builder( _activity, theme.resourceId );
		LinearLayout layout = new LinearLayout( builder.getContext() );
		layout.setOrientation( LinearLayout.VERTICAL );
		EditText username = new EditText( builder.getContext() );
		username.setInputType( InputType.TYPE_CLASS_TEXT );
		EditText password = new EditText( builder.getContext() );
		password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
		layout.addView( username );
		layout.addView( password );
		builder.setTitle( title ).setMessage( message ).setView( layout );
		// Names and inputs pair by index, giving username then password in the event data.
		show( id, builder, cancelLabel, labels, autoFocus, new String[] { "username", "password" }, new EditText[] { username, password }, new int[] { -1 } );
		return true;
	}
	
	
	public boolean showMultipleChoiceDialog( int id, String title, String message, String[] labels, DialogTheme theme )
	{
		Logger.d( TAG, "showMultipleChoiceDialog( " + id + " )" );
		AlertDialog.Builder builder = new AlertDialog.Builder( _activity, theme.resourceId );
		// A list view of its own, as an alert dialog's item list is not shown beside a message
		final ListView list = new ListView( builder.getContext() );
		list.setAdapter( new ArrayAdapter<String>( builder.getContext(), android.R.layout.simple_list_item_1, labels ) );
		builder.setTitle( title ).setMessage( message ).setView( list );
		// An array, so the item listener can write the position that show's dismiss listener later
		// reads.
		final int[] pressed = { -1 };
		// No cancel label and no buttons are passed, so this dialog closes either by an item pick
		// or by the system's own cancel, which leaves -1.
		final AlertDialog dialog = show( id, builder, null, new String[0], false, new String[0], new EditText[0], pressed );
		list.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long itemId )
			{
				// Picking the third label sets 2 here before dismissing, so the event is
				// dialog:closed with index 2.
				pressed[0] = position;
				dialog.dismiss();
			}
		} );
		return true;
	}
	
	
	public boolean removeAllDialogReferences()
	{
		Logger.d( TAG, "removeAllDialogReferences()" );
		// The open dialogs are copied and the map is cleared before dismissing, so the loop walks
		// a fixed list whatever each dismiss listener later removes.
		List<Dialog> open = new ArrayList<Dialog>( _dialogs.values() );
		_dialogs.clear();
		for (Dialog dialog : open)
		{
			dialog.dismiss();
		}
		// These getters create the popover and picker controllers on first use, so this works even
		// if neither was ever shown.
		_context.popoverController().dismissAll();
		_context.dateTimePickerController().dismissAll();
		return true;
	}
	
	
	public void dismissKeyboard()
	{
		Logger.d( TAG, "dismissKeyboard()" );
		InputMethodManager imm = (InputMethodManager) _activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The activity window is cleared first, then each open dialog's window, since the focused
		// field may sit in any of them.
		imm.hideSoftInputFromWindow( _activity.getWindow().getDecorView().getWindowToken(), 0 );
		for (Dialog dialog : _dialogs.values())
		{
			imm.hideSoftInputFromWindow( dialog.getWindow().getDecorView().getWindowToken(), 0 );
		}
	}
	
	
	/**
	 * Adds the buttons (cancel, then the first two other labels), keeps the dialog by its id, sends
	 * its event when it closes and shows it. pressed[0] holds the pressed index, -1 until a button
	 * other than cancel is pressed.
	 */
	private AlertDialog show( final int id, AlertDialog.Builder builder, String cancelLabel, String[] labels, boolean autoFocus,
							  final String[] names, final EditText[] inputs, final int[] pressed )
	{
		DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				// Positive maps to 0 and neutral to 1, matching labels[0] and labels[1]; the
				// cancel button writes -1.
				pressed[0] = which == DialogInterface.BUTTON_POSITIVE ? 0 : (which == DialogInterface.BUTTON_NEUTRAL ? 1 : -1);
			}
		};
		// A null or empty cancel label adds no cancel button, which the multiple-choice dialog
		// relies on.
		if (cancelLabel != null && cancelLabel.length() > 0) builder.setNegativeButton( cancelLabel, onButton );
		if (labels.length > 0) builder.setPositiveButton( labels[0], onButton );
		if (labels.length > 1) builder.setNeutralButton( labels[1], onButton );
		
		final AlertDialog dialog = builder.create();
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface d )
			{
				// Removing by id and dialog together leaves in place a newer dialog shown under
				// the same id.
				_dialogs.remove( id, dialog );
				List<Object> data = new ArrayList<Object>();
				// Example: a text dialog closed by its first label with "abc" typed gives index,
				// 0, text, abc, while a cancel gives only text, abc.
				if (pressed[0] >= 0)
				{
					data.add( "index" );
					data.add( pressed[0] );
				}
				for (int i = 0; i < inputs.length; i++)
				{
					data.add( names[i] );
					data.add( inputs[i].getText().toString() );
				}
				DialogEvent.dispatch( _context, "dialog", pressed[0] >= 0, id, data.toArray() );
			}
		} );
		// Focus is forced only when there is a field to take it, and the keyboard is then set to
		// open with the window.
		if (autoFocus && inputs.length > 0)
		{
			inputs[0].requestFocus();
			dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
		}
		_dialogs.put( id, dialog );
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * The keyboard type, as the iOS keyboard type numbers: 2 numbers and punctuation, 3 URL,
	 * 4 number pad, 5 phone pad, 7 e-mail, 8 decimal pad, any other text; a secure entry hides
	 * the characters.
	 */
	private static int inputType( int keyboardType, boolean isSecure )
	{
		int type;
		switch (keyboardType)
		{
			case 2: type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL; break;
			case 3: type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI; break;
			case 4: type = InputType.TYPE_CLASS_NUMBER; break;
			case 5: type = InputType.TYPE_CLASS_PHONE; break;
			case 7: type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS; break;
			case 8: type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL; break;
			// Every other number, 0 and 1 among them, gives plain text.
			default: type = InputType.TYPE_CLASS_TEXT;
		}
		if (isSecure)
		{
			// A secure number field becomes a numeric password and anything else a text password,
			// dropping the variations: type 8 loses its decimal flag, and phone pad 5, which is
			// not in the number class, becomes a text password.
			type = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
					? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		return type;
	}
}
