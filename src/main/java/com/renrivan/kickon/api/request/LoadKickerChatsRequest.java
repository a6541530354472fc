/*
 * Takes no parameters and uses the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadKickerChatsRequest extends ApiRequest {
    public LoadKickerChatsRequest() {
        super(DestroyEvent.PAUSE);
    }
}
