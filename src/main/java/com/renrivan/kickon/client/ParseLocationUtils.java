/*
 * Converts Parse geo points into Google Maps LatLng values, copying latitude and longitude
 * unchanged.
 */
package com.renrivan.kickon.client;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;

public class ParseLocationUtils {

    /**
     * Converts a ParseGeoPoint to a LatLng
     */
    public static LatLng convert(@NonNull ParseGeoPoint geoPoint) {
        return new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
    }
}
