/*
 * Save request carrying a FullContactGroupModel, with the destroy event COMPLETE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.FullContactGroupModel;

public class SaveContactGroupRequest extends ObjectRequest<FullContactGroupModel> {
    public SaveContactGroupRequest(FullContactGroupModel object) {
        super(DestroyEvent.COMPLETE, object);
    }
}
