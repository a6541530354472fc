// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: a marker the map holds.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }
}
