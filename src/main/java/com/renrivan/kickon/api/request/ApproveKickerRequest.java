/*
 * Asks to approve a user for an event. The inherited object is the event id, the extra field is
 * the attending user's id, and the destroy event is COMPLETE.
 */
package com.renrivan.kickon.api.request;

public class ApproveKickerRequest extends ObjectRequest<String> {
    private String attendingUserId;

    public ApproveKickerRequest(String kickonId, String attendingUserId) {
        super(DestroyEvent.COMPLETE, kickonId);
        this.attendingUserId = attendingUserId;
    }

    public String getAttendingUserId() {
        return attendingUserId;
    }
}
