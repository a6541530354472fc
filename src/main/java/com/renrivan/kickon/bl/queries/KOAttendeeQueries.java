/*
 * Reads and writes Parse "KOAttendee" rows, each linking an attending user to an event with two
 * invitation states (organiserState for the organiser's side, requesterState for the attendee's
 * side) and optional isOwner and isPlanner flags. Create and update methods build Attendee
 * objects; several first call checkAttendeeIsExist so that an existing row for the same user and
 * event is updated instead of duplicated. Read methods filter rows by those states and flags,
 * sometimes joined to KOEvent dates through whereMatchesQuery, and most pass the rows to the
 * private getEvents or getAttendee helpers, which collapse them into distinct event or user
 * objects. Every Parse call runs in the background, so results only ever reach the caller through
 * CallBackFromParse.done, after the public method has returned. Many methods act on the rows of
 * ParseUser.getCurrentUser(), so they depend on a signed-in Parse session.
 */
package com.renrivan.kickon.bl.queries;

import android.text.format.Time;
import android.util.Log;

import com.renrivan.kickon.bl.Constants;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds no state of its own; each static method builds its query or object locally, starts one or
 * more background Parse operations and returns at once.
 */
public class KOAttendeeQueries {

    /**
     * Records a join request made by the user: requester side ACCEPTED, organiser side still
     * UNKNOWN. The save is started without a callback, so neither success nor failure is reported
     * back.
     */
    public static void createAnAttendee(final ParseUser attendingUser, final ParseObject event) {
        Logger.logMessage("create attendee");
        final ParseObject anAttendee = new Attendee();
        anAttendee.put("attendingUser", attendingUser);
        anAttendee.put("event", event);
        anAttendee.put("organiserState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        anAttendee.put("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        anAttendee.saveInBackground();
    }

    /**
     * Re-reads the user by object id through KOUserQueries.getUserFromID and stores the returned
     * object as attendingUser, not the ParseUser passed in. Result protocol used by this overload
     * and the checkAndCreate methods: the request argument is the string "1" on success or the
     * ParseException on failure, and the result argument is null.
     */
    public static void createAnAttendee(final ParseUser attendingUser, final ParseObject event, final int organizerState, final int requesterState, final boolean isOwner, final boolean isPlanner, final CallBackFromParse<Object, ParseObject> callBackFromParse) {
        Logger.logMessage("create attendee");
        KOUserQueries.getUserFromID(attendingUser.getObjectId(), new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object request, ParseObject result) {
                // A failed user lookup ends here with (null, null). The catch blocks around the
                // callback let callers pass a null callBackFromParse, but they also hide any
                // NullPointerException thrown inside the callback itself.
                if (result == null) {
                    try {
                        callBackFromParse.done(null, null);
                    }catch (NullPointerException e1){}
                    return;
                }
                final ParseObject anAttendee = new Attendee();
                    anAttendee.put("attendingUser", result);
                    anAttendee.put("event", event);
                    anAttendee.put("organiserState", organizerState);
                    anAttendee.put("requesterState", requesterState);
                    anAttendee.put("isOwner", isOwner);
                    anAttendee.put("isPlanner", isPlanner);
                    // The callback is invoked only after the background save finishes, so "1"
                    // means the row is stored on the server.
                    anAttendee.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            try {
                                callBackFromParse.done(e == null ? "1" : e, null);
                            }catch (NullPointerException e1){}
                        }
                    });

            }
        });

    }


    /**
     * Records that the organiser rejected this user before the user asked anything: organiser side
     * DECLINED, requester side UNKNOWN. The callback receives the ParseException (null on success)
     * as its request argument and the attendee object as its result.
     */
    public static void createAnAttendeeWithDisLike(ParseUser attendingUser, ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse) {

        final ParseObject anAttendee = new Attendee();
        anAttendee.put("attendingUser", attendingUser);
        anAttendee.put("event", event);
        anAttendee.put("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        anAttendee.put("organiserState", QueriesConstants.KOInvitationStatus.DECLINED); // organiser reject
        anAttendee.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e!=null){
                    // The message is written to the verbose log before the callback runs; the
                    // callback still receives the exception.
                    Log.v("inser getMessage ",e.getMessage());
                }
                callBackFromParse.done(e, anAttendee);
            }
        });


    }

    /**
     * Same states as the fire-and-forget join-request overload, but reports the outcome: the
     * exception (null on success) and the attendee object.
     */
    public static void createAnAttendee(ParseUser attendingUser, ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse) {
        final ParseObject anAttendee = new Attendee();
        anAttendee.put("attendingUser", attendingUser);
        anAttendee.put("event", event);
        anAttendee.put("organiserState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        anAttendee.put("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        anAttendee.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                               callBackFromParse.done(e, anAttendee);
            }
        });


    }
    /**
     * Fills a caller-supplied object instead of creating one, always for the signed-in user. The
     * states mirror a join request: organiser side ACCEPTED, requester side UNKNOWN, which models
     * an invitation waiting for the user's answer. isOwner and isPlanner are left unset, which
     * matters to queries that use whereDoesNotExist on those fields.
     */
    public static void createAnAttendee(ParseObject attendee, ParseObject event) {
        final ParseUser attendingParseUser =  ParseUser.getCurrentUser();

        attendee.put("attendingUser", attendingParseUser);
        attendee.put("event", event);
        attendee.put("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendee.put("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        attendee.saveInBackground();



    }
    /**
     * Marks a user as owner of an event. If a row already exists only isOwner is set to true and
     * every other field is kept; otherwise a new row is created with the signed-in user as
     * inviter, isOwner true and requesterState UNKNOWN, while organiserState stays unset. Nothing
     * is reported back to the caller.
     */
    public static void createAnAttendeeInviterKicker(final ParseObject parseUser, final ParseObject event) {


    // The cast requires parseUser to really be a ParseUser instance; any other ParseObject throws
    // ClassCastException here, before any query starts.
    checkAttendeeIsExist((ParseUser) parseUser,
            event,
            new CallBackFromParse<Object, ParseObject>() {
                @Override
                public void done(Object request, ParseObject result) {
                    if (result!=null){
                        result.put("isOwner",true);
                        result.saveInBackground();
                    }else {

                            Log.v("sadasdsa","COLUMN_isOwner");

                            final ParseObject anAttendee = new Attendee();
                            anAttendee.put("attendingUser", parseUser);
                            anAttendee.put("event", event);
                            anAttendee.put("inviter",  ParseUser.getCurrentUser());
                            anAttendee.put("isOwner",true);
                            anAttendee.put("requesterState",QueriesConstants.KOInvitationStatus.UNKNOWN);
                            anAttendee.saveInBackground();

                    }
                }
            }
    );






    }




    /**
     * Accepts a user for an event from the organiser's side. When a row already exists only its
     * organiserState changes, so an earlier requesterState ACCEPTED turns the row into a full
     * match; when none exists, a new row is made through the user-reloading overload with
     * organiser ACCEPTED, requester UNKNOWN and both flags false.
     */
    public static void checkAndCreateAnAttendeeInviteKicker(final ParseObject parseUser,final ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse){
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser",parseUser);
        attendeeQuery.whereEqualTo("event",event);


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // A null list means the find failed; an empty list means no row exists yet and
                // takes the create branch.
                if (parseObjects!=null){
                    if (parseObjects.size()>0){
                        // If duplicate rows exist for this user and event, only the first one
                        // returned is updated.
                        ParseObject attendee = parseObjects.get(0);
                        attendee.put("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED );
                        attendee.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                try {
                                    callBackFromParse.done(e == null ? "1" : e, null);
                                }catch (NullPointerException e1){}

                            }
                        });
                    }
                    else
                        createAnAttendee((ParseUser) parseUser,event, QueriesConstants.KOInvitationStatus.ACCEPTED,QueriesConstants.KOInvitationStatus.UNKNOWN,false,false, callBackFromParse);
                }
                else
                    try {
                        // Query failure path: the exception is the request argument, so callers
                        // must tell it apart from the "1" success marker.
                        callBackFromParse.done(e, null);
                    }catch (NullPointerException e1){}
            }
        });
    }
    /**
     * Organiser-side rejection, built exactly like the invite method above but writing DECLINED,
     * both when updating the first existing row and when creating a new row with requester
     * UNKNOWN.
     */
    public static void checkAndCreateAnAttendeeDeclineKicker(final ParseObject parseUser,final ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse){
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser",parseUser);
        attendeeQuery.whereEqualTo("event",event);
        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // As above, null means the find failed and an empty list means a new row is
                // created.
                if (parseObjects!=null){
                    if (parseObjects.size()>0){
                        ParseObject attendee = parseObjects.get(0);
                        attendee.put("organiserState", QueriesConstants.KOInvitationStatus.DECLINED );
                        attendee.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                try {
                                    // "1" on success, otherwise the save's ParseException; the
                                    // result argument is always null.
                                    callBackFromParse.done(e == null ? "1" : e, null);
                                }catch (NullPointerException e1){}
                            }
                        });
                    }
                    else
                        createAnAttendee((ParseUser) parseUser,event, QueriesConstants.KOInvitationStatus.DECLINED,QueriesConstants.KOInvitationStatus.UNKNOWN,false,false, callBackFromParse);
                }
                else
                    try {
                        // The find's exception is handed on unchanged, with a null result.
                        callBackFromParse.done(e, null);
                    }catch (NullPointerException e1){}
            }
        });
    }

    /**
     * Builds the same row as the create branch of createAnAttendeeInviterKicker, but skips the
     * existence check, so calling it for a user who already has a row for this event adds a second
     * row. The callback gets the save exception (null on success) and a null result.
     */
    public static void create(final ParseObject parseUser,final ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse) {
        final ParseObject anAttendee = new Attendee();
        anAttendee.put("attendingUser", parseUser);
        anAttendee.put("event", event);

        anAttendee.put("inviter",  ParseUser.getCurrentUser());
        anAttendee.put("isOwner",true);
        anAttendee.put("requesterState",QueriesConstants.KOInvitationStatus.UNKNOWN);
        anAttendee.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                callBackFromParse.done(e,null);
            }
        });


    }

    /**
     * Records that the signed-in user wants to join an event. The Attendee is built up front but
     * only filled and saved when no row exists.
     */
    public static void createAnAttendeeRequesterEvent(final ParseObject event) {
        final Attendee attendee = new Attendee();
        checkAttendeeIsExist(ParseUser.getCurrentUser(),
                event, new CallBackFromParse<Object, ParseObject>() {
                    @Override
                    public void done(Object request, ParseObject result) {
                        if (result==null){

                            // New rows set isPlanner and isOwner to explicit false, so they match
                            // whereEqualTo(false) filters such as getAttendingIsRequester and
                            // getKickOnsAttending, and do not match whereDoesNotExist filters such
                            // as getPriorityEvent and getKickOnsAttended.
                            attendee.put("attendingUser",ParseUser.getCurrentUser());
                            attendee.put("event",event);
                            attendee.put("organiserState", QueriesConstants.KOInvitationStatus.UNKNOWN);
                            attendee.put("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                            attendee.put("eventPrivileges", 0);
                            attendee.put("isPlanner", false);
                            attendee.put("isOwner",  false);

                            attendee.saveInBackground();

                        }
                        else {
                            // An existing row keeps its organiserState; if the organiser had
                            // already ACCEPTED, this update makes the row a full match on both
                            // sides.
                            result.put("requesterState",QueriesConstants.KOInvitationStatus.ACCEPTED);
                            result.saveInBackground();

                        }

                    }
                });

    }

    /**
     * Finds pending self-made join requests: the user asked (requester ACCEPTED), the organiser
     * has not answered (UNKNOWN), and the row has no inviter, which excludes rows created by
     * invitation methods that set one.
     */
    public static void checkAnAttendeeLikedIsExist(ParseUser parseUser, ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("attendingUser", parseUser);
        query.whereEqualTo("event", event);
        query.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED); // join
        query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.UNKNOWN); // does not accept yet
        query.whereDoesNotExist("inviter"); // make sure this item is not contains inviter value

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

            // The callback runs only when the find succeeds, with a list that may be empty; on
            // error it is not called.
            if (e==null){
                        callBackFromParse.done("", objects);
            }

            }
        });
    }

    /**
     * Streams users rather than returning a list: for each fully accepted row of the event whose
     * user is in Constants.listUsersInFacebookFriend, the callback runs once per distinct user id.
     * That list must be filled before this call, because it is read when the query is built.
     */
    public static void getMatchedAttendingUserEachEvent(ParseObject event, final CallBackFromParse<Object, ParseUser> callBackFromParse){
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
            query.whereEqualTo("event", event);

            query.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
            query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
            query.whereContainedIn("attendingUser", Constants.listUsersInFacebookFriend);



            // Including attendingUser downloads the full user objects with the rows, so the
            // callback receives usable ParseUser data instead of bare pointers.
            query.include("attendingUser");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    ArrayList<String> idsList = new ArrayList<>();
                    // On a failed find the list is null and the callback is never invoked; callers
                    // cannot tell this apart from an event with no matching friends.
                    if (objects == null) {
                        return;
                    }

                    Logger.logMessage("attending user -size: " + objects.size() );
                    for ( ParseObject object  : objects){
                        ParseUser parseUser = object.getParseUser("attendingUser");
                        String id = parseUser.getObjectId();
                        // idsList only lives for this one query result, so Constants.checkInList
                        // decides whether this id has already been passed to the callback. For
                        // example rows for users A, B, A produce two callbacks, A then B.
                        if (!Constants.checkInList(id,idsList)) {
                            idsList.add(id);
                            callBackFromParse.done("", parseUser);
                        }
                    }

                }
            });
        }catch(Exception e){};

    }
    /**
     * The creator's row: owner and planner, with both states ACCEPTED, so the creator counts in
     * "going" queries such as getAttendingIsGoing and getNumAttendeesOfEachEvent but is excluded
     * from queries that demand isOwner or isPlanner to be false.
     */
    public static void createAnAttendeeWithNewEvent(ParseObject event) {

        final ParseObject anAttendee = new Attendee();
        anAttendee.put("attendingUser", ParseUser.getCurrentUser());
        anAttendee.put("event", event);
        anAttendee.put("isOwner", true);
        anAttendee.put("isPlanner", true);
        anAttendee.put("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        anAttendee.put("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);

        anAttendee.saveInBackground();

    }

    /**
     * Delivers the attending user of one owner row of the event, chosen by getFirstInBackground.
     * When no owner row exists Parse reports an error with a null row, and the callback is not
     * invoked.
     */
    public static void getIsOwnerEachEvent(final ParseObject event, final CallBackFromParse<Object, ParseUser> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("isOwner", true);
        query.whereEqualTo("event", event);
        query.include("attendingUser");

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject attendee, ParseException e) {

                if (attendee!=null){
                    try {
                        // Any exception thrown from inside the caller's callback is swallowed
                        // here.
                        callBackFromParse.done("",attendee.getParseUser("attendingUser"));
                    }catch (Exception e1){}
                    }
            }
        });
    }
    /**
     * Planner counterpart of getIsOwnerEachEvent: one planner's user, included with the row, or no
     * callback at all when none exists.
     */
    public static void getIsPlannerEachEvent(final ParseObject event, final CallBackFromParse<Object, ParseUser> callBackFromParse) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("isPlanner", true);
        query.whereEqualTo("event", event);
        query.include("attendingUser");

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject attendee, ParseException e) {

                if (attendee!=null){
                    try {
                    // As in the owner lookup, exceptions from the callback are caught and dropped.
                    callBackFromParse.done("",attendee.getParseUser("attendingUser"));
                    }catch (Exception e1){}
                }
            }
        });
    }

    /**
     * Looks up the row linking a user to an event, if any. getFirstInBackground reports "no match"
     * as an exception, so both a missing row and a network failure arrive here as a null result;
     * callers in this class then take their create-new-row branch.
     */
    public static void checkAttendeeIsExist(final ParseUser attendingUser, ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event", event);
        query.whereEqualTo("attendingUser", attendingUser);


        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e==null){
                    // Success carries the first matching row; when several rows match, only one of
                    // them is delivered.
                    callBackFromParse.done("",parseObject);
                }else callBackFromParse.done("",null);

            }
        });

    }

    /**
     * Delivers the signed-in user's row for the event only if the organiser side is ACCEPTED;
     * requesterState is not checked. The callback always runs, with null when there is no such row
     * or the find fails.
     */
    public static void checkAddressMatched(final ParseObject event, final CallBackFromParse<Object, ParseObject> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event", event);
        query.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {

                    callBackFromParse.done("",parseObject);

            }
        });

    }

    /**
     * Counts distinct users who are fully accepted for the event. Rows with a null user pointer
     * are skipped, and duplicate rows for the same user count once: rows for A, B, A give ["A",
     * "B"], size 2.
     */
    public static void getNumAttendeesOfEachEvent( ParseObject event, final CallBackFromParse<Object, ArrayList<String>> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event", event);
        query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        query.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        query.include("attendingUser");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> attendees, ParseException e) {
                if (e==null){
                    ArrayList<String> ids = new ArrayList<String>();
                    // An empty result and a failed query both produce a null list, not an empty
                    // one, so callers must null-check before reading the size.
                    if (attendees!=null && attendees.size()>0){
                    for (ParseObject attendee : attendees){
                        if (attendee.getParseUser("attendingUser") != null) {
                            String id = attendee.getParseUser("attendingUser").getObjectId();
                            if (!Constants.checkInList(id, ids)) {
                                ids.add(id);
                            }
                        }
                    }
                        callBackFromParse.done("",ids);
                    }else callBackFromParse.done("",null);
                }else callBackFromParse.done("",null);
            }
        });

    }
