/*
 * Drives the dialog extension under Robolectric. Each test calls a function through AirHost with
 * JSON arguments, plays the user's part on the dialog Robolectric recorded as shown, and then
 * reads the status event the extension sent. Events are read as code plus level, where the level
 * is a JSON object that always carries the dialog id. load sets v to true for every test; only the
 * last test turns it off again. Button presses idle the main looper so that posted work has run
 * before anything is checked.
 */
package com.elsarix.extension.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.example.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DialogExtensionTest
{
	/**
	 * Text input call with id 1, a cancel label and two further buttons. The test below shows that
	 * the neutral button is the second label, at index 1.
	 */
	static final String TEXT = "[1,\"Name\",\"Yours?\",false,\"Cancel\",[\"OK\",\"Later\"],\"\",\"name\",0,true,{\"type\":\"light\"}]";
	/**
	 * %d is the dialog id and %b turns on multi-select. position is the anchor rectangle, size is
	 * the popover's own size, and [2] is the item selected from the start.
	 */
	static final String POPOVER = "[%d,\"Pick\",[\"x\",\"y\",\"z\"],{\"position\":{\"x\":10,\"y\":20,\"width\":100,\"height\":30},"
			+ "\"size\":{\"width\":200,\"height\":300},\"showNavigationBar\":true,\"autoScale\":false,\"multiSelect\":%b},[2],{\"type\":\"dark\"}]";

	Activity activity;
	FREContext ctx;

	@Before
	public void load() throws Exception
	{
		activity = AirHost.start();
		ctx = AirHost.load( "com.elsarix.Dialog" );
		((DialogContext) ctx).v = true;
	}

	FREObject call( String function, String args ) throws Exception
	{
		return AirHost.call( ctx, function, AirHost.args( args ) );
	}

	String picker( int id, String mode, long timestamp )
	{
		// Min and max of 0 set no limits here; the back key cancels and a touch outside does not.
		// The starting value is the given timestamp.
		return "[" + id + ",\"" + mode + "\",{\"title\":\"When\",\"message\":\"\",\"acceptLabel\":\"Done\",\"cancelLabel\":\"Back\","
				+ "\"minTimestamp\":0,\"maxTimestamp\":0,\"is24Hour\":true,\"theme\":\"light\",\"cancelableWithBackKey\":true,"
				+ "\"cancelOnTouchOutside\":false,\"timestamp\":" + timestamp + "},{\"type\":\"light\"}]";
	}

	String lastEvent()
	{
		// Takes the newest event, since earlier calls may have sent others.
		String[] e = ctx.statusEvents.get( ctx.statusEvents.size() - 1 );
		return e[0] + " " + e[1];
	}

	static AlertDialog press( int button )
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton( button ).performClick();
		// A click posts its work, so the looper is idled before the dialog or the events are read.
		AirHost.idle();
		return dialog;
	}

	static long local( int year, int month, int day, int hour, int minute )
	{
		// Fields are read in the current default zone, so expected values follow any zone a test
		// sets. Months start at 0, so 2 is March.
		return new GregorianCalendar( year, month, day, hour, minute ).getTimeInMillis();
	}

	@Test
	public void textInputDialogSendsButtonAndText() throws Exception
	{
		// The call answers true once the dialog is up. The text typed into its EditText is then
		// sent back together with the button index.
		assertEquals( "true", call( "showTextInputAlertDialog", TEXT ).toString() );
		((EditText) shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getView()).setText( "Ann" );
		assertFalse( press( AlertDialog.BUTTON_NEUTRAL ).isShowing() );
		assertEquals( "dialog:closed {\"id\":1,\"index\":1,\"text\":\"Ann\"}", lastEvent() );
	}

	@Test
	public void loginDialogSendsButtonUserNameAndPassword() throws Exception
	{
		call( "showLoginAlertDialog", "[2,\"Log in\",\"\",\"Cancel\",[\"Go\",\"Help\"],true,{\"type\":\"dark\"}]" );
		LinearLayout fields = (LinearLayout) shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getView();
		((EditText) fields.getChildAt( 0 )).setText( "ann" );
		((EditText) fields.getChildAt( 1 )).setText( "s3,\"x" );
		press( AlertDialog.BUTTON_POSITIVE );
		// The password holds a comma and a quote, which shows the level is real JSON: the quote
		// arrives escaped inside the string.
		assertEquals( "dialog:closed {\"id\":2,\"index\":0,\"username\":\"ann\",\"password\":\"s3,\\\"x\"}", lastEvent() );
	}

	@Test
	public void multipleChoiceDialogSendsPickedLabel() throws Exception
	{
		call( "showMultipleChoiceDialog", "[3,\"Pick\",\"One of\",[\"a\",\"b\",\"c\"],{\"type\":\"device\"}]" );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) shadowOf( dialog ).getView()).performItemClick( null, 2, 2 );
		// Clicking row 2 both picks and closes, without any OK button.
		AirHost.idle();
		assertFalse( dialog.isShowing() );
		assertEquals( "dialog:closed {\"id\":3,\"index\":2}", lastEvent() );
	}

	@Test
	public void cancelsAreSentAsCancelled() throws Exception
	{
		call( "showTextInputAlertDialog", TEXT );
		((EditText) shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getView()).setText( "Bo" );
		press( AlertDialog.BUTTON_NEGATIVE );
		// The negative button sends cancelled, still carrying the typed text.
		assertEquals( "dialog:cancelled {\"id\":1,\"text\":\"Bo\"}", lastEvent() );
		call( "showDateTimePicker", picker( 5, "time", 0 ) );
		press( AlertDialog.BUTTON_NEGATIVE );
		// A picker's cancel carries only its id.
		assertEquals( "picker:cancelled {\"id\":5}", lastEvent() );
	}

	@Test
	public void dismissAllDialogsDismissesAndForgetsEach() throws Exception
	{
		call( "showTextInputAlertDialog", TEXT );
		call( "showMultipleChoiceDialog", "[2,\"Pick\",\"\",[\"a\"],{\"type\":\"light\"}]" );
		call( "showSelectPopover", String.format( POPOVER, 3, false ) );
		call( "showDateTimePicker", picker( 4, "date", 0 ) );
		// Four dialogs of different kinds are closed by one call, and each sends a cancelled
		// event.
		assertEquals( "true", call( "dismissAllDialogs", "[]" ).toString() );
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse( d.isShowing() );
		assertEquals( 4, ctx.statusEvents.size() );
		for (String[] e : ctx.statusEvents) assertTrue( e[0].endsWith( ":cancelled" ) );
		// Their ids are forgotten as well, so hidePopover answers false and getDateTimePickerValue
		// answers null.
		assertEquals( "false", call( "hidePopover", "[3]" ).toString() );
		assertNull( call( "getDateTimePickerValue", "[4]" ) );
	}

	@Test
	public void dismissKeyboardHidesSoftKeyboard() throws Exception
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The keyboard is shown first so that hiding it can be observed.
		imm.showSoftInput( activity.getWindow().getDecorView(), 0 );
		assertTrue( shadowOf( imm ).isSoftInputVisible() );
		call( "dismissKeyboard", "[]" );
		assertFalse( shadowOf( imm ).isSoftInputVisible() );
	}

	@Test
	public void selectPopoverSendsPickedItemsAndHides() throws Exception
	{
		assertEquals( "true", call( "showSelectPopover", String.format( POPOVER, 7, false ) ).toString() );
		WindowManager.LayoutParams at = ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes();
		// The popover takes x from the anchor and sits just below it, at y 20 plus height 30,
		// which gives 50. Width and height come from size.
		assertEquals( "10,50,200,300", at.x + "," + at.y + "," + at.width + "," + at.height );
		// In single-select mode one click closes the popover and sends that index.
		shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( 1 );
		AirHost.idle();
		assertEquals( "popover:closed {\"id\":7,\"items\":[1]}", lastEvent() );

		call( "showSelectPopover", String.format( POPOVER, 8, true ) );
		shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( 0 );
		press( AlertDialog.BUTTON_POSITIVE );
		// In multi-select mode item 2 starts selected from the arguments, so clicking 0 and
		// pressing OK sends [0,2].
		assertEquals( "popover:closed {\"id\":8,\"items\":[0,2]}", lastEvent() );

		call( "showSelectPopover", String.format( POPOVER, 9, true ) );
		// hidePopover closes an open popover, which is reported as cancelled.
		assertEquals( "true", call( "hidePopover", "[9]" ).toString() );
		assertFalse( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		assertEquals( "popover:cancelled {\"id\":9}", lastEvent() );
	}

	@Test
	public void dateTimePickerIsSetReadAcceptedAndDismissed() throws Exception
	{
		assertEquals( "true", call( "showDateTimePicker", picker( 4, "datetime", local( 2024, 0, 10, 8, 15 ) ) ).toString() );
		// The date is set first and the hour and minute after, so the value read back is 14:30 on
		// the newly set date.
		assertEquals( "true", call( "setDateTimePickerValue", "[4," + local( 2024, 2, 5, 9, 0 ) + "]" ).toString() );
		assertEquals( "true", call( "setTimePickerValue", "[4,14,30]" ).toString() );
		long chosen = local( 2024, 2, 5, 14, 30 );
		assertEquals( chosen, call( "getDateTimePickerValue", "[4]" ).getAsDouble(), 0 );
		// In datetime mode the date dialog's OK opens a TimePickerDialog and sends nothing yet;
		// only the second OK sends closed with the combined timestamp.
		press( AlertDialog.BUTTON_POSITIVE );
		assertTrue( ShadowAlertDialog.getLatestAlertDialog() instanceof TimePickerDialog );
		assertTrue( ctx.statusEvents.isEmpty() );
		press( AlertDialog.BUTTON_POSITIVE );
		assertEquals( "picker:closed {\"id\":4,\"timestamp\":" + chosen + "}", lastEvent() );

		call( "showDateTimePicker", picker( 6, "date", 0 ) );
		// dismissDateTimePicker closes the picker, which is reported as cancelled.
		assertEquals( "true", call( "dismissDateTimePicker", "[6]" ).toString() );
		assertFalse( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		assertEquals( "picker:cancelled {\"id\":6}", lastEvent() );

		// Swaps the two flags, so the back key no longer cancels and a touch outside does.
		call( "showDateTimePicker", picker( 7, "date", 0 ).replace( "true,\"cancelOnTouchOutside\":false", "false,\"cancelOnTouchOutside\":true" ) );
		AlertDialog held = ShadowAlertDialog.getLatestAlertDialog();
		ctx.statusEvents.clear();
		held.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		held.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		AirHost.idle();
		// A full back press leaves the dialog up and sends no event.
		assertTrue( held.isShowing() && ctx.statusEvents.isEmpty() );
		// A touch outside the dialog now cancels it.
		held.onTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0 ) );
		AirHost.idle();
		assertEquals( "picker:cancelled {\"id\":7}", lastEvent() );
	}

	@Test
	public void timeTheUserPicksIsSent() throws Exception
	{
		call( "showDateTimePicker", picker( 2, "time", local( 2024, 0, 10, 8, 15 ) ) );
		// The picker is found through the platform's own view id in the system resources.
		TimePicker time = ShadowAlertDialog.getLatestAlertDialog().findViewById( Resources.getSystem().getIdentifier( "timePicker", "id", "android" ) );
		time.setHour( 7 );
		time.setMinute( 45 );
		press( AlertDialog.BUTTON_POSITIVE );
		// The hour and minute picked replace those of the starting timestamp and keep its date.
		assertEquals( "picker:closed {\"id\":2,\"timestamp\":" + local( 2024, 0, 10, 7, 45 ) + "}", lastEvent() );
	}

	@Test
	public void pickerValueRoundTripsInDeviceZone() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// The picker's value must round-trip in the device zone. This zone's offset from UTC is
		// not a whole number of hours.
		TimeZone.setDefault( TimeZone.getTimeZone( "Pacific/Chatham" ) );
		try
		{
			call( "showDateTimePicker", picker( 1, "date", local( 2024, 0, 10, 0, 30 ) ) );
			call( "setDateTimePickerValue", "[1," + local( 2024, 2, 5, 0, 30 ) + "]" );
			assertEquals( local( 2024, 2, 5, 0, 30 ), call( "getDateTimePickerValue", "[1]" ).getAsDouble(), 0 );
		}
		finally
		{
			// Puts the zone back even when an assertion fails, so later tests are unaffected.
			TimeZone.setDefault( zone );
		}
	}

	@Test
	public void unknownIdsAnswerFalseOrNull() throws Exception
	{
		// For ids that were never shown, the boolean functions answer false and the value
		// functions answer null.
		assertEquals( "false", call( "hidePopover", "[99]" ).toString() );
		assertEquals( "false", call( "dismissDateTimePicker", "[99]" ).toString() );
		assertNull( call( "getDateTimePickerValue", "[99]" ) );
		assertNull( call( "setDateTimePickerValue", "[99,0]" ) );
		assertNull( call( "setTimePickerValue", "[99,1,2]" ) );
		// The unknown mode week makes showDateTimePicker answer false.
		assertEquals( "false", call( "showDateTimePicker", picker( 1, "week", 0 ) ).toString() );
	}

	@Test
	public void missingArgumentsAnswerNull() throws Exception
	{
		// Calls that lack required arguments or fields answer null and show no dialog.
		assertNull( call( "showTextInputAlertDialog", "[1,\"Name\"]" ) );
		assertNull( call( "showSelectPopover", "[1,\"Pick\",[\"x\"],{}]" ) );
		assertNull( call( "showDateTimePicker", "[1,\"date\",{\"title\":\"When\"},{\"type\":\"light\"}]" ) );
		assertNull( ShadowDialog.getLatestDialog() );
	}

	@Test
	public void withoutLicenceNothingIsShown() throws Exception
	{
		((DialogContext) ctx).v = false;
		// With v false the call answers false and no dialog appears.
		assertEquals( "false", call( "showLoginAlertDialog", "[2,\"Log in\",\"\",\"Cancel\",[\"Go\"],true,{\"type\":\"dark\"}]" ).toString() );
		assertNull( ShadowDialog.getLatestDialog() );
	}
}
