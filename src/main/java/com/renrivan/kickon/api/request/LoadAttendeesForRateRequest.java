/*
 * Carries an event id string as its object, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadAttendeesForRateRequest extends ObjectRequest<String> {
    public LoadAttendeesForRateRequest(String object) {
        super(DestroyEvent.PAUSE, object);
    }
}
