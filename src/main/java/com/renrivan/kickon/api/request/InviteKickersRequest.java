/*
 * Invite request. The object is the list of user ids and kickonId names the target event. The
 * destroy event is COMPLETE.
 */
package com.renrivan.kickon.api.request;

import java.util.List;

public class InviteKickersRequest extends ObjectRequest<List<String>> {
    public String kickonId;

    public InviteKickersRequest(List<String> object, String kickonId) {
        super(DestroyEvent.COMPLETE, object);
        this.kickonId = kickonId;
    }
}
