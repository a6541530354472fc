/*
 * Base for the loader requests. Each new instance takes a fresh id from the LoaderIds singleton
 * when it is constructed. It also stores the DestroyEvent chosen by its subclass.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.LoaderIds;

public class ApiRequest {
    public enum DestroyEvent {COMPLETE, PAUSE, STOP, DESTROY}

    public int loaderId;

    public DestroyEvent destroyEvent;

    public ApiRequest(DestroyEvent destroyEvent) {
        // Each constructor call takes a new id, so two requests never share a loaderId unless
        // LoaderIds hands out the same number twice.
        this.loaderId = LoaderIds.getInstance().getNextId();
        this.destroyEvent = destroyEvent;
    }
}
