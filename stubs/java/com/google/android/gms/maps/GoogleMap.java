// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: the map. It draws nothing; it keeps the markers added to it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    /**
     * No tiles are drawn, so the map type changes nothing.
     */
    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Nothing is drawn, so the camera has nowhere to move.
     */
    public void moveCamera(CameraUpdate update) {
    }
}
