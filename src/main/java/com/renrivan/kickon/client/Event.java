/*
 * Parse model for KOEvent rows that adds defaults so reads seldom return null: strings fall back
 * to empty, the date to the current time, and filter lists to empty lists. Besides field
 * accessors, it builds queries for upcoming, disliked and invited events, and it formats dates and
 * distances for display. It also caches attendee data, which is the only state carried through
 * Parcelable. Equality comes from objectId and ordering from date, so both depend on the event
 * being saved and dated.
 */
package com.renrivan.kickon.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.renrivan.kickon.bl.data.object.KickOnCreateEventObject;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

@ParseClassName("KOEvent")
public class Event extends ParseObject implements Parcelable, Comparable<Event> {

    public static final String CLASS_NAME = "KOEvent";

    public static final String FIELD_NAME = "eventName";
    public static final String FIELD_DESCRIPTION = "eventDescription";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_LOCATION = "location";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_ORGANISERS = "organisers";
    public static final String FIELD_PHOTOS = "photos";
    public static final String FIELD_PRIVACY_STATUS = "privacyStatus";
    public static final String FIELD_FILTER_MIN_AGE = "minAge";
    public static final String FIELD_FILTER_MAX_AGE = "maxAge";
    public static final String FIELD_FILTER_UNIVERSITIES = "universitiesFilter";
    public static final String FIELD_FILTER_EMAIL = "emailsFilter";
    public static final String FIELD_MAX_MEMBERS = "maxMembers";

    public static final String FIELD_OBJECT_ID = "objectId";

    public static final int PRIVACY_STATUS_NORMAL = 0;
    public static final int PRIVACY_STATUS_OPEN = 1;
    public static final int PRIVACY_STATUS_PRIVATE = 2;

    private List<Attendee> mAttendees;
    private Integer mAttendeeCount;

    public Event() {}

    /**
     * Every string getter goes through this override, so a missing or empty field reads as "" and
     * callers never get null.
     */
    @Override
    public String getString(String key) {
        String value = super.getString(key);
        if(TextUtils.isEmpty(value)) value = "";
        return value;
    }

    public String getName() {
        return getString(FIELD_NAME);
    }

    public void setName(String name) {
        put(FIELD_NAME, name);
    }

    public String getDescription() {
        return getString(FIELD_DESCRIPTION);
    }

    public void setDescription(String description) {
        put(FIELD_DESCRIPTION, description);
    }

