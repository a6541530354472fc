/*
 * Takes no parameters and uses the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

public class LoadAttendingKickonsRequest extends ApiRequest {
    public LoadAttendingKickonsRequest() {
        super(DestroyEvent.COMPLETE);
    }
}
