/*
 * Takes no parameters and uses the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadFriendsRequest extends ApiRequest {
    public LoadFriendsRequest() {
        super(DestroyEvent.PAUSE);
    }
}
