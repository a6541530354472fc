// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: the on-map controls. This stand-in draws no controls, so there is nothing to switch.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
