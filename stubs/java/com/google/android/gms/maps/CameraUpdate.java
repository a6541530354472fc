// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: a camera move.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
