/*
 * Save request carrying a PushMessageModel, with the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.PushMessageModel;

public class SaveNotificationRequest extends ObjectRequest<PushMessageModel> {
    public SaveNotificationRequest(PushMessageModel object) {
        super(DestroyEvent.COMPLETE, object);
    }
}
