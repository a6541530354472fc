/*
 * Stores the current user's rating of another attendee (the kicker) for one event. The event is
 * fetched by request.eventId, then an existing rating keyed by author, event and rated user is
 * reused or a new one created, its value set to the requested rate, and saved; failures become
 * PARSE_ERROR responses.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.SaveRateAttendeeChangeRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.AttendeeRating;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class SaveRateAttendeeChangeHandler extends RequestHandler<SaveRateAttendeeChangeRequest, ObjectResponse<Void>> {
  public SaveRateAttendeeChangeHandler(SaveRateAttendeeChangeRequest request) {
    super(request);
  }

  @Override protected void processForResultImpl() {
    runOnNetThread(new Runnable() {
      @Override
      public void run() {
        try {
          // getFirst throws when no event has that id, so the handler fails before touching any
          // rating.
          Event event = loadKickon();
          AttendeeRating ratingObject = loadAttendeeRating(event);
          ratingObject.setValue(request.object.rate);
          ratingObject.save();
          dispatchSuccess(new ObjectResponse<Void>(null));
        } catch (ParseException e) {
          e.printStackTrace();
          dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
        }
      }
    });
  }

  private Event loadKickon() throws ParseException {
    ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
    eventQuery.whereEqualTo("objectId", request.eventId);
    return eventQuery.getFirst();
  }

  private AttendeeRating loadAttendeeRating(Event event) throws ParseException {
    AttendeeRating ratingObject;
    ParseQuery<AttendeeRating> ratingQuery = ParseQuery.getQuery("KOAttendeeRating");
    ratingQuery.whereEqualTo("author", _User.getUser())
        .whereEqualTo("event", event)
        .whereEqualTo("user", request.object.kicker);
    List<AttendeeRating> list = ratingQuery.find();
    // No match yields a fresh rating with all three keys set, so a later change finds and updates
    // it instead of adding a duplicate; with several matches only the first is updated.
    if (list.isEmpty()) {
      ratingObject = new AttendeeRating();
      ratingObject.setEvent(event);
      ratingObject.setAuthor(_User.getUser());
      ratingObject.setUser(request.object.kicker);
    } else {
      ratingObject = list.get(0);
    }

    return ratingObject;
  }
}
