/*
 * Like request that carries the whole EventModel as its object, with the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.EventModel;

public class LikeKickonRequest extends ObjectRequest<EventModel> {
    public LikeKickonRequest(EventModel eventModel) {
        super(DestroyEvent.COMPLETE, eventModel);
    }
}
