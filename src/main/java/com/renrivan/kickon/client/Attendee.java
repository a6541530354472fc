/*
 * Maps the KOAttendee Parse class, where each row links a user to an event and carries an
 * organiser state, a requester state, an owner flag and a planner flag. The states take the values
 * 0 (unknown), 1 (accepted) and 2 (declined). A row counts as attending only when both states are
 * accepted. Creation helpers build rows and hand them to ParseExecutable, DefaultKickOnQuery and
 * BackgroundQueryQue to be saved. The query helpers only build and return ParseQuery objects
 * filtered on these columns, and callers run them. compareTo orders attendees by their event's
 * date, so a sorted list needs every event set.
 */
package com.renrivan.kickon.client;

import android.support.annotation.NonNull;

import com.renrivan.kickon.QueryTools.BackgroundQueryQue;
import com.renrivan.kickon.QueryTools.BlockingQuery;
import com.renrivan.kickon.QueryTools.DefaultKickOnQuery;
import com.renrivan.kickon.QueryTools.KickOnQuery;
import com.renrivan.kickon.QueryTools.ParseExecutable;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;

/**
 * The getters cast stored pointers to _User, Contact and Event. Those casts hold when the
 * subclasses were registered before the objects were loaded, as Client.registerSubclasses does.
 */
@ParseClassName("KOAttendee")
public class Attendee extends ParseObject implements Comparable<Attendee> {
    /**
     * Must equal the annotation value, because every query here is built with
     * ParseQuery.getQuery(CLASS_NAME) and would otherwise target another server class.
     */
    public static final String CLASS_NAME = "KOAttendee";

    public static final String FIELD_ATTENDING_USER = "attendingUser";
    public static final String FIELD_EVENT_PRIVILEGES = "eventPrivileges";
    /**
     * The column key is "invited". The inviter filter in the seven-argument getFindAttendeeQuery
     * uses this same key.
     */
    public static final String FIELD_INVITER = "invited";                           // TODO save this in Attendee for its Inviter's details
    public static final String FIELD_CONTACT_REFERENCE = "contactReference";        // TODO save this in Attendee for its Contact details
    public static final String FIELD_OBJECT_ID = "objectId";
    public static final String FIELD_EVENT = "event";
    public static final String FIELD_ORGANISER_STATE = "organiserState";
    public static final String FIELD_REQUESTER_STATE = "requesterState";
    public static final String FIELD_PRESENCE_CONFIRMED = "presenceConfirmed";
    public static final String FIELD_IS_OWNER="isOwner";
    public static final String FIELD_IS_PLANNER="isPlanner";

    /**
     * Both state columns use these values. For example, organiser 0 with requester 1 is a pending
     * request that getRequestedAcceptedQuery finds, and 1 with 1 is a full attendee.
     */
    public static final int INVITATION_STATE_UNKNOWN = 0;
    public static final int INVITATION_STATE_ACCEPTED = 1;
    public static final int INVITATION_STATE_DECLINED = 2;

    public _User getInviter() {
        return (_User)getParseObject(FIELD_INVITER);
    }

    public void setInviter(_User parseUser) {
        put(FIELD_INVITER,parseUser);
    }


    public _User getAttendingUser() {
        return (_User)getParseObject(FIELD_ATTENDING_USER);
    }


    public void setAttendingUser(_User parseUser) {
        put(FIELD_ATTENDING_USER,parseUser);
    }

    public Contact getContactReference() {
        return (Contact)getParseObject(FIELD_CONTACT_REFERENCE);
    }

    public void setContactReference(Contact contact) {
        put(FIELD_CONTACT_REFERENCE,contact);
    }


    public Event getEvent() {
        return (Event)getParseObject(FIELD_EVENT);
    }


    public void setEvent(Event event) {
        put(FIELD_EVENT, event);
    }


    /**
     * getInt returns 0 when the column was never set, so an unset state reads as
     * INVITATION_STATE_UNKNOWN.
     */
    public int getOrganiserState() {
        return getInt(FIELD_ORGANISER_STATE);
    }


