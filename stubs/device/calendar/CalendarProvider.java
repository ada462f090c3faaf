// Stand-in for the device's calendar provider (content://com.android.calendar), which only a device has. It keeps
// calendars, events, reminders and attendees in SQLite under CalendarContract's column names, and answers
// instances/when/<begin>/<end> with each event that overlaps the range (BEGIN/END from DTSTART/DTEND; recurrences
// are not expanded). Values always go in as SQL parameters.
package device.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarProvider extends ContentProvider
{
	private static final int CALENDARS = 1, EVENTS = 2, EVENT = 3, REMINDERS = 4, ATTENDEES = 5, INSTANCES = 6;

	private static final String[] TABLES = { null, "calendars", "events", "events", "reminders", "attendees",
			"(SELECT *, _id AS event_id, dtstart AS begin, dtend AS end FROM events)" };

	private static final UriMatcher MATCHER = new UriMatcher( UriMatcher.NO_MATCH );
	static
	{
		MATCHER.addURI( CalendarContract.AUTHORITY, "calendars", CALENDARS );
		MATCHER.addURI( CalendarContract.AUTHORITY, "events", EVENTS );
		MATCHER.addURI( CalendarContract.AUTHORITY, "events/#", EVENT );
		MATCHER.addURI( CalendarContract.AUTHORITY, "reminders", REMINDERS );
		MATCHER.addURI( CalendarContract.AUTHORITY, "attendees", ATTENDEES );
		MATCHER.addURI( CalendarContract.AUTHORITY, "instances/when/*/*", INSTANCES );
	}

	private SQLiteDatabase _db;

	/** An empty calendar store holding the device's one calendar, id 1. */
	@Override
	public boolean onCreate()
	{
		_db = SQLiteDatabase.create( null );
		_db.execSQL( "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, "
				+ "name TEXT, calendar_color INTEGER)" );
		_db.execSQL( "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, eventLocation TEXT, "
				+ "description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER, hasAlarm INTEGER, eventTimezone TEXT, "
				+ "rrule TEXT, availability INTEGER, accessLevel INTEGER, visible INTEGER DEFAULT 1)" );
		_db.execSQL( "CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method INTEGER, minutes INTEGER)" );
		_db.execSQL( "CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, "
				+ "attendeeEmail TEXT, attendeeStatus INTEGER)" );
		// A removed event's id is never given again, and its reminders and attendees go with it
		_db.execSQL( "CREATE TRIGGER event_removed AFTER DELETE ON events BEGIN "
				+ "DELETE FROM reminders WHERE event_id = old._id; DELETE FROM attendees WHERE event_id = old._id; END" );
		ContentValues calendar = new ContentValues();
		calendar.put( CalendarContract.Calendars._ID, 1 );
		calendar.put( CalendarContract.Calendars.ACCOUNT_NAME, "device" );
		calendar.put( CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Calendar" );
		calendar.put( CalendarContract.Calendars.NAME, "Calendar" );
		calendar.put( CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3F51B5 );
		_db.insert( "calendars", null, calendar );
		return true;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
	{
		int match = match( uri );
		return _db.query( TABLES[match], projection, where( match, selection ), args( match, uri, selectionArgs ), null, null, sortOrder );
	}

	@Override
	public Uri insert( Uri uri, ContentValues values )
	{
		long id = _db.insert( TABLES[match( uri )], null, values );
		return ContentUris.withAppendedId( uri, id );
	}

	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
	{
		int match = match( uri );
		return _db.update( TABLES[match], values, where( match, selection ), args( match, uri, selectionArgs ) );
	}

	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs )
	{
		int match = match( uri );
		return _db.delete( TABLES[match], where( match, selection ), args( match, uri, selectionArgs ) );
	}

	@Override
	public String getType( Uri uri )
	{
		return null;
	}

	private static int match( Uri uri )
	{
		int match = MATCHER.match( uri );
		if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException( "unknown uri " + uri );
		return match;
	}

	/** The caller's selection, narrowed to the row of events/<id>, or to the events overlapping [begin, end]. */
	private static String where( int match, String selection )
	{
		String clause = (match == EVENT) ? "_id = ?" : (match == INSTANCES) ? "begin <= ? AND end >= ?" : null;
		if (clause == null) return selection;
		return (selection == null || selection.isEmpty()) ? clause : "(" + selection + ") AND " + clause;
	}

	/** The caller's arguments, then the values from the path that where() adds parameters for. */
	private static String[] args( int match, Uri uri, String[] selectionArgs )
	{
		List<String> path = uri.getPathSegments();
		List<String> args = new ArrayList<String>();
		if (selectionArgs != null) args.addAll( Arrays.asList( selectionArgs ) );
		if (match == EVENT) args.add( path.get( 1 ) );
		if (match == INSTANCES) args.addAll( Arrays.asList( path.get( 3 ), path.get( 2 ) ) );
		return args.toArray( new String[0] );
	}
}
