/*
 * Loads one event by objectId with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

public class LoadKickonRequest extends LoadObjectRequest {
    public LoadKickonRequest(String objectId) {
        super(DestroyEvent.PAUSE, objectId);
    }
}
