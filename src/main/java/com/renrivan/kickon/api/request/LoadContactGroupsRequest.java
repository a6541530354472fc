/*
 * Takes no parameters and uses the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadContactGroupsRequest extends ApiRequest {
    public LoadContactGroupsRequest() {
        super(DestroyEvent.PAUSE);
    }
}
