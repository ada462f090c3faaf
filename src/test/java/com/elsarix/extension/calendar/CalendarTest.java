/*
 * Exercises the calendar extension under Robolectric by calling its functions through AirHost, as
 * ActionScript would. The default time zone is forced to UTC for each test and restored
 * afterwards. Arguments go in as JSON-like text that AirHost.args turns into FRE objects, and
 * answers are compared as String.valueOf of the returned object. Most tests set ctx.v to true
 * first, and the last test shows what the functions answer while it stays false. Events come from
 * the EVENT template, are varied by plain string replacement, and are looked up again with
 * getEvents or ids.
 */
package com.elsarix.extension.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.example.AirHost;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;
import com.elsarix.extension.nativemaps.permissions.AuthorisationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest
{
	/**
	 * Single-quoted template with an empty calendarId for the tests to replace textually. It holds
	 * two alarms given in seconds before the start, one attendee, and a weekly rule with interval
	 * 2 that ends after 4 occurrences.
	 */
	static final String EVENT = "{'calendarId':'','title':'Show','location':'Hall','notes':'Bring','allDay':false,"
			+ "'startDateString':'2030-05-01T10:00:00+0000','endDateString':'2030-05-01T11:00:00+0000',"
			+ "'alarms':[{'offset':-900},{'offset':-90}],'attendees':[{'name':'Ann','email':'ann@example.org','status':1}],"
			+ "'recurrenceRules':[{'frequency':'weekly','interval':2,'endCount':4,'endDateString':''}]}";

	/**
	 * Captured when the class loads, before setUp switches to UTC, so tearDown can put back the
	 * zone the runner started with.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	Activity a;
	CalendarContext ctx;

	@Before
	public void setUp() throws Exception
	{
		// Pins the default zone so that parsing and formatting of the +0000 strings do not depend
		// on the machine running the tests.
		TimeZone.setDefault( TimeZone.getTimeZone( "UTC" ) );
		a = AirHost.start();
		// The context registered under this id is the one every call below goes through.
		ctx = (CalendarContext) AirHost.load( "com.elsarix.Calendar" );
	}

	@After
	public void tearDown()
	{
		TimeZone.setDefault( ZONE );
	}

	String call( String function, String json ) throws Exception
	{
		// String.valueOf turns a null answer into the text null, which is what
		// dateThatDoesNotParseAnswersNull compares against.
		return String.valueOf( AirHost.call( ctx, function, AirHost.args( json ) ) );
	}

	String add( String calendarId ) throws Exception
	{
		// An empty argument leaves calendarId empty, and addEventThenGetEvents shows such an event
		// landing in calendar 1.
		return call( "addEvent", "[" + EVENT.replace( "'calendarId':''", "'calendarId':'" + calendarId + "'" ) + "]" );
	}

	/** The ids of the events on that day of May 2030, in that calendar. */
	String ids( int day, String calendarId ) throws Exception
	{
		// For day 3 the query runs from -03T00:00:00+0000 to -03T23:59:59+0000 of that month. The
		// result is each id followed by a semicolon, or empty text when nothing matches.
		String d = String.format( "'2030-05-%02dT", day );
		FREArray r = (FREArray) AirHost.call( ctx, "getEvents", AirHost.args( "[" + d + "00:00:00+0000'," + d + "23:59:59+0000','" + calendarId + "']" ) );
		String s = "";
		for (int i = 0; i < r.getLength(); i++) s += r.getObjectAt( i ).getProperty( "id" ).getAsInt() + ";";
		return s;
	}

	@Test
	public void informationFunctions() throws Exception
	{
		// Answers come back as JSON text: booleans are bare and strings are quoted.
		assertEquals( "true \"3.0\" \"Android\"", call( "isSupported", "[]" ) + " " + call( "version", "[]" ) + " " + call( "implementation", "[]" ) );
	}

	@Test
	public void vV2RefusesEveryKey() throws Exception
	{
		// vV2 answers false for the key given here and leaves v switched off.
		assertEquals( "false", call( "vV2", "['some-key']" ) );
		assertFalse( ctx.v );
	}

	@Test
	public void accessRequestedAndGranted() throws Exception
	{
		// Set directly, because vV2 never switches it on.
		ctx.v = true;
		assertEquals( "\"not_determined\" false", call( "authorisationStatus", "[]" ) + " " + call( "hasAccess", "[]" ) );
		// requestAccess answers at once and starts an activity on the host; the lines below run
		// that activity and answer it.
		assertEquals( "true", call( "requestAccess", "[]" ) );

		AuthorisationActivity auth = Robolectric.buildActivity( AuthorisationActivity.class, shadowOf( a ).getNextStartedActivity() ).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf( auth ).getLastRequestedPermission();
		// The grant is made on the application before the result is delivered, so status reads
		// afterwards see it. Each 0 in the result array is PERMISSION_GRANTED.
		shadowOf( auth.getApplication() ).grantPermissions( request.requestedPermissions );
		auth.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[] { 0, 0 } );

		// A single authorisation:changed event arrives with level always, and after it the status
		// reads authorised.
		assertEquals( "authorisation:changed always", ctx.statusEvents.get( 0 )[0] + " " + ctx.statusEvents.get( 0 )[1] );
		assertEquals( "\"authorised\" true", call( "authorisationStatus", "[]" ) + " " + call( "hasAccess", "[]" ) );
	}

	@Test
	public void getCalendars() throws Exception
	{
		// A fresh provider holds one device calendar with id 1. The colour is compared as the
		// signed int that comes back.
		assertEquals( "[{\"account\":\"device\",\"colour\":-12627531,\"displayName\":\"Calendar\",\"id\":1,\"name\":\"Calendar\"}]", call( "getCalendars", "[]" ) );
	}

	@Test
	public void addEventThenGetEvents() throws Exception
	{
		ctx.v = true;
		// addEvent answers the new event's id as a number, 1.0 for the first one.
		assertEquals( "1.0", add( "" ) );
		// The window covers only the second half of the event, and the event still comes back. The
		// -90 second alarm returns as -120 because reminders hold whole minutes. The recurrence
		// returns with its rule string under notes and without endDateString, url comes back
		// empty, and the ids come back as numbers.
		assertEquals( "[{\"alarms\":[{\"offset\":-900},{\"offset\":-120}],\"allDay\":false,"
				+ "\"attendees\":[{\"email\":\"ann@example.org\",\"name\":\"Ann\",\"status\":1}],\"calendarId\":1.0,"
				+ "\"endDateString\":\"2030-05-01T11:00:00+0000\",\"id\":1.0,\"location\":\"Hall\",\"notes\":\"Bring\","
				+ "\"recurrenceRules\":[{\"endCount\":4,\"frequency\":\"weekly\",\"interval\":2,\"notes\":\"FREQ=WEEKLY;INTERVAL=2;COUNT=4;\"}],"
				+ "\"startDateString\":\"2030-05-01T10:00:00+0000\",\"title\":\"Show\",\"url\":\"\"}]",
				call( "getEvents", "['2030-05-01T10:30:00+0000','2030-05-01T12:00:00+0000','']" ) );
		// Nothing falls on the following day, so the event is neither stretched nor repeated
		// daily.
		assertEquals( "", ids( 2, "" ) );
	}

	@Test
	public void updateEvent() throws Exception
	{
		ctx.v = true;
		add( "" );
		// The copy renames the event, moves both dates two days later, and puts id 1 first so that
		// it targets the event added above.
		String moved = EVENT.replace( "Show", "Moved" ).replace( "05-01", "05-03" ).replaceFirst( "\\{", "{'id':'1'," );
		assertEquals( "true", call( "updateEvent", "[" + moved + "]" ) );
		// The original day is now empty, so the update moved the event rather than adding a second
		// one.
		assertEquals( "", ids( 1, "" ) );
		assertTrue( call( "getEvents", "['2030-05-03T00:00:00+0000','2030-05-04T00:00:00+0000','']" ).contains( "\"title\":\"Moved\"" ) );
		// Updating an id that does not exist answers false.
		assertEquals( "false", call( "updateEvent", "[" + moved.replace( "'id':'1'", "'id':'9'" ) + "]" ) );
	}

	@Test
	public void removeEventTwice() throws Exception
	{
		ctx.v = true;
		add( "" );
		// The first removal answers true; removing the same id again answers false.
		assertEquals( "true false", call( "removeEvent", "['1']" ) + " " + call( "removeEvent", "['1']" ) );
		assertEquals( "", ids( 1, "" ) );
		// Removes the alarm and attendee objects and leaves their arrays empty. The new event gets
		// id 2 although id 1 was removed, and it reads back with [] for both arrays.
		String bare = EVENT.replace( "{'offset':-900},{'offset':-90}", "" ).replace( "{'name':'Ann','email':'ann@example.org','status':1}", "" );
		assertEquals( "2.0", call( "addEvent", "[" + bare + "]" ) );
		String got = call( "getEvents", "['2030-05-01T00:00:00+0000','2030-05-02T00:00:00+0000','']" );
		assertTrue( got, got.contains( "\"alarms\":[]" ) && got.contains( "\"attendees\":[]" ) );
	}

	/** Calls the function, runs the activity it started, and answers the screen that activity started. */
	Intent screen( String function, String json ) throws Exception
	{
		// The call starts CalendarAddEventWithUIActivity, which in turn opens the system calendar
		// screen for a result. The helper plays that screen by returning RESULT_OK and checks that
		// the activity finishes only once the result has arrived.
		call( function, json );
		Intent started = shadowOf( a ).getNextStartedActivity();
		assertEquals( CalendarAddEventWithUIActivity.class.getName(), started.getComponent().getClassName() );
		CalendarAddEventWithUIActivity ui = Robolectric.buildActivity( CalendarAddEventWithUIActivity.class, started ).setup().get();
		Intent shown = shadowOf( ui ).getNextStartedActivityForResult().intent;
		assertFalse( ui.isFinishing() );
		shadowOf( ui ).receiveResult( shown, Activity.RESULT_OK, null );
		assertTrue( ui.isFinishing() );
		return shown;
	}

	@Test
	public void addEventWithUI() throws Exception
	{
		Intent shown = screen( "addEventWithUI", "[" + EVENT.replace( "'calendarId':''", "'calendarId':'2'" ) + "]" );
		// Adding with the UI sends ACTION_INSERT on the events content URI.
		assertEquals( Intent.ACTION_INSERT + " " + Events.CONTENT_URI, shown.getAction() + " " + shown.getData() );
		// The extras carry the title, calendar id 2 parsed to a long, the start as epoch
		// milliseconds, and the recurrence as an RRULE string.
		assertEquals( "Show 2 1903860000000 FREQ=WEEKLY;INTERVAL=2;COUNT=4;", shown.getStringExtra( Events.TITLE ) + " " + shown.getLongExtra( Events.CALENDAR_ID, 0 )
				+ " " + shown.getLongExtra( CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0 ) + " " + shown.getStringExtra( Events.RRULE ) );
	}

	@Test
	public void editEventWithUI() throws Exception
	{
		Intent shown = screen( "editEventWithUI", "['7']" );
		// Editing appends the given id to the events URI and uses ACTION_EDIT.
		assertEquals( Intent.ACTION_EDIT + " " + Events.CONTENT_URI + "/7", shown.getAction() + " " + shown.getData() );
	}

	@Test
	public void ruleStringsCountBeforeUntilAndInterval() throws Exception
	{
		Recurrence r = new Recurrence();
		r.frequency = "daily";
		r.interval = 3;
		r.endCount = 5;
		r.endDate = new Date( 86400000L );
		// Interval and count are both written, and endDate is left out while a count is set.
		assertEquals( "FREQ=DAILY;INTERVAL=3;COUNT=5;", CalendarHelper.convertRecurrenceToRuleString( r ) );
		r.interval = 0;
		r.endCount = 0;
		// Once interval and count are 0, both are dropped and UNTIL appears. 86400000 ms is one
		// day after the epoch, written in UTC with no zone suffix.
		assertEquals( "FREQ=DAILY;UNTIL=19700102T000000;", CalendarHelper.convertRecurrenceToRuleString( r ) );

		Recurrence back = CalendarHelper.convertRuleStringToRecurrence( "FREQ=MONTHLY;INTERVAL=2;BYDAY=MO;UNTIL=19700102T000000" );
		// The frequency comes back in lower case, endCount is 0 when there is no COUNT, and UNTIL
		// becomes 86400000 ms again.
		assertEquals( "monthly 2 0 86400000", back.frequency + " " + back.interval + " " + back.endCount + " " + back.endDate.getTime() );
	}

	@Test
	public void alarmOffsetsAreStoredAsMinutesBeforeStart() throws Exception
	{
		ctx.v = true;
		add( "" );
		// Reads the reminders table directly. -900 seconds is stored as 15 minutes, and -90
		// seconds, which is 1.5 minutes, is stored as 2.
		Cursor c = a.getContentResolver().query( CalendarContract.Reminders.CONTENT_URI, new String[] { CalendarContract.Reminders.MINUTES }, null, null, null );
		c.moveToFirst();
		assertEquals( 15, c.getInt( 0 ) );
		c.moveToNext();
		assertEquals( 2, c.getInt( 0 ) );
	}

	@Test
	public void getEventsFiltersByCalendar() throws Exception
	{
		ctx.v = true;
		add( "" );
		add( "2" );
		// One event goes to the default calendar and one to calendar 2. An empty filter answers
		// both ids, while '1' or '2' answers only the matching one.
		assertEquals( "1;2; 1; 2;", ids( 1, "" ) + " " + ids( 1, "1" ) + " " + ids( 1, "2" ) );
	}

	@Test
	public void dateThatDoesNotParseAnswersNull() throws Exception
	{
		ctx.v = true;
		String bad = EVENT.replace( "2030-05-01T10:00:00+0000", "tomorrow" );
		// An unparseable start date makes addEvent, getEvents and updateEvent each answer null,
		// rather than -1 or false.
		assertEquals( "null null null", call( "addEvent", "[" + bad + "]" ) + " " + call( "getEvents", "['tomorrow','2030-05-02T00:00:00+0000','']" )
				+ " " + call( "updateEvent", "[" + bad.replaceFirst( "\\{", "{'id':'1'," ) + "]" ) );
	}

	@Test
	public void licenceOffAnswersNothing() throws Exception
	{
		// With v left false, addEvent answers -1, getEvents an empty array and authorisationStatus
		// unknown, and the remaining calls answer false.
		assertEquals( "-1.0 [] false \"unknown\" false false", add( "" ) + " " + call( "getEvents", "['2030-05-01T00:00:00+0000','2030-05-02T00:00:00+0000','']" )
				+ " " + call( "removeEvent", "['1']" ) + " " + call( "authorisationStatus", "[]" ) + " " + call( "hasAccess", "[]" ) + " " + call( "requestAccess", "[]" ) );
		// requestAccess started no activity here.
		assertNull( shadowOf( a ).getNextStartedActivity() );
		ctx.v = true;
		// With v switched on afterwards no event is found, so the earlier addEvent stored nothing.
		assertEquals( "", ids( 1, "" ) );
	}
}