    public void setOrganiserState(int state) {
        put(FIELD_ORGANISER_STATE, state);
    }

    public int getRequesterState() {
        return getInt(FIELD_REQUESTER_STATE);
    }


    public void setRequesterState(int state) {
        put(FIELD_REQUESTER_STATE, state);
    }

    /**
     * getBoolean returns false for an unset column, and so do isOwner and isPlanner below.
     */
    public boolean getPresenceConfirmed() {
        return getBoolean(FIELD_PRESENCE_CONFIRMED);
    }


    public void setPresenceConfirmed(boolean presence) {
        put(FIELD_PRESENCE_CONFIRMED, presence);
    }

    public boolean isOwner(){return getBoolean(FIELD_IS_OWNER);}

    public void setIsOwner(boolean isOwner){
        put(FIELD_IS_OWNER,isOwner);
    }

    public boolean isPlanner(){return getBoolean(FIELD_IS_PLANNER);}

    public void setIsPlanner(boolean isPlanner){
        put(FIELD_IS_PLANNER,isPlanner);
    }

    /**
     * Fetches the user by id with a blocking get in background first. The attendee is built and
     * queued for a background save only inside that fetch's callback and only when the fetch
     * succeeds. attendingUser is set from the fetched object, not from parseUser.
     */
    public static void createAnAttendee(ParseUser parseUser, final ParseObject event, final int organizerState, final int requesterState, final boolean isOwner, final boolean isPlanner)
    {
        // This query looks up the user by object id, and BlockingQuery below gets the same id. The
        // row is built from the user this query returns.
        final ParseQuery<_User> getUser = _User.getUserFromIDQuery(parseUser.getObjectId());

        // Runs after the get finishes. It captures the final parameters of the outer method to
        // fill the new row, which is why they are declared final.
        GetCallback<ParseObject> getAndAssign = new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {

                // A failed fetch builds and saves nothing.
                if (e != null) {
                    return;
                }
                final ParseObject attendee = new Attendee();
                attendee.put(Attendee.FIELD_ATTENDING_USER, object);
                attendee.put(Attendee.FIELD_EVENT, event);
                attendee.put(Attendee.FIELD_ORGANISER_STATE, organizerState);
                attendee.put(Attendee.FIELD_REQUESTER_STATE, requesterState);
                attendee.put(Attendee.FIELD_IS_OWNER, isOwner);
                attendee.put(Attendee.FIELD_IS_PLANNER, isPlanner);


                ParseExecutable parseExecutable = new ParseExecutable(attendee,new SaveCallback() {
                    @Override
                    public void done(ParseException e) {

                    }
                });

                // A new queue is made for each successful fetch. The row is queued with
                // EXECUTE_SAVE_IN_BACKGROUND, not the eventual save that saveToParse uses.
                BackgroundQueryQue que = new BackgroundQueryQue();

                que.addAndExecuteQuery(new DefaultKickOnQuery(parseExecutable, KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND));
            }
        };


        // Pairs the user query with the callback above. The work of building the row happens only
        // once executeQuery starts the get.
        ParseExecutable parseExecutable = new ParseExecutable(getUser,getAndAssign);

        BlockingQuery blockingQuery = new BlockingQuery(parseExecutable, KickOnQuery.EXECUTE_GET_IN_BACKGROUND, parseUser.getObjectId());

