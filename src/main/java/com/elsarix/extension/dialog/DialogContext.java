/*
 * Gives AIR the table from ActionScript names to this extension's function objects, and owns the
 * dialog, popover and date/time picker controllers. Each controller is made lazily from the
 * current activity and this context, which the dialog and picker controllers pass to DialogEvent
 * to send their events. DialogController's dismiss-all goes back through this context to the other
 * two controllers, so all three share this one owner.
 */
package com.elsarix.extension.dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.dialog.controller.DateTimePickerController;
import com.elsarix.extension.dialog.controller.DialogController;
import com.elsarix.extension.dialog.controller.PopoverController;
import com.elsarix.extension.dialog.functions.DialogDismissAllDialogsFunction;
import com.elsarix.extension.dialog.functions.DialogDismissKeyboardFunction;
import com.elsarix.extension.dialog.functions.DialogShowLoginAlertDialogFunction;
import com.elsarix.extension.dialog.functions.DialogShowMultipleChoiceDialogFunction;
import com.elsarix.extension.dialog.functions.DialogShowTextInputAlertDialogFunction;
import com.elsarix.extension.dialog.functions.picker.DialogDismissDateTimePickerFunction;
import com.elsarix.extension.dialog.functions.picker.DialogGetDateTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogSetDateTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogSetTimePickerValueFunction;
import com.elsarix.extension.dialog.functions.picker.DialogShowDateTimePickerFunction;
import com.elsarix.extension.dialog.functions.popover.DialogHidePopoverFunction;
import com.elsarix.extension.dialog.functions.popover.DialogShowSelectPopoverFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Context for the AIR extension: maps the ActionScript-callable names to the functions and holds
 * the dialog, popover and date/time picker controllers.
 */
public class DialogContext
		extends FREContext
{
	/**
	 * Starts false, and nothing in this class sets it.
	 */
	public boolean v								= false;
	
	/**
	 * The three controllers stay null until their getter first runs, and once made they are kept
	 * for the life of the context.
	 */
	private DialogController _dialogController				= null;
	private PopoverController _popoverController			= null;
	private DateTimePickerController _pickerController		= null;
	
	
	/**
	 *  [ AIR extension API ]
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on every call; AirHost's run calls this
		// twice per line, once to check the name and once to make the call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "showTextInputAlertDialog",	new DialogShowTextInputAlertDialogFunction() );
		functionMap.put( "showLoginAlertDialog",		new DialogShowLoginAlertDialogFunction() );
		functionMap.put( "showMultipleChoiceDialog",	new DialogShowMultipleChoiceDialogFunction() );
		functionMap.put( "dismissAllDialogs",			new DialogDismissAllDialogsFunction() );
		functionMap.put( "dismissKeyboard",				new DialogDismissKeyboardFunction() );
		functionMap.put( "showSelectPopover",			new DialogShowSelectPopoverFunction() );
		functionMap.put( "hidePopover",					new DialogHidePopoverFunction() );
		functionMap.put( "showDateTimePicker",			new DialogShowDateTimePickerFunction() );
		functionMap.put( "setDateTimePickerValue",		new DialogSetDateTimePickerValueFunction() );
		functionMap.put( "setTimePickerValue",			new DialogSetTimePickerValueFunction() );
		functionMap.put( "getDateTimePickerValue",		new DialogGetDateTimePickerValueFunction() );
		functionMap.put( "dismissDateTimePicker",		new DialogDismissDateTimePickerFunction() );
		return functionMap;
	}
	
	
	/**
	 * Alert dialog controller, created on first use
	 */
	public DialogController dialogController()
	{
		if (null == _dialogController)
		{
			// The controller keeps whatever activity is current at its first creation; because the
			// instance is reused, a later activity is not picked up.
			_dialogController = new DialogController( getActivity(), this );
		}
		return _dialogController;
	}
	
	
	/**
	 * Popover controller, created on first use
	 */
	public PopoverController popoverController()
	{
		if (null == _popoverController)
		{
			// DialogController's dismiss-all also calls this getter, so the popover controller may
			// be created only to dismiss nothing.
			_popoverController = new PopoverController( getActivity(), this );
		}
		return _popoverController;
	}
	
	
	/**
	 * Date and time picker controller, created on first use
	 */
	public DateTimePickerController dateTimePickerController()
	{
		if (null == _pickerController)
		{
			// Made on demand here, including by DialogController's dismiss-all path.
			_pickerController = new DateTimePickerController( getActivity(), this );
		}
		return _pickerController;
	}
	
	
	/**
	 * Nothing is released here: the controllers, their open dialogs and their id maps stay as they
	 * are.
	 */
	@Override
	public void dispose()
	{
	}
	
}
