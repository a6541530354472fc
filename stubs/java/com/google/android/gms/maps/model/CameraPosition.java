// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: where the camera looks, which nothing draws.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    private CameraPosition() {
    }

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
