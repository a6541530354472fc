/*
 * Builds the list of attendees the current user can rate for one event, each paired with the
 * rating that user already gave, if there is one. On the net thread it loads the event by the id
 * in request.object, then the event's accepted non-owner, non-planner attendees, then the current
 * user's ratings for those attendees in that event. Ratings are keyed by user objectId and joined
 * back onto the attendee list in attendee order. The result goes to dispatchSuccess, and any
 * ParseException goes to dispatchFail as PARSE_ERROR.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.RateAttendeeModel;
import com.renrivan.kickon.api.request.LoadAttendeesForRateRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.AttendeeRating;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.InvitationStatus;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadAttendeesForRateHandler extends RequestHandler<LoadAttendeesForRateRequest, ObjectResponse<List<RateAttendeeModel>>> {

    public LoadAttendeesForRateHandler(LoadAttendeesForRateRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Event kickon = loadKickon();
                    List<_User> kickers = loadKickers(kickon);
                    Map<String, Integer> attendeeRatings = loadRates(kickers, kickon);

                    List<RateAttendeeModel> result = new ArrayList<>();
                    for (_User kicker : kickers) {
                        // An attendee with no stored rating uses the one-argument constructor, so
                        // each loaded kicker appears exactly once in the result, rated or not.
                        if (attendeeRatings.containsKey(kicker.getObjectId())) {
                            result.add(new RateAttendeeModel(kicker, attendeeRatings.get(kicker.getObjectId())));
                        } else {
                            result.add(new RateAttendeeModel(kicker));
                        }
                    }

                    dispatchSuccess(new ObjectResponse<>(result));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private Event loadKickon() throws ParseException {
        ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
        // request.object holds the event's objectId, and getFirst returns the single matching
        // event.
        eventQuery.whereEqualTo("objectId", request.object);
        return eventQuery.getFirst();
    }

    /**
     * Only non-owner, non-planner attendees count, and both state fields must be ACCEPTED.
     * Attendees whose attendingUser is null are dropped.
     */
    private List<_User> loadKickers(Event kickon) throws ParseException {
        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        attendeeQuery.whereEqualTo("event", kickon)
                .whereEqualTo("isOwner", false)
                .whereEqualTo("isPlanner", false)
                .whereEqualTo("requesterState", InvitationStatus.ACCEPTED)
                .whereEqualTo("organiserState", InvitationStatus.ACCEPTED)
                .include("attendingUser");

        List<_User> kickers = new ArrayList<>();
        int count = 0;
        // Pages through the results: each pass runs find and then moves skip to the next page, and
        // a page shorter than DEFAULT_RESPONSE_NUMBER ends the loop. With a page size of 100 and
        // 250 matches, the passes return 100, 100 and 50 and then stop. With exactly 200 matches,
        // a third pass returns 0 and stops.
        while (true) {
            List<Attendee> results = attendeeQuery.find();
            for (Attendee attendee : results) {
                _User user = attendee.getAttendingUser();
                if (user != null) {
                    kickers.add(attendee.getAttendingUser());
                }
            }

            // The page count advances by attendees fetched, not by users kept, so dropping null
            // users does not shift later pages.
            ++count;
            attendeeQuery.setSkip(count * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (results.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return kickers;
    }

    private Map<String, Integer> loadRates(List<_User> kickers, Event kickon) throws ParseException {
        ParseQuery<AttendeeRating> attendeeRatingQuery = ParseQuery.getQuery("KOAttendeeRating");
        // Only ratings written by the current user for this event and for the loaded kickers are
        // fetched, in a single find call.
        attendeeRatingQuery.whereEqualTo("author", _User.getUser())
                .whereEqualTo("event", kickon)
                .whereContainedIn("user", kickers);
        List<AttendeeRating> attendeeRatings = attendeeRatingQuery.find();

        Map<String, Integer> result = new HashMap<>(attendeeRatings.size());
        for (AttendeeRating rating : attendeeRatings) {
            // If two ratings exist for the same user, put keeps the one read last.
            result.put(rating.getUser().getObjectId(), rating.getValue());
        }

        return result;
    }

}
