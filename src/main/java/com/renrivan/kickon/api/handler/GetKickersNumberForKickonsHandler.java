/*
 * Counts, for each event in the request, the attendees accepted by both sides, and reports a map
 * from event id to count. One query runs per event on the network thread. The first ParseException
 * stops the loop and reports PARSE_ERROR instead of a partial map.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;
import com.renrivan.kickon.api.request.GetKickersNumberForKickonsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.InvitationStatus;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.Map;

public class GetKickersNumberForKickonsHandler extends RequestHandler<GetKickersNumberForKickonsRequest, ObjectResponse<Map<String, Integer>>> {
    public GetKickersNumberForKickonsHandler(GetKickersNumberForKickonsRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Integer> result = new HashMap<String, Integer>();
                for (FullRightMenuItemModel model : request.kickons) {
                    ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
                    // createWithoutData builds a pointer from the id alone, so the event itself is
                    // never fetched.
                    attendeeQuery.whereEqualTo("event",
                            ParseObject.createWithoutData("KOEvent", model.getKickon()));
                    // Counts only attendees ACCEPTED on both the organiser and requester side.
                    attendeeQuery.whereEqualTo("organiserState", InvitationStatus.ACCEPTED);
                    attendeeQuery.whereEqualTo("requesterState", InvitationStatus.ACCEPTED);
                    // Each count is the size of the fetched list, and the query returns at most
                    // 1000 rows, so an event with more matching attendees reports 1000.
                    attendeeQuery.setLimit(1000);
                    try {
                        // Duplicate event ids in the request write to the same key, so the map can
                        // hold fewer entries than the request lists.
                        result.put(model.getKickon(), attendeeQuery.find().size());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                        return;
                    }
                }

                dispatchSuccess(new ObjectResponse<>(result));
            }
        });
    }
}
