/*
 * Removes the signed-in user from an event, or deletes the whole event when that user owns it. On
 * the network thread it loads the KOEvent by id and then the user's own KOAttendee row for it. An
 * owner deletes every attendee row and then the event; anyone else deletes only their own row.
 * Success carries a null payload, and any ParseException becomes a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.DeleteKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class DeleteKickonHandler extends RequestHandler<DeleteKickonRequest, ObjectResponse<Void>> {
    public DeleteKickonHandler(DeleteKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Event myKickon = loadKickon();
                    // The attendee row decides which branch runs, and it is matched against the
                    // event, so the event has to be loaded first.
                    Attendee myAttendee = loadAttendee(myKickon);

                    if (myAttendee.isOwner()) {
                        deleteMyKickon(myKickon);
                    } else {
                        myAttendee.delete();
                    }

                    dispatchSuccess(new ObjectResponse<>(null));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private Event loadKickon() throws ParseException {
        ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereEqualTo("objectId", request.kickonId);
        return eventQuery.getFirst();
    }

    private Attendee loadAttendee(Event event) throws ParseException {
        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        // Matches on the signed-in user, so only that user's own row for the event is found.
        attendeeQuery.whereEqualTo("attendingUser", _User.getUser());
        attendeeQuery.whereEqualTo("event", event);
        return attendeeQuery.getFirst();
    }

    private void deleteMyKickon(Event myKickon) throws ParseException {
        {
            // Attendee rows are deleted one call at a time before the event itself. If a delete
            // fails partway, the rows already removed stay gone, the event stays in place, and the
            // caller gets PARSE_ERROR.
            ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
            attendeeQuery.whereEqualTo("event", myKickon);
            List<Attendee> attendees = attendeeQuery.find();

            for (Attendee attendee : attendees) {
                attendee.delete();
            }
        }

        myKickon.delete();
    }
}