    /**
     * Falls back to the current time when the field is absent or reading it throws
     * IllegalStateException, so compareTo and isPast always have a date to work with.
     */
    public Date getDate() {
        Date d = null;
        try {
            d = getDate(FIELD_DATE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if(d == null) d = new Date();
        return d;
    }

    public void setDate(Date date) {
        put(FIELD_DATE, date);
    }

    public String getAddress() {
        return getString(FIELD_ADDRESS);
    }

    public void setAddress(String address) {
        put(FIELD_ADDRESS, address);
    }

    public ParseGeoPoint getLocation() {
        return getParseGeoPoint(FIELD_LOCATION);
    }

    public void setLocation(ParseGeoPoint value) {
        put(FIELD_LOCATION, value);
    }

    public List<Object> getPhotos() {
        return getList(FIELD_PHOTOS);
    }

    /**
     * Stores the list only when every element is a ParseFile. A list with any other element is
     * ignored without notice, while an empty list passes the check and is stored.
     */
    public void setPhotos(List<Object> photos) {
        boolean containsParseFile = true;
        for (Object element: photos) {
            if(!(element instanceof ParseFile)) containsParseFile = false;
        }
        if(containsParseFile) {
            put(FIELD_PHOTOS, photos);
        }
    }

    public void addPhoto(Bitmap bitmap) {
        addPhoto(ImageUtils.bitMapToParseFile(bitmap));
    }

    /**
     * Accepts a list that is all ParseFiles or all Bitmaps, and a mixed list adds nothing.
     * Example: [file, file] adds two files, but [bitmap, file] adds none. An empty list takes the
     * ParseFile branch and does nothing.
     */
    public void addPhotos(List<Object> photos) {
        boolean containsParseFile = true;
        for (Object element: photos) {
            if(!(element instanceof ParseFile)) containsParseFile = false;
        }
        if(containsParseFile) {
            for (Object element: photos) {
                addPhoto((ParseFile) element);
            }
        } else {
            boolean containsBitmap = true;
            for (Object element: photos) {
                if(!(element instanceof Bitmap)) containsBitmap = false;
            }

            if(containsBitmap) {
                for (Object element: photos) {
                    addPhoto((Bitmap) element);
                }
            }
        }
    }

    /**
     * When no photos list exists yet, an empty one is stored under the photos key first and the
     * file is then appended to it. A file already in the list is not added twice.
     */
    public void addPhoto(ParseFile photo) {
        List<Object> photos = getPhotos();
        if(photos == null) {
            photos = new ArrayList<>();
            setPhotos(photos);
        }

        if(!photos.contains(photo)) {
            photos.add(photo);
        }
    }

    /**
     * Compare the result with the PRIVACY_STATUS_ constants; a missing value reads as 0, which
     * isNormalKickon treats as normal.
     */
    public int getPrivacyStatus() {
        return getInt(FIELD_PRIVACY_STATUS);
    }

    public void setPrivacyStatus(int privacy) {
        put(FIELD_PRIVACY_STATUS, privacy);
    }

    public boolean isNormalKickon() {
        return getPrivacyStatus() == PRIVACY_STATUS_NORMAL;
    }

    public boolean isOpenKickon() {
        return getPrivacyStatus() == PRIVACY_STATUS_OPEN;
    }

    public boolean isPrivateKickon() {
        return getPrivacyStatus() == PRIVACY_STATUS_PRIVATE;
    }

    public int getMinAge() {
        return getInt(FIELD_FILTER_MIN_AGE);
    }

    public int getMaxAge() {
        return getInt(FIELD_FILTER_MAX_AGE);
    }

    public List<String> getUniversitiesFilters() { return getListFilter(FIELD_FILTER_UNIVERSITIES);}

    public List<String> getEmailsFilters() { return getListFilter(FIELD_FILTER_EMAIL); }

    /**
     * Returns an empty list instead of null, so callers can iterate over the filters without a
     * null check.
     */
    private List<String> getListFilter(String filterName) {
        List<String> filter = super.getList(filterName);
        if(filter == null) filter = new ArrayList<>();
        return filter;
    }

    /**
     * Reads the two attendee caches back in the order writeToParcel wrote them, each behind a
     * presence byte; no Parse field is read from the parcel.
     */
    protected Event(Parcel in) {
        if (in.readByte() == 0x01) {
            mAttendees = new ArrayList<Attendee>();
            in.readList(mAttendees, Attendee.class.getClassLoader());
        } else {
            mAttendees = null;
        }
        if (in.readByte() == 0) {
            mAttendeeCount = null;
        } else {
            mAttendeeCount = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a presence byte (1 or 0) before each cache so that null survives the round trip. This
     * order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mAttendees == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAttendees);
        }
        if (mAttendeeCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mAttendeeCount);
        }
    }

    public int getMaxMembers() {
        return getInt(FIELD_MAX_MEMBERS);
    }

    public void setMaxMembers(int maxMembers) {
        put(FIELD_MAX_MEMBERS, maxMembers);
    }

    public static ParseQuery getEventByIDQuery(String id) {
        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery(CLASS_NAME);
        eventQuery.whereEqualTo(FIELD_OBJECT_ID, id);
        return eventQuery;
    }

    /**
     * Gives the day, then the abbreviated month; for example, a date on 5 March gives "05 Mar" in
     * an English locale.
     */
    public static String getCalendar(Date date){
        String stringMonth = (String) android.text.format.DateFormat.format("MMM", date);
        String day = (String) android.text.format.DateFormat.format("dd", date);
        return day + " " + stringMonth;
    }
    public static String getTime(Date date){
        //08:30 PM
        SimpleDateFormat sdf=new SimpleDateFormat("hh:mm aa");
        return sdf.format(date);
    }
    /**
     * Measures from the location LocationHelper reports and returns a string such as "12.3KM"; the
     * ###.# pattern drops a zero decimal, so 3.0 gives "3KM". Returns "NONE" when no location is
     * available, and "NONE KM" when anything throws.
     */
    public static String getDistance(ParseGeoPoint kickerParseGeoPoint,Context context) {
            String s = "NONE KM";
            Location lc;
        try{
            LocationHelper LH=new LocationHelper(context);
            lc=LH.getLocation();
            if(lc==null){
                s="NONE";
            }else{
                ParseGeoPoint currentParseGeoPoint=new ParseGeoPoint(lc.getLatitude(),lc.getLongitude());
                double distance = kickerParseGeoPoint.distanceInKilometersTo(currentParseGeoPoint);
                DecimalFormat df = new DecimalFormat("###.#");
                s = df.format(distance)+"KM";
            }
            return s;
        }catch(Exception e){}
        return s;

    }


