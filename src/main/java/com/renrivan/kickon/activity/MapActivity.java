/*
 * Shows one location on a map. The title extra sets both the bar title and the marker title, and
 * the object extra, a LatLng, places the marker and centres the camera at zoom 15.
 * setUpMapIfNeeded takes the map from the map fragment once; if no map is available, nothing is
 * drawn. Without a location a toast is shown instead.
 */
package com.renrivan.kickon.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renrivan.kickon.R;

public class MapActivity extends BackActivity {

    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        getNavigationBar().setActionTitle(getIntent().getStringExtra("title"));

        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // The guard keeps repeat calls from configuring the map twice.
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // getMap can return null, for example when Google Play services is not ready, and then
            // no setup happens.
            if (map != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = map.getUiSettings();
        // The zoom, my-location and compass controls are all hidden, leaving a static view of the
        // one spot.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);

        LatLng location = getIntent().getParcelableExtra("object");
        String title = getIntent().getStringExtra("title");

        // Only the location decides whether a marker is drawn; a null title still gives a marker.
        if (location != null) {
            map.addMarker(new MarkerOptions()
                    .position(location)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(location)
                    .zoom(15.0F)
                    .build();

            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Toast.makeText(this, "Event don't have location", Toast.LENGTH_SHORT).show();
        }
    }
}
