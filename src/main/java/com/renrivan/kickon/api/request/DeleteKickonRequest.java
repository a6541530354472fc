/*
 * Request naming one event by its id for deletion, with the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

public class DeleteKickonRequest extends ApiRequest {
    public String kickonId;

    public DeleteKickonRequest(String kickonid) {
        super(DestroyEvent.COMPLETE);
        this.kickonId = kickonid;
    }
}
