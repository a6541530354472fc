/*
 * Holds a process-wide list of event objects in a static field and offers display helpers for
 * events: date and time strings, distance from the device's location, and conversion of an event
 * object into a KickOnCreateEventObject. The field keeps the caller's own list, and appendKoEvents
 * adds to it in place. dislikeEvent forwards the event's id to KOEventQueries.
 */
package com.renrivan.kickon.bl.queries;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;

import com.renrivan.kickon.bl.data.object.KickOnCreateEventObject;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class KOEventFunction {


    private static List<ParseObject> mKOEvents;

    public static void setKOEvent(List<ParseObject> koEvents) {
        mKOEvents = koEvents;
    }

    public static List<ParseObject> getKOEvent() {
        return mKOEvents;
    }

    public static int getKOEventsSize() {
        return mKOEvents != null ? mKOEvents.size() : 0;
    }

    /**
     * When no list is set yet, the given list itself becomes the stored list, so later appends
     * change the caller's list.
     */
    public static void appendKoEvents(List<ParseObject> objects) {
        if (mKOEvents != null)
            mKOEvents.addAll(objects);
        else
            mKOEvents=objects;
    }


    public static String getCalendar(Date date)
    {

        // A date on 5 March gives "05 Mar", with the month abbreviation following the device
        // locale.
        String stringMonth = ( String ) DateFormat.format("MMM",   date);
        String day = ( String ) DateFormat.format("dd",   date);


        return day+" "+stringMonth;
    }
    public static String getTime(Date date)
    {
        // Uses a 12-hour clock with a marker, so 14:05 gives "02:05 PM" in an English locale.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        return sdf.format(date);
    }

    public static String getDistance(final ParseGeoPoint kickerParseGeoPoint,Context context)
    {


        double distance = 0;

        // There are three outcomes: "NONE KM" if anything throws, "NONE" when no location is
        // known, and otherwise the rounded kilometres with no space.
        String s="NONE KM";
        try {
            //get current location of the current user.
            final Location lc = new LocationHelper(context).getLocation();

            if (lc == null) {
                s="NONE";

            } else {
                //convert lat lng to ParseGeoPoint and calculate distance between them.
                final ParseGeoPoint currentParseGeoPoint = new ParseGeoPoint(
                        lc.getLatitude(), lc.getLongitude());

                //find out distance between current users vs the current event latlng.
                distance = kickerParseGeoPoint.distanceInKilometersTo(currentParseGeoPoint);
                // Shows at most one decimal, so 12.34 gives "12.3KM" and 5.0 gives "5KM".
                DecimalFormat df = new DecimalFormat("###.#");

                s = df.format(distance) + "KM";

            }
        }catch (Exception e)
        {
        }
        return s;
    }
    public static String getAttendees()
    {
        return "";
    }


    public static KickOnCreateEventObject getAnEventInfo(final ParseObject parseObject)
    {
        final String objectId;

        if(parseObject!=null)
            objectId = parseObject.getObjectId();
        else
            objectId=null;

        // Missing fields come back as Parse defaults: null for strings, dates, arrays and geo
        // points, and 0 for maxMembers.
        final String address = parseObject.getString("address");
        final Date date = parseObject.getDate("date");

        final String eventDescription = parseObject.getString("eventDescription");
        final String eventName=   parseObject.getString("eventName");
        final  int maxMembers=   parseObject.getInt("maxMembers");
        final  JSONArray photos=   parseObject.getJSONArray("photos");
        final ParseGeoPoint location = parseObject.getParseGeoPoint("location");
        Logger.logMessage("getAnEventInfo"+objectId);

        return new KickOnCreateEventObject(objectId,address,date,eventDescription,eventName,maxMembers,photos,location);
    }
    public static void dislikeEvent(final ParseObject event)
    {


      // Only the event's object id is passed on.
      KOEventQueries.createUserDislikedRelation(event.getObjectId());
    }
}
