/*
 * Generic base that attaches one payload of type T to a request, set together with the destroy
 * event.
 */
package com.renrivan.kickon.api.request;

public class ObjectRequest<T> extends ApiRequest {
    public T object;

    public ObjectRequest(DestroyEvent destroyEvent, T object) {
        super(destroyEvent);
        this.object = object;
    }
}
