/*
 * Loads kickers for the event whose id is the object, skipping the listed user ids. The destroy
 * event is PAUSE.
 */
package com.renrivan.kickon.api.request;

import java.util.List;

public class LoadKickersForKickonRequest extends ObjectRequest<String> {
    private List<String> excludeUserIds;

    public LoadKickersForKickonRequest(String kickonId, List<String> excludeUserIds) {
        super(DestroyEvent.PAUSE, kickonId);
        // Stores the caller's list as-is, without copying, so later edits to it stay visible
        // through the getter.
        this.excludeUserIds = excludeUserIds;
    }

    public List<String> getExcludeUserIds() {
        return excludeUserIds;
    }
}
