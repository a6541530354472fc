/*
 * Carries a single contact group id as its object, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadContactGroupRequest extends ObjectRequest<String> {
    public LoadContactGroupRequest(String object) {
        super(DestroyEvent.PAUSE, object);
    }
}
