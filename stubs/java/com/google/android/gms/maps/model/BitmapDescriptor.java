// Stand-in for the Google Maps Android API, whose served version (19.0.0) has no getMap() and
// needs Play services: a marker icon, which nothing draws.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
