/*
 * Targets the id of the given event, read once at construction. The event must be non-null, or
 * getEventId throws. The destroy event is PAUSE.
 */
package com.renrivan.kickon.api.request;

import android.support.annotation.NonNull;

import com.renrivan.kickon.api.model.EventModel;

public class LoadRateKickonRequest extends LoadObjectRequest {
    public LoadRateKickonRequest(@NonNull EventModel object) {
        super(DestroyEvent.PAUSE, object.getEventId());
    }
}
