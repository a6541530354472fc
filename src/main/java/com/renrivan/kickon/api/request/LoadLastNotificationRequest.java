/*
 * Takes no parameters and uses the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadLastNotificationRequest extends ApiRequest {
    public LoadLastNotificationRequest() {
        super(DestroyEvent.PAUSE);
    }
}
