/*
 * Event list request with the destroy event PAUSE. It carries the event ids to exclude.
 */
package com.renrivan.kickon.api.request;

import java.util.List;

public class LoadKickonsRequest extends ApiRequest {
    private List<String> excludeEventIds;

    public LoadKickonsRequest(List<String> excludeEventIds) {
        super(DestroyEvent.PAUSE);
        // Keeps the caller's list itself. Compare GetKickersNumberForKickonsRequest, which copies
        // its list.
        this.excludeEventIds = excludeEventIds;
    }

    public List<String> getExcludeEventIds() {
        return excludeEventIds;
    }
}
