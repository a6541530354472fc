/*
 * Saves one attendee's rate. The RateAttendeeModel is the object, and eventId names the event it
 * belongs to. The destroy event is COMPLETE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.RateAttendeeModel;

public class SaveRateAttendeeChangeRequest extends ObjectRequest<RateAttendeeModel> {
    public String eventId;

    public SaveRateAttendeeChangeRequest(RateAttendeeModel object, String eventId) {
        super(DestroyEvent.COMPLETE, object);
        this.eventId = eventId;
    }
}