/**
 * Same filter as getNumAttendeesOfEachEvent, but hands over the raw rows without removing
 * duplicate users, so two rows for one user count twice. A failed find gives a null list; the
 * request argument is always null.
 */
public static void getCountAttendeesOfEachEvent( ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {

    ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
    query.whereEqualTo("event", event);
    query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
    query.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
    query.include("attendingUser");

    query.findInBackground(new FindCallback<ParseObject>() {
        @Override
        public void done(List<ParseObject> attendees, ParseException e) {

                    callBackFromParse.done(null,attendees);

        }
    });

}
    /**
     * Three chained background calls: the signed-in user's contacts via
     * KOUserQueries.User_ListContact, their object ids mapped to users via
     * KOContactQueries.getAssociatedUserContact, then the fully accepted rows of the event whose
     * attendingUser is among those users.
     */
    public static void getNumContactOfEachEvent( final ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        final List<String> listID = new ArrayList<>();
        KOUserQueries.User_ListContact( new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object request, List<ParseObject> result) {
                // A null contact result leaves listID empty, and the chain still continues with
                // that empty list.
                if (result !=null){
                    for (int i = 0;i<result.size();i++){
                        listID.add(result.get(i).getObjectId());
                    }
                }
                KOContactQueries.getAssociatedUserContact(listID, new CallBackFromParse<Object, List<ParseUser>>() {
                    @Override
                    public void done(Object request, List<ParseUser> result) {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
                        query.whereEqualTo("event", event);
                        query.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                        query.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                        // The restriction uses whatever list the contact lookup returned; the rows
                        // found are passed on raw, with a null request argument and a null list if
                        // the find fails.
                        query.whereContainedIn("attendingUser",result)  ;

                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> attendees, ParseException e) {
                                ArrayList<String> ids = new ArrayList<>() ;
                                callBackFromParse.done(null,attendees);
                            }
                        });

                    }
                });
            }
        });


    }

    /**
     * Removes every KOAttendee row belonging to the signed-in user, one background delete per row.
     * Completion is not reported, and only the rows returned by a single find (capped by Parse's
     * default result limit) are deleted per call.
     */
    public static void deleteObject(){
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (objects == null) {
                    return;
                }
                Logger.logMessage("size : "+ objects.size());
                // Each delete runs independently; a failure on one row does not stop the others
                // and is not observed.
                for (ParseObject ob : objects){
                    ob.deleteInBackground();
                }
            }
        });
        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery("KOEvent");

    }
    /**
     * Lists future events where the organiser has accepted the signed-in user but the user has not
     * yet accepted, limited to rows where isPlanner and isOwner are absent rather than false. Rows
     * made by createAnAttendee(ParseObject, ParseObject) qualify; rows with explicit false flags
     * do not.
     */
    public static void getPriorityEvent(final CallBackFromParse<Object, List<ParseObject>> callback) {
        Logger.logMessage("getPriorityEvent");
        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereGreaterThan("date", Calendar.getInstance().getTime());
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereNotEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereDoesNotExist("isPlanner");
        attendeeQuery.whereDoesNotExist("isOwner");

        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        // whereMatchesQuery keeps only rows whose event pointer matches the inner query, here
        // events whose date is later than the moment this method runs.
        attendeeQuery.whereMatchesQuery("event", eventQuery);
        attendeeQuery.include("event");

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // getEvents with the exception turns rows into distinct events; empty results and
                // errors both give null.
                KOAttendeeQueries.getEvents(e, objects, callback);

            }
        });
    }
    /**
     * Lists events the signed-in user has already answered (requesterState anything other than
     * UNKNOWN), most recently updated row first, with no date filter.
     */
    public static void getEventsNotShowInDistance(final CallBackFromParse<Object, List<ParseObject>> callback) {
        Logger.logMessage("getEventsNotShowInDistance method");

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereNotEqualTo("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);

        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.addDescendingOrder("updatedAt");
        attendeeQuery.include("event");

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {


                // getEvents keeps the first occurrence of each event, so the updatedAt ordering
                // carries through to the returned list.
                KOAttendeeQueries.getEvents(e, objects, callback);

            }
        });
    }


    /**
     * Lists future events the user from _User.getUser() plans, newest row update first,
     * deduplicated. On error the callback receives the exception as its request argument and a
     * null list; on success the request argument is null.
     */
    public static void getYourKickOns(final CallBackFromParse<Object, List<Event>> callback) {
        Calendar today_calendar = new GregorianCalendar();
        ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");

        eventQuery.whereGreaterThan("date", today_calendar.getTime()); // only greater than current time
        // Raises the cap above Parse's default of 100 results, for the inner event query as well
        // as the outer attendee query.
        eventQuery.setLimit(1000);

        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("isPlanner", true);
        attendeeQuery.whereEqualTo("attendingUser", _User.getUser());

        attendeeQuery.whereMatchesQuery("event", eventQuery);
        attendeeQuery.include("event");
        attendeeQuery.orderByDescending("updatedAt");
        attendeeQuery.setLimit(1000);


        attendeeQuery.findInBackground(new FindCallback<Attendee>() {
            @Override
            public void done(List<Attendee> objects, ParseException e) {
                if (e != null) {
                    callback.done(e, null);
                    return;
                }

                List<Event> events = new ArrayList<>();

                // Duplicates are detected with List.contains, so two rows pointing to the same
                // event collapse only when their Event objects compare equal.
                for (Attendee attendee : objects) {
                    // ignore duplication of events
                    if (!events.contains(attendee.getEvent())) {
                        events.add(attendee.getEvent());
                    }
                }
                callback.done(null, events);

            }
        });

    }

    /**
     * Returns the event object ids of all the signed-in user's planner rows, past and future,
     * newest update first. No deduplication is done: two planner rows for one event give its id
     * twice.
     */
    public static void getYourKickOnsIDs(final CallBackFromParse<Object, List<String>> callback){

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("isPlanner", true);
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.orderByDescending("updatedAt");

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    callback.done(e, null);
                    return;
                }

                List<String> ids = new ArrayList<String>();

                for (int i = 0; i < objects.size(); i++) {

                    // The event pointer is not included in the query, but an unfetched pointer
                    // still carries its objectId, which is all that is read here. Rows without an
                    // event are skipped.
                    if (objects.get(i).getParseObject("event") != null) {
                        ids.add(objects.get(i).getParseObject("event").getObjectId());

                    }
                }
                callback.done(null, ids);

            }
        });

    }
    /**
     * Builds the union of event ids where the signed-in user was declined by the organiser, has
     * answered an invitation, is owner, or is planner, by running four independent finds in
     * parallel and merging into the shared ids list.
     */
    public static void getNotOwnerPlannerRespondedDeclinedKickOnsIDs(final CallBackFromParse<Object, List<String>> callback){

        final List<String> ids = new ArrayList<String>();
        // Single-element arrays are used because anonymous callbacks can only capture effectively
        // final locals; the array reference stays final while its element can change. Each flag
        // records that its query has been merged.
        final Boolean[] attendeeOrganizerStateResultReceived = {new Boolean(false)};
        final Boolean[] attendeeRequesterStateResultReceived = {new Boolean(false)};
        final Boolean[] attendeeIsOwnerResultReceived = {new Boolean(false)};
        final Boolean[] attendeeIsPlannerResultReceived = {new Boolean(false)};


        ParseQuery<ParseObject> attendeeOrganizerStateQuery = ParseQuery.getQuery("KOAttendee");
        attendeeOrganizerStateQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeOrganizerStateQuery.whereEqualTo("organiserState",QueriesConstants.KOInvitationStatus.DECLINED);
        attendeeOrganizerStateQuery.orderByDescending("updatedAt");

        ParseQuery<ParseObject> attendeeRequesterStateQuery = ParseQuery.getQuery("KOAttendee");
        attendeeRequesterStateQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeRequesterStateQuery.whereNotEqualTo("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        attendeeRequesterStateQuery.orderByDescending("updatedAt");

        ParseQuery<ParseObject> attendeeIsOwnerQuery = ParseQuery.getQuery("KOAttendee");
        attendeeIsOwnerQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeIsOwnerQuery.whereEqualTo("isOwner", true);
        attendeeIsOwnerQuery.orderByDescending("updatedAt");


        ParseQuery<ParseObject> attendeeIsPlannerQuery = ParseQuery.getQuery("KOAttendee");
        attendeeIsPlannerQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeIsPlannerQuery.whereEqualTo("isPlanner", true);
        attendeeIsPlannerQuery.orderByDescending("updatedAt");


        // Whichever callback finds all four flags set delivers the merged list. For example
        // organiser-declined rows for E1 and E2 and owner rows for E2 and E3 yield E1, E2 and E3
        // once each, in the order the queries finished.
        attendeeOrganizerStateQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null) {
                    for (int i = 0; i < objects.size(); i++) {

                        if (objects.get(i).getParseObject("event") != null) {
                            String id = objects.get(i).getParseObject("event").getObjectId();
                            // List.contains on the string ids removes events reported by more than
                            // one of the four queries.
                            if (!ids.contains(id))
                                ids.add(id);

                        }
                    }
                    attendeeOrganizerStateResultReceived[0] = true;
                    if (attendeeOrganizerStateResultReceived[0] && attendeeRequesterStateResultReceived[0] && attendeeIsOwnerResultReceived[0] && attendeeIsPlannerResultReceived[0])
                        callback.done(null, ids);
                }else {
                    // An error here reports (null, null) immediately; because this query's flag
                    // then stays false, the merged list is never delivered by the other callbacks.
                    callback.done(null, null);
                }

            }
        });

        attendeeRequesterStateQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null) {
                    for (int i = 0; i < objects.size(); i++) {

                        if (objects.get(i).getParseObject("event") != null) {
                            String id = objects.get(i).getParseObject("event").getObjectId();
                            if (!ids.contains(id))
                                ids.add(id);

                        }
                    }
                    // Second of the four completion flags; only its owner callback sets it, and
                    // only after merging its ids.
                    attendeeRequesterStateResultReceived[0] = true;
                    if (attendeeOrganizerStateResultReceived[0] && attendeeRequesterStateResultReceived[0] && attendeeIsOwnerResultReceived[0] && attendeeIsPlannerResultReceived[0])
                        callback.done(null, ids);
                }
                else {
                // A failed find reports (null, null) right away, and the merged list is never
                // delivered because this flag stays false.
                callback.done(null, null);}
            }
        });


        attendeeIsOwnerQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null) {
                    for (int i = 0; i < objects.size(); i++) {

                        if (objects.get(i).getParseObject("event") != null) {
                            String id = objects.get(i).getParseObject("event").getObjectId();
                            if (!ids.contains(id))
                                ids.add(id);

                        }
                    }
                    // Owner rows are merged under the same rule: set the flag only after adding
                    // the ids, then check all four.
                    attendeeIsOwnerResultReceived[0] = true;
                    if (attendeeOrganizerStateResultReceived[0] && attendeeRequesterStateResultReceived[0] && attendeeIsOwnerResultReceived[0] && attendeeIsPlannerResultReceived[0])
                        callback.done(null, ids);
                }
                else {
                    // Errors are reported as a null list with no exception, so callers cannot see
                    // which of the four queries failed.
                    callback.done(null, null);}
            }
        });


        attendeeIsPlannerQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null) {
                    for (int i = 0; i < objects.size(); i++) {

                        if (objects.get(i).getParseObject("event") != null) {
                            String id = objects.get(i).getParseObject("event").getObjectId();
                            if (!ids.contains(id))
                                ids.add(id);

                        }
                    }
                    // Last of the four flags; the merge and completion check repeat the pattern of
                    // the other three callbacks.
                    attendeeIsPlannerResultReceived[0] = true;
                    if (attendeeOrganizerStateResultReceived[0] && attendeeRequesterStateResultReceived[0] && attendeeIsOwnerResultReceived[0] && attendeeIsPlannerResultReceived[0])
                        callback.done(null, ids);
                }
                else {
                    // Same error reporting: (null, null), and no merged result after that.
                    callback.done(null, null);}
            }
        });



    }
    /**
     * Collects the users of rows where isPlanner and isOwner are both true, not either one. The
     * list is never null: on error or no rows it is empty, and a row without a user adds a null
     * entry.
     */
    public static void getAttendingAdminByEvent(final ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callback) {
        // get all admins of an event
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("isPlanner", true);
        attendeeQuery.whereEqualTo("isOwner", true);
        attendeeQuery.whereEqualTo("event",event);
        attendeeQuery.include("attendingUser");


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                List<ParseObject> admin  = new ArrayList<ParseObject>();
                if(objects!=null) {
                    for (ParseObject object : objects) {
                        // attendingUser is included in the query, so these are full user objects
                        // rather than bare pointers.
                        admin.add(object.getParseObject("attendingUser"));


                    }
                }

                callback.done(null, admin);

            }
        });

    }
    /**
     * Lists future events the signed-in user attends as a plain guest: both states ACCEPTED and
     * both flags explicitly false. Rows where the flags are absent do not match
     * whereEqualTo(false).
     */
    public static void getKickOnsAttending(final CallBackFromParse<Object, List<ParseObject>> callback) {
        // The current wall-clock time from android.text.format.Time is copied into the Calendar
        // down to the minute; seconds and milliseconds keep the values Calendar.getInstance() had,
        // so the cutoff is the present moment.
        Time now = new Time();
        now.setToNow();
        Calendar calendar =  Calendar.getInstance() ;
        calendar.set(Calendar.YEAR,now.year);
        calendar.set(Calendar.MONTH, now.month);
        calendar.set(Calendar.DATE, now.monthDay);
        calendar.set(Calendar.HOUR_OF_DAY, now.hour);
        calendar.set(Calendar.MINUTE, now.minute);
        Log.v("calendar.getTime()",calendar.getTime().toString());


        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereGreaterThan("date", calendar.getTime()  );
        eventQuery.orderByDescending("date");


        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.whereMatchesQuery("event", eventQuery);
        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("isOwner",false);
        attendeeQuery.whereEqualTo("isPlanner",false);

        attendeeQuery.include("event");
        attendeeQuery.orderByDescending("updatedAt");
        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // getEvents returns the distinct included events, or null when nothing matched or
                // the find failed.
                KOAttendeeQueries.getEvents(e, objects, callback);

            }
        });



    }
   /**
    * Wider variant used for group messaging: the user must have asked to join (requester ACCEPTED)
    * and not be a planner, but the organiser's answer and isOwner are not checked, so pending
    * requests and owner rows without the planner flag also appear.
    */
   public static void getKickOnsAttendingGroupMessaging(final CallBackFromParse<Object, List<ParseObject>> callback) {
       Time now = new Time();
       now.setToNow();
       // Same minute-precision "now" construction as in getKickOnsAttending, used as the lower
       // bound on event dates.
       Calendar calendar =  Calendar.getInstance() ;
       calendar.set(Calendar.YEAR,now.year);
       calendar.set(Calendar.MONTH, now.month);
       calendar.set(Calendar.DATE, now.monthDay);
       calendar.set(Calendar.HOUR_OF_DAY, now.hour);
       calendar.set(Calendar.MINUTE, now.minute);
       Log.v("calendar.getTime()",calendar.getTime().toString());

        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereGreaterThan("date", calendar.getTime() );
        eventQuery.orderByDescending("date");

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.whereMatchesQuery("event", eventQuery);

       attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
       attendeeQuery.whereEqualTo("isPlanner",false);

       attendeeQuery.include("event");
       attendeeQuery.orderByDescending("updatedAt");

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The result is the distinct events of the matching rows, or null when nothing
                // matched or the find failed.
                KOAttendeeQueries.getEvents(e,objects,callback);
            }
        });

    }
    /**
     * Lists events of fully accepted guest rows (both flags explicitly false) for the user from
     * _User.getUser(), up to 1000 rows. The query has no date filter; past events are removed
     * afterwards by the overload of getEvents that takes no exception.
     */
    public static void getKickOnsAttendingNotOwned(final CallBackFromParse<Object, List<ParseObject>> callback) {

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("attendingUser", _User.getUser());

        attendeeQuery.whereEqualTo("isOwner",false);
        attendeeQuery.whereEqualTo("isPlanner",false);
        attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);


        attendeeQuery.include("event");
        attendeeQuery.orderByDescending("updatedAt");
        attendeeQuery.setLimit(1000);


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    // This overload delivers an empty list rather than null when nothing
                    // qualifies; only the error branch delivers null.
                    KOAttendeeQueries.getEvents(objects,callback);

                } else {
                    Logger.logMessage("getKickers - error");
                    callback.done("", null);
                }
            }
        });
    }

    /**
     * Turns attendee rows into distinct events whose date is after the moment of the call. Every
     * event needs a date value, since getDate is dereferenced for each one. For example rows for
     * E1 (tomorrow), E1 again and E2 (yesterday) yield [E1].
     */
    private static void getEvents(List<ParseObject> objects, final CallBackFromParse<Object, List<ParseObject>> callback) {
        List<ParseObject> events = new  ArrayList<>();
        if (objects!=null && objects.size() != 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            for (ParseObject object : objects) {
                ParseObject parseObject = object.getParseObject("event");
                if (parseObject!=null) {
                    parseObject.getDate("date").after(calendar.getTime());
                    // The contains check keeps the first occurrence, so the order of the incoming
                    // rows is preserved.
                    if (!events.contains(parseObject)) {
                        // keep only events that are not in the past
                        if (parseObject.getDate("date").after(calendar.getTime())) {
                            events.add(parseObject);
                        }
                    }
                }

            }

            callback.done("", events);
        } else callback.done("", events);
    }

    /**
     * Lists past events the signed-in user attended as a plain guest, then reloads them by id.
     * Unlike getKickOnsAttending, this query needs isOwner and isPlanner to be absent rather than
     * false.
     */
    public static void getKickOnsAttended(final CallBackFromParse<Object, List<ParseObject>> callback) {
        Logger.logMessage("getKickOnsAttended");

        Time now = new Time();
        now.setToNow();
        Calendar calendar =  Calendar.getInstance() ;
        calendar.set(Calendar.YEAR,now.year);
        calendar.set(Calendar.MONTH, now.month);
        calendar.set(Calendar.DATE, now.monthDay);
        calendar.set(Calendar.HOUR_OF_DAY, now.hour);
        calendar.set(Calendar.MINUTE, now.minute);
        Log.v("calendar.getTime()",calendar.getTime().toString());
        ParseQuery<ParseObject> eventQuery = ParseQuery.getQuery("KOEvent");

        // Cutoff uses the same minute-precision "now"; events at or after it are excluded.
        eventQuery.whereLessThan("date", calendar.getTime() );// only less than current time
        eventQuery.orderByDescending("date");

        final ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("requesterState",QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());

        attendeeQuery.whereDoesNotExist("isOwner");
        attendeeQuery.whereDoesNotExist("isPlanner");

        attendeeQuery.whereMatchesQuery("event", eventQuery);
        attendeeQuery.include("event");


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // On a failed find objects is null and the empty id list is still passed on. Ids
                // are not deduplicated here, so repeated rows for one event give repeated ids.
                List<String> eventIds =  new ArrayList<>();
                if(objects!=null) {
                    for (int i=0;i<objects.size();i++){
                        if (objects.get(i).get("event")!=null)
                            eventIds.add(  ((ParseObject)objects.get(i).get("event")).getObjectId());
                    }
                }
                // Fetches full event objects through KOEventQueries.getEventByListIDs; its result
                // is forwarded unchanged with an empty-string request argument.
                KOEventQueries.getEventByListIDs(eventIds, new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object request, List<ParseObject> result) {
                        callback.done("",result);

                    }
                });

            }
        });

    }

    /**
     * Delivers the signed-in user's planner rows for one event; a non-empty list means the user
     * plans it. The raw list is passed on, null if the find failed, with a null request argument.
     */
    public static void isYourKickOn(ParseObject event,final CallBackFromParse<Object, List<ParseObject>> callback) {

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("isPlanner", true);
        attendeeQuery.whereEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.whereEqualTo("event",event);
            attendeeQuery.orderByDescending("isOwner");




        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                callback.done(null, objects);

            }
        });

    }

    /**
     * Finds every other user's row for the event, whatever its states, and hands the rows to
     * getAttendee, which reduces them to distinct user objects.
     */
    public static void getAttendeeByEvent(ParseObject event,final CallBackFromParse<Object, List<ParseObject>> callback) {
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("event",event);
        attendeeQuery.whereNotEqualTo("attendingUser", ParseUser.getCurrentUser());
        attendeeQuery.include("attendingUser");

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                KOAttendeeQueries.getAttendee(e, objects, callback);
            }
        });

    }

    /**
     * Maps rows to their included attendingUser objects, dropping repeats through List.contains.
     * An empty result and an error both deliver null, so callers must check for null rather than
     * for an empty list.
     */
    private static void getAttendee(ParseException e, List<ParseObject> objects, final CallBackFromParse<Object, List<ParseObject>> callback) {
        if (e == null) {
            Log.v("sdasadsadssdsd,", "getKickers error = null ");
            if (objects!=null && objects.size() != 0) {
            Log.v("sdasdsdsadsads,", "get getAttendee size " + objects.size() );

                List<ParseObject> attendingUsers = new  ArrayList<>();
                for ( ParseObject object  : objects){
                    ParseObject parseObject = object.getParseObject("attendingUser");
                    if (!attendingUsers.contains(parseObject))
                        attendingUsers.add(parseObject);
                }
                callback.done("", attendingUsers);
            } else callback.done("", null);
        } else {
            callback.done("", null);
        }
    }

    /**
     * Maps rows to their event pointers, keeping the first occurrence of each. No date check is
     * done here, unlike the other getEvents overload, and a row without an event contributes a
     * single null entry. No rows or an error both deliver null.
     */
    private static void getEvents(ParseException e, List<ParseObject> objects, final CallBackFromParse<Object, List<ParseObject>> callback) {
        if (e == null) {
            Log.v("sdasdsd,", "getKickers error = null ");
            if (objects!=null && objects.size() != 0) {
            Log.v("sdasdsd,", "getKickers Object size " + objects.size() );

                List<ParseObject> events = new  ArrayList<>();
                for ( ParseObject object  : objects){
                    ParseObject parseObject = object.getParseObject("event");
                    if (!events.contains(parseObject))
                        events.add(parseObject);
                }
                callback.done("", events);
            } else callback.done("", null);
        } else {
            Logger.logMessage("getKickers - error");
            callback.done("", null);
        }
    }

    /**
     * Deletes every row of the event found by one query, each with its own background delete whose
     * outcome is discarded; a failed find deletes nothing.
     */
    public static void deleteKOAttendeeWithEvent(ParseObject event, final CallBackFromParse<Object, List<ParseObject>> resultCallback){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event",event);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (parseObjects == null) {
                    return;
                }
                for (ParseObject ob : parseObjects){
                    ob.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                        }
                    });
                }
            }
        });
    }
    /**
     * Deletes the rows linking this user to this event. resultCallback runs as soon as the deletes
     * have been started, before any of them completes, and does not run at all if the find fails.
     */
    public static void deleteKOAttendeeWithEventAndUser(ParseObject event,ParseObject user, final CallBackFromParse<Object, List<ParseObject>> resultCallback){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event", event);
        query.whereEqualTo("attendingUser", user);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {

                if(parseObjects!=null) {
                    for (ParseObject ob : parseObjects) {

                        ob.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                            }
                        });
                    }
                    resultCallback.done(null,null);
                }
            }
        });
    }
    /**
     * Fetches the rows of any of the given events and passes them to getEvents, so the result is
     * the distinct subset of the events that have at least one row, or null when none do or the
     * find fails.
     */
    public static void getAttendingByEvents(List<ParseObject> events, final CallBackFromParse<Object, List<ParseObject>> callback) {

        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereContainedIn("event", events);

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                KOAttendeeQueries.getEvents(e, objects, callback);

            }
        });

    }
    //---------------------------------------check status------------------------------------------

    public static ParseQuery<Attendee> getAttendingIsRequester(Event kickon) {
        // Only builds and returns the query for pending join requests to this event (both flags
        // explicitly false, organiser UNKNOWN, requester ACCEPTED, up to 1000 rows); the caller
        // must run it.
        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("event", kickon);

        attendeeQuery.whereEqualTo("isOwner", false);
        attendeeQuery.whereEqualTo("isPlanner", false);

        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.UNKNOWN);
        attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.setLimit(1000);
        return attendeeQuery;
    }
    /**
     * Returns every row of the event where the user side has accepted, whatever the organiser
     * decided, so it includes pending requests, rejected requests and accepted attendees, the
     * creator's row among them.
     */
    public static void getUserIsRequester(ParseObject event,final CallBackFromParse<Object, List<ParseObject>> callback) {


        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("event", event);

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callback.done(null, parseObjects);
            }
        });

    }

    /**
     * Rows of the event with both sides ACCEPTED, including the creator's row from
     * createAnAttendeeWithNewEvent. The raw list is passed on, null if the find failed.
     */
    public static void getAttendingIsGoing(ParseObject event,final CallBackFromParse<Object, List<ParseObject>> callback) {


        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
        attendeeQuery.whereEqualTo("event", event);

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callback.done(null, parseObjects);
            }
        });

    }
    //---------------------------------------check status------------------------------------------

    public static void getAttendingByEventID(final String idEvent, final CallBackFromParse<Object, List<Attendee>> callback) {

        // Resolves the event id through KOEventQueries.getEventByID and uses the first event
        // returned; when none comes back the callback receives (null, null) and no attendee query
        // is made.
        KOEventQueries.getEventByID(idEvent, new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object request, List<ParseObject> result) {
                if (result!=null && result.size() > 0) {
                    ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
                    attendeeQuery.whereEqualTo("event", result.get(0));
                    // Excludes the signed-in user and keeps only rows accepted on both sides, so
                    // the list holds the other confirmed attendees.
                    attendeeQuery.whereNotEqualTo("attendingUser",ParseUser.getCurrentUser());
                    attendeeQuery.whereEqualTo("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                    attendeeQuery.whereEqualTo("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);

                    attendeeQuery.findInBackground(new FindCallback<Attendee>() {
                        @Override
                        public void done(List<Attendee> parseObjects, ParseException e) {
                            // The if only guards the log call; the callback on the following line
                            // runs in every case, with a null list when the find failed.
                            if (parseObjects != null)
                                Log.v("parseObjectsparseObjects", String.valueOf(parseObjects.size()));
                                callback.done(null, parseObjects);
                        }
                    });
                }
                else callback.done(null, null);

            }
        });



    }

    /**
     * Invites a user to an event, or upgrades an existing row. New rows get organiser ACCEPTED and
     * requester UNKNOWN with the given inviter and flags. The callback gets the save exception
     * (null on success) and a null result in both branches.
     */
    public static void createAnAttendeeWithSendNotification(ParseObject event,
                                                            final ParseUser parseUser,
                                                            Boolean isPlanner,
                                                            ParseObject inviter,
                                                            final boolean isOwner,
                                                            final CallBackFromParse<Object, ParseUser> callBackFromParse) {
        checkAttendeeIsExist(parseUser, event, new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object request, ParseObject result) {
                if (result==null){
                    final ParseObject anAttendee = new Attendee();
                    anAttendee.put("attendingUser", parseUser);
                    anAttendee.put("event", event);
                    anAttendee.put("isOwner",isOwner);
                    anAttendee.put("inviter",  inviter);
                    anAttendee.put("isPlanner", isPlanner);
                    anAttendee.put("organiserState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                    anAttendee.put("requesterState", QueriesConstants.KOInvitationStatus.UNKNOWN);

                    anAttendee.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            callBackFromParse.done(e,null);
                        }
                    });
                }
                else{

                    // Flags on an existing row are only ever raised, never cleared: an existing
                    // isOwner true stays true when false is passed, while an existing isPlanner
                    // false becomes true when true is passed. Invitation states and inviter on an
                    // existing row are left unchanged.
                    if (!result.getBoolean("isOwner"))
                        result.put("isOwner",isOwner);
                    if (!result.getBoolean("isPlanner"))
                                            result.put("isPlanner", isPlanner);
                    //check before set
                                            result.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    callBackFromParse.done(e,null);
                                                }
                                            });

                }
            }
        });

    }

    /**
     * Returns every planner row of the given user across all events, past and future, as raw rows
     * with no include, so event pointers are unfetched; the list is null if the find failed.
     */
    public static void getAttendingAdminByUser(ParseObject user, final CallBackFromParse<Object, List<ParseObject>> callback) {
        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("isPlanner", true);
        attendeeQuery.whereEqualTo("attendingUser",user);

        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                callback.done(null, objects);
            }
        });

    }
}
