/*
 * Detail load request that carries an EventModel as its object, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.EventModel;

public class LoadDetailsKickonRequest extends ObjectRequest<EventModel> {
    public LoadDetailsKickonRequest(EventModel object) {
        super(DestroyEvent.PAUSE, object);
    }
}
