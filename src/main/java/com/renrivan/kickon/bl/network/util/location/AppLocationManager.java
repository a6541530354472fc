package com.renrivan.kickon.bl.network.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.net.ConnectException;

/**
 * The app's location source over the platform LocationManager (GPS and network providers).
 * Updates go to the listener given to connect, until disconnect.
 */
public class AppLocationManager implements android.location.LocationListener {

    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 100;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private com.google.android.gms.location.LocationListener listener;

    public AppLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registers for updates from every enabled provider; the listener may be null, then updates
     * only refresh the last known location. Must be called on a thread with a looper.
     */
    public void connect(com.google.android.gms.location.LocationListener listener) throws ConnectException {
        if (!checkAvailable()) {
            throw new ConnectException("Location services are turned off");
        }
        this.listener = listener;
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            }
        }
    }

    public void disconnect() {
        listener = null;
        locationManager.removeUpdates(this);
    }

    public boolean checkAvailable() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newer of the GPS and network last known locations, or null when neither has one.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
