/*
 * Carries an event id string as its object, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadKickonKickersRequest extends ObjectRequest<String> {

    public LoadKickonKickersRequest(String object) {
        super(DestroyEvent.PAUSE, object);
    }
}
