/*
 * Address lookup request that carries a Location as its object, with the destroy event PAUSE.
 */
package com.renrivan.kickon.api.request;

import android.location.Location;

public class GetAddressRequest extends ObjectRequest<Location> {
    public GetAddressRequest(Location object) {
        super(DestroyEvent.PAUSE, object);
    }
}