    /**
     * Reads the fields with raw key strings that match the FIELD_ constants, so renaming a
     * constant means changing the key here as well. Photos are passed on as a JSONArray.
     */
    public static KickOnCreateEventObject getAnEventInfo(ParseObject parseObject) {

        String eventId = parseObject.getObjectId();
        String address = parseObject.getString("address");
        java.util.Date date = parseObject.getDate("date");
        String desc = parseObject.getString("eventDescription");
        String name = parseObject.getString("eventName");
        int maxMembers = parseObject.getInt("maxMembers");
        JSONArray photos = parseObject.getJSONArray("photos");
        ParseGeoPoint location = parseObject.getParseGeoPoint("location");

        return new KickOnCreateEventObject(
                eventId,
                address,
                date,
                desc,
                name,
                maxMembers,
                photos,
                location
        );


    }

    /**
     * Returns true once either cache has been set, by the Parcel constructor or by _getAttendees;
     * it makes no server call.
     */
    public boolean isAttendeeCountFetched() {
        return mAttendees !=null || mAttendeeCount != null;
    }

    private List<Attendee> _getAttendees() {
        if(mAttendees == null) mAttendees = new ArrayList<>();
        return mAttendees;
    }

    /**
     * Returns null for a null user, so callers must check before running the query; otherwise it
     * queries the user's dislikedEvents relation.
     */
    public static ParseQuery<Event> getEventsDislikedQuery(_User user){
       ParseQuery<Event> query;
            if (user == null) {
                query = null;
            } else {
                ParseRelation<Event> relation = user.getRelation("dislikedEvents");
                query = relation.getQuery();

            }
        return query;
    }

    /**
     * Matches only events dated after the moment the query is built, with the soonest first; a
     * null exclusion list skips the objectId filter.
     */
    public static ParseQuery<Event> getSearchEventQuery(List<String> excludedEventIds) {

        ParseQuery<Event> eventQuery = ParseQuery.getQuery(CLASS_NAME);
        eventQuery.whereGreaterThan(FIELD_DATE, Calendar.getInstance().getTime());

        if(excludedEventIds != null) {
            eventQuery.whereNotContainedIn(Event.FIELD_OBJECT_ID, excludedEventIds);
        }
        eventQuery.orderByAscending(Event.FIELD_DATE);
        return eventQuery;
    }

    /**
     * Finds KOAttendee rows for the user where the organiser has accepted but the requester is
     * still UNKNOWN. It leaves out rows flagged as owner or planner and events in the exclusion
     * list, and it includes the event pointer so the event arrives already fetched.
     */
    public static ParseQuery<Attendee> getInvitedAttendeeQuery(_User user, List<Event> exclusionList) {
        ParseQuery<Attendee> attendeeParseQuery = ParseQuery.getQuery("KOAttendee");
        attendeeParseQuery.whereEqualTo("attendingUser", user);
        attendeeParseQuery.whereEqualTo("organiserState", InvitationStatus.ACCEPTED);
        attendeeParseQuery.whereEqualTo("requesterState", InvitationStatus.UNKNOWN);
        attendeeParseQuery.whereNotEqualTo("isOwner", true);
        attendeeParseQuery.whereNotEqualTo("isPlanner", true);
        attendeeParseQuery.whereNotContainedIn("event", exclusionList);
        attendeeParseQuery.include("event");
        return attendeeParseQuery;
    }

    /**
     * Writes the list under whichever key is passed in, so the caller chooses the filter key.
     */
    public void addUniversityFilter(String field, List<String> listUniversity){
        put(field, listUniversity);
    }

    /**
     * Equality rests on objectId alone. If either id is null the result is false, so an unsaved
     * event is not equal even to itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean eventAreEquals = false;
        if(o instanceof Event) {
            String otherId = ((Event)o).getObjectId();
            String ownId = getObjectId();
            if(otherId != null && ownId != null) {
                eventAreEquals = otherId.equals(ownId);
            }
        }
        return eventAreEquals;
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int compareTo(Event event) {
        return this.getDate().compareTo(event.getDate());
    }

    /**
     * An event counts as past only a full day after its start. Example: an event at 10:00 on one
     * day becomes past after 10:00 the next day.
     */
    public boolean isPast() {
        long eventTime = getDate().getTime();
        return eventTime + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis();
    }

}
