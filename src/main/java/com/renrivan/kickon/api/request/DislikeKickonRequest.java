/*
 * Dislike request that carries the whole EventModel as its object, with the destroy event
 * COMPLETE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.EventModel;

public class DislikeKickonRequest extends ObjectRequest<EventModel> {
    public DislikeKickonRequest(EventModel eventModel) {
        super(DestroyEvent.COMPLETE, eventModel);
    }
}
