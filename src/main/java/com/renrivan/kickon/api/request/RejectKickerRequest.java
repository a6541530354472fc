/*
 * Rejection request. The inherited object is the event id, the extra field is the attending user's
 * id, and the destroy event is COMPLETE.
 */
package com.renrivan.kickon.api.request;

public class RejectKickerRequest extends ObjectRequest<String> {
    private String attendingUserId;

    public RejectKickerRequest(String kickonId, String attendingUserId) {
        super(DestroyEvent.COMPLETE, kickonId);
        this.attendingUserId = attendingUserId;
    }

    public String getAttendingUserId() {
        return attendingUserId;
    }
}
