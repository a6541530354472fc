/*
 * Loads one event by objectId with the destroy event COMPLETE, unlike LoadKickonRequest.
 */
package com.renrivan.kickon.api.request;

public class LoadKickonFullRequest extends LoadObjectRequest {
    public LoadKickonFullRequest(String objectId) {
        super(DestroyEvent.COMPLETE, objectId);
    }
}
