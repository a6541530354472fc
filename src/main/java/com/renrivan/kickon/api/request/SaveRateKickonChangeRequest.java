/*
 * Saves a rating for an event, with the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

import android.support.annotation.NonNull;

import com.renrivan.kickon.api.model.EventModel;

public class SaveRateKickonChangeRequest extends LoadObjectRequest {
    private EventModel kickon;

    private int rating;

    public SaveRateKickonChangeRequest(@NonNull EventModel kickon, int rating) {
        // The inherited objectId copies the event id at construction. It will not follow later
        // changes to the kickon's id, while getKickon returns the live model.
        super(DestroyEvent.COMPLETE, kickon.getEventId());
        this.kickon = kickon;
        this.rating = rating;
    }

    public EventModel getKickon() {
        return kickon;
    }

    public int getRating() {
        return rating;
    }
}
