/*
 * Base for requests keyed by a single object id string, given together with the destroy event.
 */
package com.renrivan.kickon.api.request;

public class LoadObjectRequest extends ApiRequest {
    public String objectId;

    public LoadObjectRequest(DestroyEvent destroyEvent, String objectId) {
        super(destroyEvent);
        this.objectId = objectId;
    }
}
