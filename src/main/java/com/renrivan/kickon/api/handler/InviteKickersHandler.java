/*
 * Works on the network thread in a fixed order. The event is loaded first, because the attendee
 * query and any new rows both use the kickon field. Users are then fetched by the requested ids,
 * with the signed-in user left out, and matched against the event's existing attendee rows by user
 * objectId. Rows are saved one at a time, so a ParseException stops the remaining saves and
 * reports PARSE_ERROR, while rows already saved stay saved.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.InviteKickersRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.InvitationStatus;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites the listed users to a kickon. Existing attendee rows are reused, missing ones are
 * created, and each one gets organiserState ACCEPTED.
 */
public class InviteKickersHandler extends RequestHandler<InviteKickersRequest, ObjectResponse<Void>> {
    /**
     * Set by loadKickon and read by loadAttendees and createAttendee, so both of those must run
     * after it.
     */
    private Event kickon;

    public InviteKickersHandler(InviteKickersRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadKickon();
                    saveAttendees();
                    dispatchSuccess(new ObjectResponse<>(null));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private void loadKickon() throws ParseException {
        ParseQuery<Event> eventQuery = ParseQuery.getQuery(Event.class);
        eventQuery.whereEqualTo("objectId", request.kickonId);
        kickon = eventQuery.getFirst();
    }

    private void saveAttendees() throws ParseException {
        List<_User> users = loadMembers(request.object);
        List<Attendee> attendees = loadAttendees();

        for (_User user : users) {
            Attendee tempAttendee = null;

            // This is a linear scan of the event's rows for each user. A row whose attendingUser
            // is null never matches.
            for (Attendee attendee : attendees) {
                if (attendee.getAttendingUser() != null &&
                        user.getObjectId().equals(attendee.getAttendingUser().getObjectId())) {
                    tempAttendee = attendee;
                    break;
                }
            }

            if (tempAttendee == null) {
                // A user with no row gets a new one. Either way, saveTo then marks the row as
                // accepted by the organiser.
                tempAttendee = createAttendee(user);
            }

            saveTo(tempAttendee);
        }
    }

    private List<_User> loadMembers(List<String> membersIds) throws ParseException {
        ParseQuery<_User> userQuery = ParseQuery.getQuery("_User");
        userQuery.whereContainedIn("objectId", membersIds);
        // Leaves out the signed-in user, so listing oneself creates no row.
        userQuery.whereNotEqualTo("objectId", ParseUser.getCurrentUser().getObjectId());

        List<_User> result = new ArrayList<>();

        int skip = 0;

        // Fetch page by page, 100 users per query, until a page comes back short
        List<_User> tempUsers;
        // skip counts the pages already read, and after each find the offset moves to skip times
        // DEFAULT_RESPONSE_NUMBER. With a page size of N and 2N+5 matches, the finds return N, N
        // and 5 rows at offsets 0, N and 2N, and the short page ends the loop. Exactly 2N matches
        // cost one extra query that returns 0 rows.
        do {
            tempUsers = userQuery.find();
            result.addAll(tempUsers);
            skip++;
            userQuery.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
        } while (tempUsers.size() == Consts.Parse.DEFAULT_RESPONSE_NUMBER);

        return result;
    }

    private List<Attendee> loadAttendees() throws ParseException {
        ParseQuery<Attendee> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("event", kickon);
        return query.find();
    }

    private Attendee createAttendee(ParseUser parseUser) {
        Attendee attendee = new Attendee();
        attendee.put("event", kickon);
        attendee.put("attendingUser", parseUser);
        attendee.put("isOwner", false);
        attendee.put("isPlanner", false);
        // New invitees start with requesterState UNKNOWN; saveTo then sets organiserState.
        attendee.put("requesterState", InvitationStatus.UNKNOWN);

        return attendee;
    }

    /**
     * Existing rows keep their requesterState; only organiserState is overwritten before each row
     * is saved.
     */
    private void saveTo(Attendee attendee) throws ParseException {
        attendee.put("organiserState", InvitationStatus.ACCEPTED);
        attendee.save();
    }
}
