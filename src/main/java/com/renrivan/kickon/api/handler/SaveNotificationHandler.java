/*
 * Builds and saves a RecentNotification addressed to the current user, carrying the request's
 * alert text, its event, and the event owner as sender. The attendee named by attendeeId is
 * queried first; when no eventId is given, its event is used, otherwise the event is fetched by
 * id. Any failed query or save surfaces as a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import android.text.TextUtils;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.SaveNotificationRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.RecentNotification;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

public class SaveNotificationHandler extends RequestHandler<SaveNotificationRequest, ObjectResponse<Void>> {

  public SaveNotificationHandler(SaveNotificationRequest request) {
    super(request);
  }

  @Override
  protected void processForResultImpl() {
    runOnNetThread(new Runnable() {
      @Override
      public void run() {
        try {
          createAndSaveNotification();
          dispatchSuccess(new ObjectResponse<Void>(null));
        } catch (ParseException e) {
          e.printStackTrace();
          dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
        }
      }
    });
  }

  public void createAndSaveNotification() throws ParseException {
    RecentNotification recentNotification = new RecentNotification();
    // Loaded even when eventId is set; getFirst throws a ParseException when no attendee matches,
    // which aborts the whole save.
    Attendee attendee = loadAttendee(request.object.attendeeId);
    if (TextUtils.isEmpty(request.object.eventId)) {
      recentNotification.setEvent(attendee.getEvent());
      recentNotification.setSender(loadSender(attendee.getEvent()));
    } else {
      Event event = loadKickon(request.object.eventId);
      recentNotification.setEvent(event);
      recentNotification.setSender(loadSender(event));
    }
    recentNotification.setReceiver(_User.getUser());
    recentNotification.setMessage(request.object.alert);
    recentNotification.save();
  }

  private Event loadKickon(String id) throws ParseException {
    ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
    eventQuery.whereEqualTo("objectId", id);
    return eventQuery.getFirst();
  }

  private Attendee loadAttendee(String id) throws ParseException {
    ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
    attendeeQuery.whereEqualTo("objectId", id);
    // Including event and attendingUser fetches those pointers with the attendee, so
    // attendee.getEvent() has its data without a second query.
    attendeeQuery.include("event");
    attendeeQuery.include("attendingUser");
    return attendeeQuery.getFirst();
  }

  /**
   * Finds the attendee row for this event flagged isOwner and returns its user; with several
   * owners the first match wins, and with none getFirst throws.
   */
  private _User loadSender(Event event) throws ParseException {
    ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
    attendeeQuery.whereEqualTo("event", event);
    attendeeQuery.whereEqualTo("isOwner", true);
    attendeeQuery.include("attendingUser");
    return attendeeQuery.getFirst().getAttendingUser();
  }
}
