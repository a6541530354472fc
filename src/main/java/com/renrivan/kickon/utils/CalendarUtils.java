/*
 * Both overloads end in the same path. The calendar provider is queried for calendar ids, the
 * first row's id is taken, and one event is inserted with title, description, location, start, end
 * and time zone. The Event overload only unpacks the event's fields.
 */
package com.renrivan.kickon.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.util.Log;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.client.Event;

import java.util.Date;
import java.util.TimeZone;

/**
 * Puts kickons into the device calendar: the first calendar on the device gets a two-hour entry.
 * Without a calendar (or without calendar permission) nothing is added.
 */
public class CalendarUtils {

    private static final String TAG = CalendarUtils.class.getSimpleName();
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, added to the start time to give the end.
     */
    private static final long DURATION_MS = 2 * 60 * 60 * 1000;

    public static void addKickonToCalendar(Event event) {
        addKickonToCalendar(event.getDate(), event.getName(), event.getDescription(), event.getAddress());
    }

    public static void addKickonToCalendar(Date date, String name, String description, String address) {
        ContentResolver resolver = Injector.APP_CONTEXT().getContentResolver();
        try {
            Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            // The provider can return no cursor at all, and then there is nothing to close.
            if (cursor == null) {
                return;
            }
            long calendarId;
            try {
                // No rows means the device has no calendar. The method returns quietly, and
                // finally still closes the cursor.
                if (!cursor.moveToFirst()) {
                    return;
                }
                calendarId = cursor.getLong(0);
            } finally {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, name);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, address);
            values.put(CalendarContract.Events.DTSTART, date.getTime());
            values.put(CalendarContract.Events.DTEND, date.getTime() + DURATION_MS);
            // The provider needs a time zone for timed events. The device's default zone is used,
            // and the start and end millis stay absolute.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        } catch (SecurityException e) {
            // A missing calendar permission surfaces here. It is only logged, so callers never see
            // an error.
            Log.w(TAG, "No calendar permission", e);
        }
    }
}