        blockingQuery.executeQuery();

    }

    /**
     * Existence is left to the caller: the query matches rows that link this user to this event,
     * so an empty result means none exists.
     */
    public static ParseQuery checkAttendeeIsExist(ParseUser parseUser, ParseObject event){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_EVENT,event);
        query.whereEqualTo(FIELD_ATTENDING_USER, parseUser);
        return query;
    }

    /**
     * Queued as an eventual save on a background queue. Nothing waits for the save.
     */
    public void saveToParse(){

        // This one-argument ParseExecutable carries no callback, so the caller learns nothing
        // about how the save went.
        ParseExecutable parseExecutable = new ParseExecutable(this);

        DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(parseExecutable, KickOnQuery.EXECUTE_SAVE_EVENTUALLY);

        BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();

        backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);
    }

    /**
     * Saves the creator's own row, queued as a background save like the rows from createAnAttendee.
     */
    public static void createAnAttendeeWithNewEvent(Event event)
    {
        // Despite its name, the helper returns an unsaved Attendee row, not a query. It is saved
        // here through the background queue.
        ParseObject newAttendee = Attendee.getCreateAnAttendeeWithNewEventQuery(event);

        ParseExecutable parseExecutable= new ParseExecutable(newAttendee);

        DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(parseExecutable, KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);

        BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();

        backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);
    }

    /**
     * Marks the current user as owner and planner with both states accepted. The creator therefore
     * matches getCountAttendeesOfEachEvent, checkAddressMatched and getIsPlannerEachEvent.
     * getAttendingByEventID leaves the creator out because it excludes the current user.
     */
    public static Attendee getCreateAnAttendeeWithNewEventQuery(Event event){
        Attendee addAttendee = new Attendee();

        addAttendee.put(Attendee.FIELD_ATTENDING_USER, ParseUser.getCurrentUser());
        addAttendee.put(Attendee.FIELD_EVENT,event);
        addAttendee.put(Attendee.FIELD_IS_OWNER,true);
        addAttendee.put(Attendee.FIELD_IS_PLANNER,true);
        addAttendee.put(Attendee.FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        addAttendee.put(Attendee.FIELD_REQUESTER_STATE, Attendee.INVITATION_STATE_ACCEPTED);

        return addAttendee;
    }



    // Instantiates an object of type Attendee and returns it to the function call
    public static Attendee createAttendee(_User parseUser,
                                          Event event, //TODO pass a Contact reference here for populating Attendees from Contacts
                                          int organizerState, int requesterState, boolean isOwner, boolean isPlanner)
    {
        // Unlike createAnAttendee, this fetches and saves nothing, and it leaves the inviter and
        // contact columns unset. The caller must save the returned row.
        Attendee attendee = new Attendee();
        attendee.put(Attendee.FIELD_ATTENDING_USER, parseUser);
        attendee.put(Attendee.FIELD_EVENT, event);
        attendee.put(Attendee.FIELD_ORGANISER_STATE, organizerState);
        attendee.put(Attendee.FIELD_REQUESTER_STATE, requesterState);
        attendee.put(Attendee.FIELD_IS_OWNER, isOwner);
        attendee.put(Attendee.FIELD_IS_PLANNER, isPlanner);
        return attendee;
    }

    /**
     * Matches the event through a subquery on its id rather than a pointer. It returns fully
     * accepted attendees other than the current user.
     */
    public static ParseQuery getAttendingByEventID(String id){
        ParseQuery eventQuery = Event.getEventByIDQuery(id);
        ParseQuery<ParseObject> attendeeQuery  = ParseQuery.getQuery(CLASS_NAME);
        attendeeQuery.whereMatchesQuery(FIELD_EVENT,eventQuery);
        attendeeQuery.whereNotEqualTo(FIELD_ATTENDING_USER, ParseUser.getCurrentUser());
        attendeeQuery.whereEqualTo(FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        attendeeQuery.whereEqualTo(FIELD_REQUESTER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        return attendeeQuery;

    }

    /**
     * Uses the same filter as getRequestedAcceptedQuery, but it types results as ParseObject and
     * omits the include and the limit.
     */
    public static ParseQuery getAttendingIsRequester(ParseObject events){
        ParseQuery<ParseObject> attendeeQuery  = ParseQuery.getQuery(CLASS_NAME);
        attendeeQuery.whereEqualTo(FIELD_EVENT,events);
        attendeeQuery.whereEqualTo(FIELD_IS_OWNER,false);
        attendeeQuery.whereEqualTo(FIELD_IS_PLANNER,false);
        attendeeQuery.whereEqualTo(FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_UNKNOWN);
        attendeeQuery.whereEqualTo(FIELD_REQUESTER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        return attendeeQuery;

    }

    /**
     * Returns the query for non-owner, non-planner KOAttendee objects accepted by the requester
     * and not yet answered by the organiser.
     */
    public static ParseQuery<Attendee> getRequestedAcceptedQuery(Event event){

        ParseQuery<Attendee> attendeeQuery  = ParseQuery.getQuery(CLASS_NAME);
        attendeeQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeQuery.whereEqualTo(FIELD_IS_OWNER, false);
        attendeeQuery.whereEqualTo(FIELD_IS_PLANNER,false);
        attendeeQuery.whereEqualTo(FIELD_ORGANISER_STATE,INVITATION_STATE_UNKNOWN);
        attendeeQuery.whereEqualTo(FIELD_REQUESTER_STATE, INVITATION_STATE_ACCEPTED);
        // Including the attending user loads each pointed-to user with the results, so reading its
        // fields needs no extra fetch.
        attendeeQuery.include(Attendee.FIELD_ATTENDING_USER);
        // Raises the per-request cap from the Parse default of 100 to 1000. Matching rows beyond
        // 1000 are not returned.
        attendeeQuery.setLimit(1000);

        return attendeeQuery;
    }

    /**
     * Returns the query for non-owner, non-planner KOAttendee objects whose organiser state is already set.
     */
    public static ParseQuery<Attendee> getInteractUsersQuery(Event event){

        ParseQuery<Attendee> attendeeQuery  = ParseQuery.getQuery(CLASS_NAME);
        attendeeQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeQuery.whereEqualTo(FIELD_IS_OWNER, false);
        attendeeQuery.whereEqualTo(FIELD_IS_PLANNER,false);
        // Because unknown is 0, this keeps rows the organiser has already accepted (1) or declined
        // (2), whatever the requester state.
        attendeeQuery.whereNotEqualTo(FIELD_ORGANISER_STATE,INVITATION_STATE_UNKNOWN);
        attendeeQuery.include(Attendee.FIELD_ATTENDING_USER);
        attendeeQuery.setLimit(1000);

        return attendeeQuery;
    }

    /**
     * Returns the query for non-owner, non-planner KOAttendee objects whose requester state is not declined.
     */
    public static ParseQuery<Attendee> getDeclinedUsersQuery(Event event){
        ParseQuery<Attendee> attendeeQuery  = ParseQuery.getQuery(CLASS_NAME);
        attendeeQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeQuery.whereEqualTo(FIELD_IS_OWNER, false);
        attendeeQuery.whereEqualTo(FIELD_IS_PLANNER,false);
        attendeeQuery.whereNotEqualTo(FIELD_REQUESTER_STATE, INVITATION_STATE_DECLINED);                      // meaning e.g. getRequesterState() == Attendee.INVITATION_STATE_UNKNOWN OR Attendee.INVITATION_STATE_ACCEPTED
        attendeeQuery.include(Attendee.FIELD_ATTENDING_USER);
        attendeeQuery.setLimit(1000);
        return attendeeQuery;
    }

    /**
     * Returns every planner row of the event, with the user loaded. The creator's row from
     * getCreateAnAttendeeWithNewEventQuery is among them.
     */
    public static ParseQuery getIsPlannerEachEvent(ParseObject event){
        ParseQuery<ParseObject> kickerQuery = ParseQuery.getQuery(CLASS_NAME);
        kickerQuery.whereEqualTo(FIELD_IS_PLANNER, true);
        kickerQuery.whereEqualTo(FIELD_EVENT,event);
        kickerQuery.include(FIELD_ATTENDING_USER);
        return kickerQuery;
    }

    /**
     * Matches only the current user's row in this event, and only once the organiser has accepted.
     * The requester state is not checked.
     */
    public static ParseQuery checkAddressMatched(ParseObject event){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_EVENT,event);
        query.whereEqualTo(FIELD_ATTENDING_USER,ParseUser.getCurrentUser());
        query.whereEqualTo(FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        return query;
    }

    /**
     * Counting is left to the caller. The query matches the event's fully accepted rows, the
     * creator's row included, with users loaded.
     */
    public static ParseQuery getCountAttendeesOfEachEvent(ParseObject event){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_EVENT,event);
        query.whereEqualTo(FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_ACCEPTED);
        query.whereEqualTo(FIELD_REQUESTER_STATE, Attendee.INVITATION_STATE_ACCEPTED);
        query.include(FIELD_ATTENDING_USER);
        return query;
    }

    /**
     * The overloads share one name but differ in filters. This one matches a concrete user and
     * event by pointer equality, while the others match through subqueries.
     */
    public static ParseQuery <Attendee> getFindAttendeeQuery(ParseUser user,  ParseObject event){
        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery(Attendee.CLASS_NAME);
        attendeeQuery.whereEqualTo(Attendee.FIELD_EVENT,event);
        attendeeQuery.whereEqualTo(Attendee.FIELD_ATTENDING_USER,user);

        return attendeeQuery;
    }

    /**
     * Both constraints are subqueries, so a row matches when its event is in the events result and
     * its user is in the user query result.
     */
    public static ParseQuery getFindAttendeeQuery(ParseQuery<_User> parseUserQuery, ParseQuery<Event> events){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Attendee.CLASS_NAME);
        query.whereMatchesQuery(Attendee.FIELD_EVENT,events);
        query.whereMatchesQuery(Attendee.FIELD_ATTENDING_USER, parseUserQuery);
        return query;
    }

    public static ParseQuery getFindAttendeeQuery(ParseUser parseUser, ParseQuery<Event> events){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Attendee.CLASS_NAME);
        query.whereMatchesQuery(Attendee.FIELD_EVENT,events);
        query.whereEqualTo(Attendee.FIELD_ATTENDING_USER,parseUser);
        return query;
    }

    /**
     * Every argument becomes a constraint at once. A row must match the user, one of the events,
     * an inviter from the invitor subquery, both exact states and both flags.
     */
    public static ParseQuery getFindAttendeeQuery(ParseUser parseUser, ParseQuery<Event> events, ParseQuery<_User> invitor, int organizerState, int requesterState, boolean isOwner, boolean isPlanner){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Attendee.CLASS_NAME);
        query.whereMatchesQuery(Attendee.FIELD_EVENT,events);
        query.whereEqualTo(Attendee.FIELD_ATTENDING_USER,parseUser);
        query.whereMatchesQuery(Attendee.FIELD_INVITER,invitor);
        query.whereEqualTo(Attendee.FIELD_ORGANISER_STATE,organizerState);
        query.whereEqualTo(Attendee.FIELD_REQUESTER_STATE,requesterState);
        query.whereEqualTo(Attendee.FIELD_IS_OWNER,isOwner);
        query.whereEqualTo(Attendee.FIELD_IS_PLANNER,isPlanner);

        return query;
    }
    /**
     * Builds the same user-and-event filter as checkAttendeeIsExist and the decline variant below,
     * and creates nothing itself.
     */
    public static ParseQuery checkAndCreateAnAttendeeInviteKicker(ParseObject parseUser, ParseObject event){
        ParseQuery<ParseObject> kickerTable = ParseQuery.getQuery(CLASS_NAME);
        kickerTable.whereEqualTo(FIELD_ATTENDING_USER,parseUser);
        kickerTable.whereEqualTo(FIELD_EVENT, event);
        return kickerTable;
    }

    public static ParseQuery checkAndCreateAnAttendeeDeclineKicker(ParseObject parseUser, ParseObject event){
        ParseQuery<ParseObject> kickerTable = ParseQuery.getQuery(CLASS_NAME);
        kickerTable.whereEqualTo(FIELD_ATTENDING_USER,parseUser);
        kickerTable.whereEqualTo(FIELD_EVENT, event);
        return kickerTable;
    }

    /**
     * Finds the user's planner rows across all events, because no event constraint is set.
     */
    public static ParseQuery<Attendee> getAttendingAdminByUserQuery(ParseObject parseUser){
        ParseQuery<Attendee> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_IS_PLANNER,true);
        query.whereEqualTo(FIELD_ATTENDING_USER,parseUser);
        return query;
    }

    /**
     * Same as the overload above, but the user is matched through a subquery, so several users can
     * match.
     */
    public static ParseQuery<Attendee> getAttendingAdminByUserQuery(ParseQuery<_User> parseQuery){
        ParseQuery<Attendee> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_IS_PLANNER,true);
        query.whereMatchesQuery(FIELD_ATTENDING_USER,parseQuery);
        return query;
    }



    /**
     * Each subquery is limited to the current user's row in this event. The first matches when the
     * organiser declined, the second when the requester has answered either way, and the last two
     * when the row is owner or planner.
     */
    public static ParseQuery<Attendee> getNegativeSearchKickonAttendeesQuery ( Event event){

        ParseQuery<Attendee> attendeeOrganizerStateParseQuery = ParseQuery.getQuery(CLASS_NAME);
        attendeeOrganizerStateParseQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeOrganizerStateParseQuery.whereEqualTo(FIELD_ATTENDING_USER,_User.getUser());
        attendeeOrganizerStateParseQuery.whereEqualTo(FIELD_ORGANISER_STATE,Attendee.INVITATION_STATE_DECLINED);

        ParseQuery<Attendee> attendeeRequestStateParseQuery = ParseQuery.getQuery(CLASS_NAME);
        attendeeRequestStateParseQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeRequestStateParseQuery.whereEqualTo(FIELD_ATTENDING_USER,_User.getUser());
        attendeeRequestStateParseQuery.whereNotEqualTo(FIELD_REQUESTER_STATE,Attendee.INVITATION_STATE_UNKNOWN);

        ParseQuery<Attendee> attendeeIsOwnerParseQuery = ParseQuery.getQuery(CLASS_NAME);
        attendeeIsOwnerParseQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeIsOwnerParseQuery.whereEqualTo(FIELD_ATTENDING_USER,_User.getUser());
        attendeeIsOwnerParseQuery.whereNotEqualTo(FIELD_IS_OWNER,false);

        ParseQuery<Attendee> attendeeIsPlannerParseQuery = ParseQuery.getQuery(CLASS_NAME);
        attendeeIsPlannerParseQuery.whereEqualTo(FIELD_EVENT,event);
        attendeeIsPlannerParseQuery.whereEqualTo(FIELD_ATTENDING_USER,_User.getUser());
        attendeeIsPlannerParseQuery.whereNotEqualTo(FIELD_IS_PLANNER,false);



        /** matches if any of the conditions above holds */
        ArrayList<ParseQuery<Attendee>> queryArrayList = new ArrayList<>();
        queryArrayList.add(attendeeOrganizerStateParseQuery);
        queryArrayList.add(attendeeRequestStateParseQuery);
        queryArrayList.add(attendeeIsOwnerParseQuery);
        queryArrayList.add(attendeeIsPlannerParseQuery);

        // ParseQuery.or needs every subquery on the same class, and all four use CLASS_NAME.
        // Example: a row with organiser 0, requester 1 and both flags false matches through the
        // second subquery alone, while organiser 0, requester 0 and both flags false matches none.
        return ParseQuery.or(queryArrayList);
    }

    /**
     * Matches any row linking this user to this event, whatever its states or flags.
     */
    public static ParseQuery<Attendee> getNegativeSearchKickerAttendeeQuery (_User user, Event event){

        ParseQuery<Attendee> attendeeParseQuery = ParseQuery.getQuery(CLASS_NAME);
        attendeeParseQuery.whereEqualTo(FIELD_ATTENDING_USER,user);
        attendeeParseQuery.whereEqualTo(FIELD_EVENT,event);

        return attendeeParseQuery;
    }

    @Override
    public int compareTo(@NonNull Attendee another) {
        // A null event throws NullPointerException here, so a list can only be sorted when every
        // attendee has its event set. The order is ascending by event date.
        return getEvent().getDate().compareTo(another.getEvent().getDate());
    }
}
