/*
 * Static helpers that build Parse queries over KOEvent and KOAttendee rows and over user and event
 * relations, then pass the results to callbacks asynchronously. Most event queries keep only
 * events dated after the device's current time and sort them by date. Some also exclude given IDs,
 * limit results to a radius around a geo point, or page with a skip of page times
 * QueriesConstants.LIMIT_ROWS. Some methods chain a second lookup, such as rejected or declined
 * event IDs or an event's organisers relation, before they answer. The write helpers add to a
 * relation and save in the background without reporting completion.
 */
package com.renrivan.kickon.bl.queries;

import android.util.Log;

import com.renrivan.kickon.bl.EventGetting;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.callback.ThreadSafeResultCallback;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KOEventQueries {

    /**
     * Paged search of upcoming events, with pageCurrent counting from 1. Page 1 skips 0 rows and
     * page 3 skips 2 × LIMIT_ROWS rows, and each page holds at most LIMIT_ROWS events. An empty
     * page and a failed query both reach the callback as null, so only the log tells them apart.
     */
    public static void getKOEventWithDistance(List<String> arrayListIDs,int pageCurrent,ParseGeoPoint location,double radius,
                                              final CallBackFromParse<Object, List<ParseObject>> callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        // The comparison is strict, so an event dated at or before the device's current time is
        // dropped.
        query.whereGreaterThan("date", Calendar.getInstance().getTime());
        // A null ID list applies no exclusion. A non-null list drops every event whose objectId it
        // holds.
        if (arrayListIDs != null)
            query.whereNotContainedIn("objectId", arrayListIDs);
        query.orderByAscending("date");
        // Without a location the radius is ignored and events at any distance match. The radius is
        // in kilometres.
        if (location != null) {
            query.whereWithinKilometers("location", location, radius);
        }

        final int itemPerPage = QueriesConstants.LIMIT_ROWS;
        query.setSkip((pageCurrent-1)*itemPerPage);
        query.setLimit(itemPerPage);
        query.findInBackground(new FindCallback<ParseObject>() {


            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                if (e == null) {
                    // An empty list is turned into null, the same value the error branch sends.
                    if (parseList != null && parseList.size()!=0) {
                        callback.done("", parseList);
                    } else {
                        callback.done("", null);
                    }
                } else {
                    Logger.logMessage(("Error getKOEventWithDistance : " + e.getMessage()));
                    callback.done("", null);
                }
            }
        });
    }

    /**
     * Unpaged variant with the same date, ID and distance filters. It then removes every event
     * whose ID appears in the list from
     * KOAttendeeQueries.getNotOwnerPlannerRespondedDeclinedKickOnsIDs. The caller's callback fires
     * once, from inside that second lookup.
     */
    public static void getKOEventWithDistance(List<String> arrayListIDs,ParseGeoPoint location,double radius,
                                              final CallBackFromParse<Object, List<ParseObject>> callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.whereGreaterThan("date", Calendar.getInstance().getTime());
        if (arrayListIDs != null)
            query.whereNotContainedIn("objectId", arrayListIDs);
        query.orderByAscending("date");
        if (location != null) {
            query.whereWithinKilometers("location", location, radius);
        }

        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(final List<ParseObject> parseList, ParseException e) {
                // This list is filled inside the nested callback, so it must be final. It is only
                // handed on after the second lookup answers.
                final List<ParseObject> resultEvent = new ArrayList<>();
                if (e == null && parseList != null) {
                    // The ID lookup starts only after the event query succeeds with a non-null
                    // list.
                    KOAttendeeQueries.getNotOwnerPlannerRespondedDeclinedKickOnsIDs(new CallBackFromParse<Object, List<String>>() {
                        @Override
                        public void done(Object request, List<String> result){
                            // If the ID lookup gives null, the caller gets null even though events
                            // were found.
                            if (result != null) {
                                List<String> notOwnerPlannerRespondedDeclinedKickOnsIDs = result;
                                for (int j = 0; j < parseList.size(); j++) {
                                    // An event is kept only when its ID is not excluded and
                                    // resultEvent does not already contain it.
                                    if (!notOwnerPlannerRespondedDeclinedKickOnsIDs.contains(parseList.get(j).getObjectId()) && !resultEvent.contains(parseList.get(j))) {
                                        resultEvent.add(parseList.get(j));
                                    }
                                }
                                // Unlike the paged variant, an empty filtered result arrives here
                                // as an empty list, not null.
                                callback.done("", resultEvent);
                            } else {
                                callback.done("", null);
                            }
                        }
                    });
                } else {
                    Logger.logMessage(("Error getKOEventWithDistance : " + e.getMessage()));
                    callback.done("", null);
                }
            }
        });
    }

    /**
     * Returns only the first LIMIT_ROWS upcoming events. The centre is the current user's
     * "location" field, so a logged-in user is required. If that field is unset, no distance
     * filter is applied and the radius has no effect.
     */
    public static void getKOEventWithDistance(List<String> arrayListIDs,double radius,
                                              final CallBackFromParse<Object, List<ParseObject>> callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.whereGreaterThan("date", Calendar.getInstance().getTime());
        ParseGeoPoint location=null;
        // The field is read a second time for the cast, and only when it is non-null, so location
        // stays null when it is unset.
        if(ParseUser.getCurrentUser().get("location")!=null) {
             location = (ParseGeoPoint) ParseUser.getCurrentUser().get("location");
        }
        if (arrayListIDs != null)
            query.whereNotContainedIn("objectId", arrayListIDs);
        query.orderByAscending("date");
        if (location != null) {
            query.whereWithinKilometers("location", location, radius);
        }

        // There is no skip, so this always returns the first page.
        query.setLimit(QueriesConstants.LIMIT_ROWS);
        query.findInBackground(new FindCallback<ParseObject>() {


            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                if (e == null) {
                    if (parseList != null && parseList.size()!=0) {
                        callback.done("", parseList);
                    } else {
                        callback.done("", null);
                    }
                } else {
                    Logger.logMessage(("Error getKOEventWithDistance : " + e.getMessage()));
                    callback.done("", null);
                }
            }
        });
    }

    /**
     * The list goes to the callback as Parse gives it, with no error check and no ordering. IDs
     * with no matching event are simply absent from the result.
     */
    public static void getEventByListIDs(List<String> arrays_eventID,final CallBackFromParse<Object, List<ParseObject>> resultCallback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.whereContainedIn("objectId",arrays_eventID);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                resultCallback.done("", parseList);
            }
        });
    }

    /**
     * Keeps only the listed events dated after the caller's time, not after now, and returns them
     * newest first.
     */
    public static void getEventByListIDsGreaterTime(List<String> arrays_eventID,Date time,final CallBackFromParse<Object, List<ParseObject>> resultCallback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.whereContainedIn("objectId",arrays_eventID);
        query.whereGreaterThan("date", time);
        query.orderByDescending("date");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                // A failed query gives the callback a null list.
                if (parseList != null)
                    Log.v("resultCallback", String.valueOf(parseList.size()));
                resultCallback.done("", parseList);
            }
        });
    }


    /**
     *
     * This method will
     * 1. Create Query to Parse to filter those items from current date time onwards
     * 2. Add an ascending order on the date
     * 3. Updates the pagecount to skip those which lies between the first page and the
     * present page
     * 4. Limits the number of events being fetched.
     */
    public static void getKOEventFromParse(final int pageCurrent, final ThreadSafeResultCallback<Object, List<ParseObject>> resultCallback){


        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.whereGreaterThan("date", Calendar.getInstance().getTime());
        query.addAscendingOrder("date");
        final int itemPerPage = QueriesConstants.LIMIT_ROWS;
        // Page 1 skips nothing and page 2 skips one page of LIMIT_ROWS rows, so 0 or less is
        // outside the expected range.
        query.setSkip((pageCurrent-1)*itemPerPage);
        query.setLimit(itemPerPage);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                Logger.logMessage("Find in Background done");
                // On success the list is handed on as is, possibly empty. Errors carry only the
                // Parse message, wrapped in an ApplicationError.
                if (e == null) {
                    resultCallback.doOnSuccess("",parseList);
                }
                else{
                    resultCallback.doOnError(new ApplicationError(e.getMessage()));
                }
            }
        });


    }


    /**
     * Returns every KOAttendee row for one event, and the caller counts them from the list size.
     */
    public static void getNumAttendeesOfEachEvent(String eventObjectId, final CallBackFromParse<Object, List<ParseObject>> resultCallback){
        Logger.logMessage("get num");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        // "event" is a pointer, so it is matched with a pointer to the event of this ID.
        query.whereEqualTo("event",ParseObject.createWithoutData("KOEvent", eventObjectId));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> attendees, ParseException e) {
                // On error the callback gets a null list.
                if (e == null) {
                    resultCallback.done("",attendees);
                } else {
                    resultCallback.done("",null);
                }
            }
        });
    }

    /**
     * Builds a pointer to the event by ID without fetching it and adds it to the current user's
     * dislikedEvents relation. The relation change is stored only when the background save of the
     * user completes, and the outcome is not reported.
     */
    public static void createUserDislikedRelation(String event_object_id){
        ParseUser user = ParseUser.getCurrentUser();
        ParseRelation<ParseObject> relation = user.getRelation("dislikedEvents");
        ParseObject dislikedEvent=ParseObject.createWithoutData("KOEvent", event_object_id);
        relation.add(dislikedEvent);
        user.saveInBackground();
    }

    /**
     * Find event's organizer
     */
    public static void getKOEventOrganizer(String event_object_id,final CallBackFromParse<Object, List<ParseObject>> resultCallback){

        // Two steps: fetch the event by ID, then query its "organisers" relation. The callback
        // gets the organiser objects, or null if either step fails.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.getInBackground(event_object_id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                // A failed fetch or query, or an unknown ID, gives the callback a null list.
                if (e != null) {
                    resultCallback.done("",null);
                    return;
                }
                // Relation rows are not loaded with the event, so a second query is needed to read
                // them.
                ParseRelation<ParseObject> relation = parseObject.getRelation("organisers");
                relation.getQuery().findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> parseObjects, ParseException e) {
                        if (e == null) {
                           resultCallback.done("",parseObjects);
                        } else {
                           resultCallback.done("",null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds userAttendee to the event's attendees relation. The change persists only through the
     * background save that follows, and its result is not passed back.
     */
    public static void addAnAttendee(ParseObject userAttendee, ParseObject  event){
        ParseRelation<ParseObject> relation = event.getRelation("attendees");
        relation.add(userAttendee);
        event.saveInBackground();
    }

    /**
     * Instance method that performs two relation writes with fixed object IDs. It adds an attendee
     * to one event's attendees relation and adds that event to the current user's dislikedEvents
     * relation, saving each in the background.
     */
    public void createRelationExample(){
        // add attendee
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        query.getInBackground("XDN4XqyHEE", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                ParseRelation<ParseObject> relation = parseObject.getRelation("attendees");
                ParseObject attendee2=ParseObject.createWithoutData("KOAttendee", "lpvMMccOui");
                 relation.add(attendee2);
                parseObject.saveInBackground();
            }
        });

        // add disliked event

        ParseUser currentUser =ParseUser.getCurrentUser();
        Logger.logMessage("User objectId: "+currentUser.getObjectId());
        ParseRelation<ParseObject> relation = currentUser.getRelation("dislikedEvents");
        ParseObject event1=ParseObject.createWithoutData("KOEvent", "XDN4XqyHEE");
        relation.add(event1);
        currentUser.saveInBackground();
    }

    /**
     * Passing -1 tells the overload to skip paging and count over all upcoming events.
     */
    public static void getInvitedKOEventFromParse(final CallBackFromParse<Object, Integer> resultCallback) {
        getInvitedKOEventFromParse(-1,resultCallback);
    }

    /**
     *
     * Counts the pending invitations of the current user to upcoming KOEvents
     * that were not declined.
     * @param pageCurrent page of events to count; a negative value counts all events
     */
    public static void getInvitedKOEventFromParse(final int pageCurrent, final CallBackFromParse<Object, Integer> resultCallback) {

        // The rejected events are loaded first, because their IDs must go into the event subquery
        // before the count can run.
        EventGetting.getEventRejected(new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object request, List<ParseObject> result) {
                List<String> declinedEventIds = new ArrayList<String>();

                List<ParseObject> eventRejected = result;


                // A null result leaves the exclusion list empty, so no event is excluded.
                if (eventRejected != null) {
                    try {
                        for (int i = 0; i < eventRejected.size(); i++) {
                            // Duplicate IDs are skipped, so each rejected event enters the
                            // exclusion list once.
                            if (!declinedEventIds.contains(eventRejected.get(i).getObjectId())) {
                                declinedEventIds.add(eventRejected.get(i).getObjectId());
                            }
                        }

                    }
                    catch(NullPointerException e1)
                    {

                    }


                }
                ParseQuery<ParseObject> queryEvent = ParseQuery.getQuery("KOEvent");
                queryEvent.whereGreaterThan("date", Calendar.getInstance().getTime());
                queryEvent.addAscendingOrder("date");
                            /*
                              List of all the declined events either by the user or either by the attendee
                              state as rejected.
                            */

                queryEvent.whereNotContainedIn("objectId", declinedEventIds);
                final int itemPerPage = QueriesConstants.LIMIT_ROWS;
                // Here pageCurrent counts from 0, unlike the paged event queries above. Page 0
                // skips nothing and page 2 skips 2 × LIMIT_ROWS rows. A negative value leaves skip
                // and limit unset.
                if(pageCurrent >=0) {
                    queryEvent.setSkip((pageCurrent * itemPerPage));
                    queryEvent.setLimit(itemPerPage);
                }

                ParseQuery<ParseObject> queryKOAttendee = ParseQuery.getQuery("KOAttendee");
                // An attendee row is counted only if its event matches the filtered event query.
                // The row must also belong to the current user, who is neither owner nor planner,
                // with organiserState ACCEPTED and requesterState UNKNOWN.
                queryKOAttendee.whereMatchesQuery("event", queryEvent);
                queryKOAttendee.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
                queryKOAttendee.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                queryKOAttendee.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);
                queryKOAttendee.whereEqualTo("isOwner", false);

                queryKOAttendee.whereEqualTo("isPlanner", false);

                queryKOAttendee.countInBackground(new CountCallback() {
                    @Override
                    public void done(int i, ParseException e) {
                        // The ParseException goes in the request slot, so a non-null first
                        // argument tells the caller the count failed.
                        resultCallback.done(e, i);
                    }
                });
            }
        });

    }

    /**
     * Get Event by Event ID
     *
     * This function will return Event by it's ID.
     */
    public static void getEventByID(String event_id, final CallBackFromParse<Object, List<ParseObject>> resultCallback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");
        // Matches at most one event, but the caller still receives a list. The error is not
        // checked, so a failed query reaches the callback as a null list.
        query.whereEqualTo("objectId", event_id);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                resultCallback.done("", parseObjects);
            }
        });

    }
}
