/*
 * Request for the kicker counts of a list of menu items, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

import com.renrivan.kickon.api.model.FullRightMenuItemModel;

import java.util.ArrayList;
import java.util.List;

public class GetKickersNumberForKickonsRequest extends ApiRequest {
    public List<FullRightMenuItemModel> kickons;

    public GetKickersNumberForKickonsRequest(List<FullRightMenuItemModel> kickons) {
        super(DestroyEvent.PAUSE);
        // Copies the list, so later changes to the caller's list do not reach the request. A null
        // argument throws here.
        this.kickons = new ArrayList<>(kickons);
    }
}
