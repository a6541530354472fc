/*
 * Maps the Parse "_User" class onto a typed ParseUser subclass: instance getters, setters and
 * has-checks for profile fields, plus static helpers that build user queries, log in, copy an
 * organiser into a KickOnUserObject and judge whether a profile is complete. Every string read on
 * an instance goes through the getString override, so callers get "" rather than null. setUser
 * fills a whole profile in one call, turning CoverPhoto values into the stored cover list and
 * adding the device location, but it never saves; the caller must save afterwards. Several static
 * helpers read ParseUser.getCurrentUser(), so they depend on a logged-in user.
 */
package com.renrivan.kickon.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrivan.kickon.adapter.FilterableItem;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.data.object.KickOnUserObject;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.parse.LogInCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ParseClassName("_User")
public class _User extends ParseUser implements FilterableItem {
    /**
     * Bundle key under which screens pass a user's objectId; getUserFromBundle reads whatever key
     * it is given, so callers pass this one.
     */
    public static final String BUNDLE_PARAM_USER_ID = "objectId";
    public static final String CLASS_NAME = "_User";
    // Parse Key names
    public static final String FIELD_FIRST_NAME = "firstName";
    public static final String FIELD_LAST_NAME = "lastName";
    public static final String FIELD_OBJECT_ID = "objectId";
    public static final String FIELD_DOB = "dob";
    public static final String FIELD_LOCATION = "location";
    public static final String FIELD_PROFILE_PHOTO = "profilePhoto";
    public static final String FIELD_PHOTO_URL = "photoURL";
    public static final String FIELD_USER_NAME = "username";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_FACEBOOK_ID = "facebookId";
    public static final String FIELD_DEVICE_TOKEN = "deviceToken";
    public static final String FIELD_DISLIKED = "dislikedEvents";
    public static final String FIELD_COVER_PHOTOS = "coverPhotos";
    public static final String FIELD_AGE_RANGE = "ageRange";
    public static final String FIELD_UNIVERSITY = "university";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_AVERAGE_RATING = "averageRating";
    public static final String FIELD_INFO = "info";

    public static final String RELATION_CONTACTS = "contacts";
    public static final String RELATION_DISLIKED_EVENTS = "dislikedEvents";


    // Relations
    private List<Attendee> mAttendees;
    /**
     * Created empty on the first call to _getEventRatings and kept for the object's lifetime, so
     * later calls share one list.
     */
    private List<EventRating> mEventRatings;
    private List<Contact> mContacts;
    private List<Event> mDislikedEvents;

    private Integer mContactCount;

    /**
     * Cover photo as edited in the app, from either an uploaded ParseFile or a plain URL; setUser
     * turns each one into a stored list entry, and the bitmap is never stored.
     */
    public static class CoverPhoto {
        public String name;
        public String url;
        public ParseFile parseFile;
        public String type;
        public Bitmap bitmap;

        /**
         * URL-based cover: parseFile stays null, which is how setUser tells it apart and stores it
         * as a url/name/type map.
         */
        public CoverPhoto(String uri, String n, String t) {
            url = uri;
            name = n;
            type = t;
        }

        public CoverPhoto(ParseFile parseFile) {
            this.parseFile = parseFile;
            url = parseFile.getUrl();
            name = parseFile.getName();
            // Fixed type for file-backed covers; setUser stores these as the ParseFile itself, so
            // this value is only seen in memory.
            type = "File";
        }
    }


    /**
     * The cast holds only when the current user object is a _User; with nobody logged in it
     * returns null.
     */
    public static _User getUser(){return (_User)getCurrentUser();}

    public String getFacebookId() {
        return getString(FIELD_FACEBOOK_ID);
    }

    public void setFacebookId(String value) {
        put(FIELD_FACEBOOK_ID, value);
    }

    public boolean hasFacebookId() {
        return getFacebookId() != null && !getFacebookId().equals("");
    }

    public String getFirstName() {
        return getString(FIELD_FIRST_NAME);
    }

