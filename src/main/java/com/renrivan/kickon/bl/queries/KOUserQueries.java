/*
 * Runs user-related reads and writes against the Parse backend: radius searches around the current
 * user's stored location, lookups by object id, reads and edits of the current user's relations,
 * sign-up and login, and filling a ParseUser from registration data. Table and column keys come
 * from QueriesConstants. Nearly every method starts a Parse background call and reports through a
 * CallBackFromParse, whose second argument carries the result. Failures mostly reach the caller as
 * a null result, and several callbacks ignore the ParseException entirely. getKickersNearWithKM is
 * the one method that also blocks, because it runs a synchronous attendee query before the
 * background user search.
 */
package com.renrivan.kickon.bl.queries;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.callback.ResultCallback;
import com.renrivan.kickon.bl.data.KickOnUser_Register;
import com.renrivan.kickon.bl.data.holder.UserData;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.toolbox.EncriptionUtils;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state. Every method is static except the two register methods, so those two need an
 * instance to be called.
 */
public class KOUserQueries {

    /**
     * Get the list of kickers near the current user who have not yet responded to a specific event
     *
     * @param km
     * @param event
     * @param callBackFromParse
     */
    public static void getKickersNearWithKM(Double km, final ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        try {
            // Without a stored location there is no centre for the radius search, so the caller
            // gets (null, null) at once and no query runs. If there is no logged-in user, this
            // line throws and the catch below gives the same (null, null).
            if (ParseUser.getCurrentUser().get(QueriesConstants.User.COLUMN_location) == null) {
                callBackFromParse.done(null, null);
                return;
            }

            // Each of the four queries matches KOAttendee rows for this event under one condition.
            // Together they cover an organiserState other than UNKNOWN, a requesterState of
            // DECLINED, the owner, and the planners. Their OR is the set of users treated as
            // already having responded.
            ParseQuery attendeeQuery1 = ParseQuery.getQuery(QueriesConstants.KOAttendee.TABLE_NAME_KOAttendee);
            attendeeQuery1.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_Event, event);
            attendeeQuery1.whereNotEqualTo(QueriesConstants.KOAttendee.COLUMN_OrganiserState, QueriesConstants.KOInvitationStatus.UNKNOWN);

            ParseQuery attendeeQuery2 = ParseQuery.getQuery(QueriesConstants.KOAttendee.TABLE_NAME_KOAttendee);
            attendeeQuery2.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_Event, event);
            attendeeQuery2.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_RequesterState, QueriesConstants.KOInvitationStatus.DECLINED);

            ParseQuery attendeeQuery3 = ParseQuery.getQuery(QueriesConstants.KOAttendee.TABLE_NAME_KOAttendee);
            attendeeQuery3.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_Event, event);
            attendeeQuery3.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_isOwner, true);

            ParseQuery attendeeQuery4 = ParseQuery.getQuery(QueriesConstants.KOAttendee.TABLE_NAME_KOAttendee);
            attendeeQuery4.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_Event, event);
            attendeeQuery4.whereEqualTo(QueriesConstants.KOAttendee.COLUMN_isPlanner, true);

            ArrayList<ParseQuery<Attendee>> attendeeQueries = new ArrayList<>();
            attendeeQueries.add(attendeeQuery1);
            attendeeQueries.add(attendeeQuery2);
            attendeeQueries.add(attendeeQuery3);
            attendeeQueries.add(attendeeQuery4);

            // find() blocks the calling thread, unlike the background call further down. A
            // ParseException thrown here lands in the catch and becomes (null, null).
            ParseQuery<Attendee> attendeeQuery = ParseQuery.or(attendeeQueries);
            List<Attendee> respondedAttendees = attendeeQuery.find();

            ArrayList<String> respondedUserIds = new ArrayList<>();
            // The ids may contain duplicates, for example a user who is both owner and planner,
            // which is harmless for the whereNotContainedIn filter below.
            for (Attendee attendee : respondedAttendees)
                respondedUserIds.add(attendee.getParseUser(QueriesConstants.KOAttendee.COLUMN_AttendingUser).getObjectId());

            ParseGeoPoint userLocation = (ParseGeoPoint) ParseUser.getCurrentUser().get(QueriesConstants.User.COLUMN_location);
            ParseQuery<ParseObject> userQuery = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
            // With km = 5, this keeps users whose location is within 5 km of the current user's
            // point and whose objectId is not in respondedUserIds. A null km fails when unboxed to
            // double and ends in the catch.
            userQuery.whereWithinKilometers(QueriesConstants.User.COLUMN_location, userLocation, km);
            userQuery.whereNotContainedIn(QueriesConstants.User.COLUMN_objectId, respondedUserIds);

            userQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {

                    // The exception is not inspected; the list is forwarded as Parse delivers it.
                    callBackFromParse.done(null, parseObjects);
                }
            });
        } catch (Exception ex) {
            // This catches only what is thrown while the query is built or the synchronous find
            // runs. Results and errors of the background user query arrive through the callback
            // above instead.
            callBackFromParse.done(null, null);
        }

    }

    /**
     * Get the list of kickers near the current user's location (km)
     *
     * @param km
     * @param callBackFromParse
     */
    public static void getUserNearWithKM(Double km, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        try {

            // This is the same guard as in getKickersNearWithKM, but no attendee exclusion
            // follows. The current user's own point is at distance 0 from the centre, so they fall
            // inside any non-negative radius.
            if (ParseUser.getCurrentUser().get(QueriesConstants.User.COLUMN_location) == null) {
                callBackFromParse.done(null, null);
                return;
            }

            ParseGeoPoint userLocation = (ParseGeoPoint) ParseUser.getCurrentUser().get(QueriesConstants.User.COLUMN_location);


            ParseQuery<ParseObject> query = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
            query.whereWithinKilometers(QueriesConstants.User.COLUMN_location, userLocation, km);
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> objects, ParseException e) {
                    callBackFromParse.done(null, objects);
                }
            });
        } catch (Exception ex) {
            callBackFromParse.done(null, null);
        }

    }

    /**
     * Get the user from a specific id
     *
     * @param id
     * @param callBackFromParse
     */
    public static void getUserFromID(String id, final CallBackFromParse<Object, ParseObject> callBackFromParse) {


        // objectId is unique, so at most one row can match. The exception is dropped, which means
        // an unknown id and a failed request both reach the caller as a null object.
        ParseQuery query = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
        query.whereEqualTo(QueriesConstants.User.COLUMN_objectId, id);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {

                callBackFromParse.done("", object);

            }
        });
    }

    /**
     * Remove the disliked event by the current kicker
     *
     * @param event
     * @param callBackFromParse
     */
    public static void RemoveDislikeEvent(ParseObject event, final CallBackFromParse<Object, List<ParseUser>> callBackFromParse) {

        ParseUser user = ParseUser.getCurrentUser();

        // The event is removed from the current user's dislikedEvents relation. The change is
        // persisted by a background save with no completion callback, and callBackFromParse is
        // never invoked here.
        ParseRelation<ParseObject> dislikedEvents = user.getRelation(QueriesConstants.User.COLUMN_dislikedEvents);
        dislikedEvents.remove(event);
        user.saveInBackground();

    }

    /**
     * Get the list of kickers using the parse user query
     *
     * @param callBackFromParse
     */

    public static void getAllUser(final CallBackFromParse<Object, List<ParseUser>> callBackFromParse) {
        // No constraint or limit is set, so the number of users returned is bounded only by the
        // server's default query limit.
        ParseQuery<ParseUser> query = ParseQuery.getUserQuery();

        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> parseObjects, ParseException e) {
                callBackFromParse.done("", parseObjects);
            }
        });
    }

    /**
     * Register new user in parse
     *
     * @param user
     * @param callback
     */
    public static void signUpUserDataWithRegister(final KickOnUser_Register user, final ResultCallback<UserData, ParseUser> callback) {
        // The email is stored as both email and username, which is why getUserLogin passes the
        // email in the username position.
        ParseUser parseUser = new ParseUser();
        parseUser.setEmail(user.get_Email());
        parseUser.setUsername(user.get_Email());
        parseUser.setPassword(user.get_PassWord());

        parseUser.put(QueriesConstants.User.COLUMN_firstName, user.get_FirstName());
        parseUser.put(QueriesConstants.User.COLUMN_lastName, user.get_LastName());

        // Alongside the password that Parse manages itself, a value from
        // EncriptionUtils.passwordHash is kept in a separate passwordEnc column.
        parseUser.put("passwordEnc", EncriptionUtils.passwordHash(user.get_PassWord()));

        // After a successful sign-up Parse makes the new account the current user, and that user
        // is what onSuccess hands back. Failures are wrapped in ApplicationError.
        parseUser.signUpInBackground(new SignUpCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    callback.onSuccess(null, ParseUser.getCurrentUser());
                } else {
                    callback.onError(new ApplicationError(e));
                }
            }
        });

    }

    /**
     * Get the list of event dislike by the current user
     */
    public static void getEventsDisliked(final CallBackFromParse<Object, List<ParseObject>> callback) {
        ParseUser user = ParseUser.getCurrentUser();
        // With no logged-in user, the caller gets a null list straight away and no query is made.
        if (user == null) {
            callback.done("", null);
        } else {
            ParseRelation<ParseObject> relation = user.getRelation(QueriesConstants.User.COLUMN_dislikedEvents);
            relation.getQuery()
                    .findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if (e == null) {
                                Logger.logMessage("getEventsDisliked error = null ");
                                // An empty result is reported as null, just like an error, so
                                // callers must test for null rather than for an empty list.
                                if (objects == null || objects.size() == 0)
                                    callback.done("", null);
                                else

                                    callback.done("", objects);
                            } else {
                                Logger.logMessage("getEventsDisliked - error");
                                callback.done("", null);
                            }
                        }
                    });
        }
    }

    /**
     * Get the list of contacts of the current user
     *
     * @param callback
     */
    public static void User_ListContact(final CallBackFromParse<Object, List<ParseObject>> callback) {
        final ParseUser parseUser = ParseUser.getCurrentUser();
        // A logged-in user is required, since getRelation is called on the current user without a
        // null check.
        ParseRelation<ParseObject> relation = parseUser.getRelation(QueriesConstants.User.COLUMN_contacts);
        relation.getQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callback.done("", parseObjects);
            }
        });

    }

    /**
     * Get list of  the disliked events for the current user
     *
     * @param callBackFromParse
     */
    public static void user_ListDislikeEvent(final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        ParseUser user = ParseUser.getCurrentUser();
        final ParseRelation<ParseObject> relation = user.getRelation(QueriesConstants.User.COLUMN_dislikedEvents);

        // This runs the same relation query as getEventsDisliked, but without its null-user guard
        // or its empty-to-null mapping. The list is passed on as Parse returns it, and the
        // exception is dropped.
        relation.getQuery().findInBackground(new FindCallback<ParseObject>()

        {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callBackFromParse.done("", parseObjects);
            }
        });
    }

    public static void getUserFromListID(List<String> id, final CallBackFromParse<Object, ParseObject> callBackFromParse) {
        ParseQuery query = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
        // The query matches any of the given ids but fetches only the first hit, so at most one
        // user comes back. No sort order is set to decide which one.
        query.whereContainedIn(QueriesConstants.User.COLUMN_objectId, id);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {

                callBackFromParse.done("", object);

            }
        });
    }

    public static void addAnAttendees(ParseUser user, ParseObject attendee) {
        ParseRelation<ParseObject> relation = user.getRelation(QueriesConstants.User.COLUMN_attendees);
        // The attendee is added to the given user's attendees relation, then the user is saved in
        // the background without a callback.
        relation.add(attendee);
        user.saveInBackground();
    }

    public static void getUserFromIds(List<String> ids, final CallBackFromParse<Object, List<ParseUser>> callBackFromParse) {

        ParseQuery query = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
        query.whereContainedIn(QueriesConstants.User.COLUMN_objectId, ids);
        // The query targets the _User class by name, and the callback is typed for ParseUser
        // because Parse returns ParseUser instances for that class.
        query.findInBackground(new FindCallback<ParseUser>() {
            public void done(List<ParseUser> object, ParseException e) {
                // A fresh list is built and entries it already contains are skipped. A null or
                // empty result therefore yields an empty list, while an error yields null.
                List<ParseUser> listUser = new ArrayList<ParseUser>();
                if (e == null)
                {
                    if (object!=null && object.size()>0){
                        for (ParseUser us :object){
                            if (!listUser.contains(us))
                                listUser.add(us);
                        }
                    }

                    callBackFromParse.done("", listUser);
                } else {
                    callBackFromParse.done("", null);
                }


            }
        });
    }

    /**
     * Log in an existing user
     *
     * @param email
     * @param password
     * @param callBackFromParse
     */
    public static void getUserLogin(String email, String password, final CallBackFromParse<Object, Object> callBackFromParse) {
        // Log in the user

        ParseUser user = new ParseUser();
        // Only the returned user decides the outcome: a failed login reaches the caller as null,
        // and the exception is discarded.
        ParseUser.logInInBackground(email, password, new LogInCallback() {
            public void done(ParseUser user, ParseException e) {
                if (user != null) {
                    callBackFromParse.done(null, user);
                } else {
                    callBackFromParse.done(null, null);
                }
            }
        });
    }


    public static void removeDislikedEvents(ParseUser user, ParseObject event) {
        // This makes the same relation removal as RemoveDislikeEvent, but for any user passed in
        // rather than only the current one.
        ParseRelation<ParseObject> relation = user.getRelation(QueriesConstants.User.COLUMN_dislikedEvents);
        relation.remove(event);
        user.saveInBackground();
    }

    /**
     * Get a page of kickers near with specific point (km)
     *
     * @param ids
     * @param page
     * @param currentPoint
     * @param KM
     * @param callback
     */
    public static void getKOUserWithDistance(final List<String> ids, final int page, final ParseGeoPoint currentPoint,
                                             final double KM, final CallBackFromParse<Object, List<ParseObject>> callback)
    {
        ParseQuery<ParseObject> userQuery = ParseQuery.getQuery(QueriesConstants.User.TABLE_NAME_User);
        // Both filters are optional. A null ids list skips the exclusion, and a null currentPoint
        // drops the distance limit, which leaves plain paging over all users.
        if (ids != null)
            userQuery.whereNotContainedIn(QueriesConstants.User.COLUMN_objectId, ids);
        if (currentPoint != null)
            userQuery.whereWithinKilometers(QueriesConstants.User.COLUMN_location, currentPoint, KM);

        // Pages start at 1, so page must be at least 1. Page 1 skips 0 rows; page 3 skips (3 - 1)
        // * 20 = 40 rows and returns at most rows 41 to 60.
        userQuery.setSkip((page - 1) * QueriesConstants.LIMIT_ROWS);
        userQuery.setLimit(QueriesConstants.LIMIT_ROWS);
        userQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> users, ParseException e) {
                if (e == null) {
                    // An empty page maps to null, the same as an error, so callers cannot tell the
                    // end of the results apart from a failure.
                    if (users == null || users.size() == 0) {
                        callback.done("", null);
                    } else {
                        callback.done("", users);

                    }
                } else {
                    Logger.logMessage("Error getKOUsersWithDistance : " + e.getMessage());
                    callback.done("", null);
                }
            }
        });
    }
    /**
     * Copies the registration data onto a ParseUser, then either signs it up when user is null or
     * saves the given one. The callback receives the exception, or null, first and the user
     * second; a null register object yields ("no user data", null).
     */
    public void createUserDataWitRegister(ParseUser user, Activity activity, KickOnUser_Register kickOnUser_register, final CallBackFromParse<Object, Object> callBackFromParse)
    {
        if (kickOnUser_register == null) {
            callBackFromParse.done("no user data", null);
        }
        else {
            String email = kickOnUser_register.get_Email();
            String firstName = kickOnUser_register.get_FirstName();
            String lastName = kickOnUser_register.get_LastName();
            Date dob = kickOnUser_register.get_Dob();
            String university = kickOnUser_register.get_University();
            String aboutMe = kickOnUser_register.get_AboutMe();
            String passWord = kickOnUser_register.get_PassWord();
            String gender = kickOnUser_register.get_Gender();
            ParseFile profilePhoto = kickOnUser_register.get_ProfilePhoto();
            JSONArray coverPhoto = kickOnUser_register.get_CoverPhoto();

            ParseUser parseUser;
            if (user == null)
                parseUser = new ParseUser();
            else parseUser = user;
            parseUser.setUsername(email);
            parseUser.setPassword(passWord);
            parseUser.setEmail(email);
            // A location is written only if LocationHelper returns one. The literal "location"
            // must stay equal to QueriesConstants.User.COLUMN_location, which the radius queries
            // filter on.
            Location location = new LocationHelper(activity).getLocation();
            if (location != null) {
                ParseGeoPoint geoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                parseUser.put("location", geoPoint);
            }

            parseUser.put(QueriesConstants.User.COLUMN_firstName, firstName);
            parseUser.put(QueriesConstants.User.COLUMN_lastName, lastName);
            // Profile photo, cover photos and photo URL are written only when present, so saving
            // an existing user leaves any earlier values for them in place. The text and date
            // fields below are written unconditionally.
            if (profilePhoto != null)
                parseUser.put(QueriesConstants.User.COLUMN_profilePhoto, profilePhoto);
            if (coverPhoto != null)
                parseUser.put(QueriesConstants.User.COLUMN_coverPhotos, coverPhoto);
            if (kickOnUser_register.get_urlPhoto()!=null)

                parseUser.put(QueriesConstants.User.COLUMN_photoURL, kickOnUser_register.get_urlPhoto());

            parseUser.put(QueriesConstants.User.COLUMN_university, university);
            parseUser.put(QueriesConstants.User.COLUMN_gender, gender);
            parseUser.put(QueriesConstants.User.COLUMN_dob, dob);
            parseUser.put(QueriesConstants.User.COLUMN_info, aboutMe);

            // The try covers only the starting of the call. The outcome of the background sign-up
            // or save arrives through the callbacks, with the ParseException passed as the first
            // argument.
            try {
                // A new user is signed up, an existing one is only saved
                if (user==null){
                    final ParseUser parseUser_result=parseUser;
                    parseUser.signUpInBackground(new SignUpCallback() {
                        public void done(ParseException e) {

                            callBackFromParse.done(e, parseUser_result);
                        }
                    });}
                else{
                    final ParseUser parseUser_result=parseUser;
                    parseUser.saveInBackground(new SaveCallback() {

                        @Override
                        public void done(ParseException e) {
                            callBackFromParse.done(e, parseUser_result);
                        }
                    });}
            } catch (Exception ex) {
                callBackFromParse.done(ex, null);
            }
        }
    }
    /**
     * Writes the registration fields onto an existing, non-null user and saves it. Email and
     * password are read from the register object, but unlike createUserDataWitRegister this method
     * does not set username, email or password.
     */
    public void updateUserDataWitRegister(ParseUser parseUser,List<JSONObject> listFileJobj,Activity activity, KickOnUser_Register kickOnUser_register, final CallBackFromParse<Object, Object> callBackFromParse)
    {

            String email = kickOnUser_register.get_Email();
            String firstName = kickOnUser_register.get_FirstName();
            String lastName = kickOnUser_register.get_LastName();
            Date dob = kickOnUser_register.get_Dob();
            String university = kickOnUser_register.get_University();
            String aboutMe = kickOnUser_register.get_AboutMe();
            String passWord = kickOnUser_register.get_PassWord();
            String gender = kickOnUser_register.get_Gender();
            ParseFile profilePhoto = kickOnUser_register.get_ProfilePhoto();
            JSONArray coverPhoto = kickOnUser_register.get_CoverPhoto();


            Log.v("123sadssadsads", "Sdsadsa");
            // A location is stored only when one is available, under the same "location" key as in
            // createUserDataWitRegister.
            Location location = new LocationHelper(activity).getLocation();
            if (location != null) {
                ParseGeoPoint geoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                parseUser.put("location", geoPoint);
            }

           parseUser.put(QueriesConstants.User.COLUMN_firstName, firstName);
            parseUser.put(QueriesConstants.User.COLUMN_lastName, lastName);
            if (profilePhoto != null)
                parseUser.put(QueriesConstants.User.COLUMN_profilePhoto, profilePhoto);
        // Cover photos are written from listFileJobj, not from the register's coverPhoto array;
        // that array's length only gates the write. With a non-null list and a coverPhoto of
        // length 0, nothing is stored, and coverPhoto must be non-null whenever listFileJobj is
        // given.
        if (listFileJobj!=null){
            if (coverPhoto.length() >0) {
            parseUser.put(QueriesConstants.User.COLUMN_coverPhotos, listFileJobj );
            Log.v("coverPhoto1",String.valueOf(coverPhoto.length()));}
        else
            Log.v("coverPhoto","nulllll");
            }
            else
                Log.v("coverPhoto","nulllll");
            parseUser.put(QueriesConstants.User.COLUMN_university, university);
            parseUser.put(QueriesConstants.User.COLUMN_gender, gender);
        parseUser.put(QueriesConstants.User.COLUMN_info, aboutMe);
        parseUser.put(QueriesConstants.User.COLUMN_dob, dob);
        // The callback gets the save exception, or null, first and the same user object second,
        // matching the order used by createUserDataWitRegister.
        parseUser.saveInBackground(new SaveCallback() {

                @Override
                public void done(ParseException e) {
                    Log.v("sadsads","Sdsadsa");
                    callBackFromParse.done(e, parseUser);
                }
            });
    }
}
