/*
 * Lists the regular attendees of one event on a net thread. loadKickon stores the event whose
 * objectId matches the request in the kickon field. loadKickers then uses that field as the event
 * filter for paged KOAttendee queries, with the attending user included. The two must run in that
 * order, since loadKickers reads kickon. Any ParseException becomes a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.LoadKickonKickersRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.InvitationStatus;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LoadKickonKickersHandler extends RequestHandler<LoadKickonKickersRequest, ObjectResponse<List<_User>>> {

    /**
     * Written by loadKickon and read by loadKickers in the same run; it keeps its last value
     * between runs.
     */
    protected Event kickon;

    public LoadKickonKickersHandler(LoadKickonKickersRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadKickon();
                    dispatchSuccess(new ObjectResponse<List<_User>>(loadKickers()));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
                }
            }
        });
    }

    private void loadKickon() throws ParseException {
        final ParseQuery<Event> query = ParseQuery.getQuery(Event.class);
        query.whereEqualTo("objectId", request.object);
        // In the Parse SDK getFirst throws when nothing matches, so for an unknown id the attendee
        // query never runs and a PARSE_ERROR is dispatched.
        kickon = query.getFirst();
    }

    private List<_User> loadKickers() throws ParseException {
        final ParseQuery<Attendee> query = ParseQuery.getQuery("KOAttendee");
        // Owners and planners are left out, and only attendances ACCEPTED on both sides count.
        // Attendances without a user are skipped below.
        query.whereEqualTo("event", kickon)
                .whereEqualTo("isOwner", false)
                .whereEqualTo("isPlanner", false)
                .whereEqualTo("organiserState", InvitationStatus.ACCEPTED)
                .whereEqualTo("requesterState", InvitationStatus.ACCEPTED)
                .include("attendingUser");

        final List<_User> users = new ArrayList<_User>();
        // skip counts pages: after each find the query skips skip × DEFAULT_RESPONSE_NUMBER rows,
        // and the loop ends after a page of any other size.
        int skip = 0;
        while (true) {
            final List<Attendee> result = query.find();
            for (Attendee attendee : result) {
                _User user = attendee.getAttendingUser();
                if (user != null)
                    users.add(user);
            }

            skip += 1;
            query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }
        return users;
    }
}