    @Override
    public String getString(String key) {
        // Null and empty values both come back as "", so getFirstName, getUserName and the other
        // string getters never return null; a "" result is the only sign of a missing value.
        String tmp = super.getString(key);
        if (TextUtils.isEmpty(tmp)) {
            tmp = "";
        }
        return tmp;
    }

    public void setFirstName(final String value) {
        put(FIELD_FIRST_NAME, value);
    }

    public boolean hasFirstName() {
        return getFirstName() != null && !getFirstName().equals("");
    }

    public String getLastName() {
        return getString(FIELD_LAST_NAME);
    }

    public void setLastName(final String value) {
        put(FIELD_LAST_NAME, value);
    }

    public boolean hasLastName() {
        return getLastName() != null && !getLastName().equals("");
    }

    public String getGender() {
        return getString(FIELD_GENDER);
    }

    public void setGender(final String value) {
        put(FIELD_GENDER, value);
    }

    public boolean hasGender() {
        return !TextUtils.isEmpty(getGender());
    }

    public Date getDOB() {
        return getDate(FIELD_DOB);
    }

    public void setDOB(final Date value) {
        put(FIELD_DOB, value);
    }

    public boolean hasDOB() {
        return getDOB() != null;
    }

    public ParseFile getProfilePhoto() {
        return getParseFile(FIELD_PROFILE_PHOTO);
    }

    public void setProfilePhoto(final ParseFile value) {
        put(FIELD_PROFILE_PHOTO, value);
    }

    public boolean hasProfilePhoto() {
        return getProfilePhoto() != null;
    }

    public String getPhotoURL() {
        return getString(FIELD_PHOTO_URL);
    }

    public void setPhotoURL(final String photoURL) {
        put(FIELD_PHOTO_URL, photoURL);
    }

    public boolean hasPhotoURL() {
        return getPhotoURL() != null && !getPhotoURL().equals("");
    }

    public List<ParseFile> getCoverPhotos() {
        // A missing field yields a fresh empty list that is not stored on the object, so adding to
        // it does not change the user; call setCoverPhotos to persist changes.
        List<ParseFile> result = getList(FIELD_COVER_PHOTOS);
        if(result == null){
            return new ArrayList<>();
        }
        return result;
    }

    public void setCoverPhotos(final List photos) {
        put(FIELD_COVER_PHOTOS, photos);
    }

    public boolean hasCoverPhotos() {
        // Works on a missing field too, because getCoverPhotos returns an empty list instead of
        // null.
        return getCoverPhotos().size() > 0;
    }

    public String getUniversity() {
        return getString(FIELD_UNIVERSITY);
    }

    public void setUniversity(final String value) {
        put(FIELD_UNIVERSITY, value);
    }

    public boolean hasUniversity() {
        return getUniversity() != null && !getUniversity().equals("");
    }

    public String getInfo() {
        return getString(FIELD_INFO);
    }

    public void setInfo(final String value) {
        put(FIELD_INFO, value);
    }

    public boolean hasInfo() {
        return getInfo() != null && !getInfo().equals("");
    }

    public ParseGeoPoint getLocation() {
        return getParseGeoPoint(FIELD_LOCATION);
    }

    public void setLocation(final ParseGeoPoint value) {
        put(FIELD_LOCATION, value);
    }

    public String getDeviceToken() {
        return getString(FIELD_DEVICE_TOKEN);
    }

    public void setDeviceToken(final String value) {
        put(FIELD_DEVICE_TOKEN, value);
    }

    public Double getAverageRating() {
        return getDouble(FIELD_AVERAGE_RATING);
    }

    public String getUserName() {
        return getString(FIELD_USER_NAME);
    }

    public String getEmailDomain() {
        String[] email = getEmail().split("@");
        if (email.length > 1) {
            return email[email.length - 1];
        }
        return email[0];
    }


    public boolean hasEmail() {
        return !TextUtils.isEmpty(getEmail());
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    public String getPassword() {
        return getString(FIELD_PASSWORD);
    }

    public String getFullName() {
        // Missing names come back as "" from getString, so a user with only a first name "Ann"
        // gets "Ann " with a trailing space.
        return String.format("%s %s", getFirstName(), getLastName());
    }

    public static ParseQuery<_User> getUserFromIDQuery(String objectID) {
        ParseQuery<_User> query = ParseQuery.getQuery(CLASS_NAME);
        // Parse lets objectId be filtered like any field, so this query matches at most one user.
        query.whereEqualTo(FIELD_OBJECT_ID, objectID);
        return query;
    }

    public static ParseQuery getUserFromListID(List<String> objectIDs) {
        ParseQuery query = ParseQuery.getQuery(CLASS_NAME);
        query.whereContainedIn(FIELD_OBJECT_ID, objectIDs);
        return query;
    }

    /**
     * Runs a blocking find(), so call it off the main thread. If the current user has no location,
     * the returned query has no distance or exclusion filter and matches all users; if any step
     * throws, null is returned.
     */
    public static ParseQuery getKickersNearWithKM(Double kmNear, ParseObject event) {
        ParseQuery<ParseObject> userQuery = ParseQuery.getQuery(_User.CLASS_NAME);
        try {
            // The current user's own location is the centre of the search, which is why the filter
            // depends on it being set.
            if (ParseUser.getCurrentUser().get("location") != null) {
                // queries pulling the attendees who responded to, own or plan the event
                ParseQuery<Attendee> requestInvitations = ParseQuery.getQuery(Attendee.class);
                requestInvitations.whereEqualTo("event", event);
                requestInvitations.whereNotEqualTo("organiserState", InvitationStatus.UNKNOWN);
                ParseQuery<Attendee> userDeclined = ParseQuery.getQuery(Attendee.class);
                userDeclined.whereEqualTo("event", event);
                userDeclined.whereEqualTo("requesterState", InvitationStatus.DECLINED);
                ParseQuery<Attendee> eventOwner = ParseQuery.getQuery(Attendee.class);
                eventOwner.whereEqualTo("event", event);
                eventOwner.whereEqualTo("isOwner", true);
                ParseQuery<Attendee> eventPlanner = ParseQuery.getQuery(Attendee.class);
                eventPlanner.whereEqualTo("event", event);
                eventPlanner.whereEqualTo("isPlanner", true);
                List<ParseQuery<Attendee>> queries = new ArrayList<ParseQuery<Attendee>>();
                queries.add(requestInvitations);
                queries.add(userDeclined);
                queries.add(eventOwner);
                queries.add(eventPlanner);
                // The four queries are OR'd, so an attendee row matching any one of them, e.g. a
                // declined requester or the owner, is returned once in a single find().
                ParseQuery<Attendee> allQueries = ParseQuery.or(queries);
                // get a single list containing all of the matching attendees
                List<Attendee> attendees = allQueries.find();
                List<String> excludedUserIds = new ArrayList<String>();

                // pull out only the attendingUser from the object we worked with above
                for (Attendee attendee : attendees) {
                    ParseUser attendingUser = attendee.getParseUser("attendingUser");
                    // A row without an attending user excludes nobody.
                    if (attendingUser != null) {
                        excludedUserIds.add(attendingUser.getObjectId());
                    }
                }
                // KM within
                ParseGeoPoint userLocation = (ParseGeoPoint) ParseUser.getCurrentUser().get("location");
                userQuery.whereWithinKilometers(FIELD_LOCATION, userLocation, kmNear);
                // Drops every user who already has a qualifying attendee row for this event,
                // leaving only other users within kmNear kilometres of the current user.
                userQuery.whereNotContainedIn(FIELD_OBJECT_ID, excludedUserIds);
            }
        } catch (Exception ignored) {
            return null;
        }
        return userQuery;
    }


    public static ParseQuery User_ListContact() {
        ParseUser user = ParseUser.getCurrentUser();
        // Builds the query over the current user's contacts relation without a network call; the
        // query runs when the caller executes it, and the call needs a logged-in user.
        ParseRelation<ParseObject> relation = user.getRelation(RELATION_CONTACTS);
        return relation.getQuery();
    }

    public static final ParseQuery getNewUsersForEventQuery(Event event) {
        ParseQuery<_User> userParseQuery = ParseQuery.getQuery(_User.CLASS_NAME);
        return userParseQuery;
    }

    @Override
    public boolean contains(String Filter) {
        // Only the name is lowercased; the filter is compared as given, so for "Ann Lee" the
        // filter "ann" matches while "Ann" does not.
        return getFullName().toLowerCase().contains(Filter);

    }

    public static boolean isDataExist() {
        try {
            // With nobody logged in getCurrentUser() returns null and the NullPointerException is
            // caught, so this answers false rather than throwing.
            return ParseUser.getCurrentUser().getUsername() != null;
        } catch (NullPointerException np) {
            return false;
        }
    }

    public static _User getUserFromBundle(Bundle bundle, String param) {
        if (bundle != null) {
            // Works with any key, not only BUNDLE_PARAM_USER_ID; getFirst() runs the query on the
            // calling thread, so call this off the main thread.
            String userId = bundle.getString(param);
            try {
                return _User.getUserFromIDQuery(userId).getFirst();
            } catch (ParseException e) {
                // On a ParseException the trace is printed and null is returned, the same result
                // as a null bundle, so callers cannot tell the two cases apart.
                e.printStackTrace();
            }
        }
        return null;

    }

    public static ParseQuery getUserFromFbIdsQuery(ArrayList<String> allFriends) {
        ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
        // Uses the same key as FIELD_FACEBOOK_ID, so it matches users whose stored Facebook id is
        // in the given list.
        userQuery.whereContainedIn("facebookId", allFriends);
        return userQuery;
    }

    public static void getUserLogin(String email, String password, final CallBackFromParse<Object, Object> callBackFromParse) {
        ParseUser user = new _User();
        user.setUsername(email);
        user.setPassword(password);
        // The email is used as the username, matching setUser, which stores the email in both
        // fields.
        logInInBackground(email, password, new LogInCallback() {
            @Override
            public void done(ParseUser parseUser, ParseException e) {
                // The ParseException is never forwarded: success passes the logged-in user as the
                // second argument and failure passes null, so callers must test that argument for
                // null.
                if (parseUser != null) {
                    callBackFromParse.done(null, parseUser);
                } else {
                    callBackFromParse.done(null, null);
                }
            }
        });
    }

    /**
     * Copies first name, last name and photo URL into a plain KickOnUserObject using that object's
     * own key names; no query is made, so the fields must already be loaded on p_user.
     */
    public static KickOnUserObject getAnUserOrganiser(ParseUser p_user){
        KickOnUserObject user = new KickOnUserObject();
        user.setFirstName(p_user.getString(user.getFirstNameKey()));
        user.setLastName(p_user.getString(user.getLastNameKey()));
        user.setPhotoURL(p_user.getString(user.getPhotoURLKey()));

        return user;
    }


    private List<EventRating> _getEventRatings() {
        if (mEventRatings == null) {
            mEventRatings = new ArrayList<>();
        }
        return mEventRatings;
    }

    public static boolean isProfileComplete(ParseUser user) {
        // An unsaved (new) user never counts as complete, whatever fields are set locally.
        if (user == null || user.isNew()) {
            return false;
        }

        try {
            // check these first and fail fast
            String tmpStr;
            // Each required field returns false as soon as one is missing, in the order first
            // name, last name, date of birth, gender, university, then picture.
            tmpStr = user.getString(FIELD_FIRST_NAME);
            if (tmpStr == null || tmpStr.equals("")) {
                return false;
            }
            tmpStr = user.getString(_User.FIELD_LAST_NAME);
            if (tmpStr == null || tmpStr.equals("")) {
                return false;
            }
            Date tmpDate;
            tmpDate = user.getDate(_User.FIELD_DOB);
            if (tmpDate == null) {
                return false;
            }
            tmpStr = user.getString(_User.FIELD_GENDER);
            if (tmpStr == null || tmpStr.equals("")) {
                return false;
            }

            tmpStr = user.getString("university");
            if (tmpStr == null || tmpStr.equals("")) {
                return false;
            }
            String photoURL = null;
            ParseFile profilePhoto = null;
            try {
                photoURL = user.getString(_User.FIELD_PHOTO_URL);
            } catch (IllegalArgumentException e) {
                // ignore no profile picture exists
            }
            try {
                profilePhoto = user.getParseFile(_User.FIELD_PROFILE_PHOTO);
            } catch (IllegalArgumentException e) {
                // ignore no profile picture exists
            }
            // check for profile
            boolean hasProfilePicture = (photoURL != null && !photoURL.equals("")) || profilePhoto != null;
            if (!hasProfilePicture) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException er) {
            return false;
        }

    }

    public Integer getAge() {
        // Null when no date of birth is set, so callers must handle a null age.
        return hasDOB() == true ? getAge(getDOB()) : null;
    }

    public static Integer getAge(Date dob) {
        // Both calendars use the default time zone and locale, so the age rolls over at local
        // midnight.
        GregorianCalendar today = new GregorianCalendar();
        GregorianCalendar bday = new GregorianCalendar();

        bday.setTime(dob);

        // Start from the difference in years, then subtract one if the birthday has not yet come
        // this year: born 15 June, today 10 June, year difference 30, same month and day
        // difference -5, so 29 is returned; on 15 June itself the day difference is 0 and 30 is
        // kept.
        int age = today.get(Calendar.YEAR) - bday.get(Calendar.YEAR);
        // birthday not reached yet this year
        if (today.get(Calendar.MONTH) - bday.get(Calendar.MONTH) < 0) {
            age--;
        } else if (today.get(Calendar.MONTH) == bday.get(Calendar.MONTH)
                && today.get(Calendar.DATE) - bday.get(Calendar.DATE) < 0) {
            age--;
        }
        return age;
    }

    public void setUser(String email, String firstName, String lastName, Date dob, String university, String aboutMe, String passWord, String gender, ParseFile profilePhoto, String profilePhotoURL, List<CoverPhoto> coverPhotos, Context ctx) {
        setEmail(email);
        setUsername(email); // the email also serves as the username
        setFirstName(firstName);
        setLastName(lastName);
        setDOB(dob);
        setUniversity(university);
        setInfo(aboutMe);
        setPassword(passWord);
        setGender(gender);
        // The photo file and URL are set only when given, so passing null keeps the user's
        // existing value rather than clearing it.
        if (profilePhoto != null) {
            setProfilePhoto(profilePhoto);
        }
        if (profilePhotoURL != null) {
            setPhotoURL(profilePhotoURL);
        }
        // if there is something set it, otherwise just send blank
        List<Object> covers = new ArrayList<Object>();
        // An uploaded cover is stored as its ParseFile; a cover from a URL, which has no file, as
        // its url, name and type in the same shape. The bitmap is dropped.
        for (CoverPhoto cover : coverPhotos) {
            if (cover.parseFile != null) {
                covers.add(cover.parseFile);
            } else {
                Map<String, String> urlCover = new HashMap<String, String>();
                urlCover.put("url", cover.url);
                urlCover.put("name", cover.name);
                // The type goes under "__type", next to url and name; for URL covers it is
                // whatever type the three-argument constructor was given.
                urlCover.put("__type", cover.type);
                covers.add(urlCover);
            }
        }
        setCoverPhotos(covers);

        // Location is updated only when LocationHelper yields a fix; otherwise the stored location
        // is left unchanged.
        Location location = new LocationHelper(ctx).getLocation();
        if (location != null) {
            put(_User.FIELD_LOCATION, new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
        }

    }
}
