/*
 * Finds the device location and turns it into a readable address. getLocation asks
 * AppLocationService for a GPS fix and falls back to the network provider. getCurrentAddress then
 * reverse-geocodes on an AsyncTask using Android's Geocoder and always answers through
 * doOnSuccess, with an empty string when there is no location or geocoding fails. getFromLocation
 * is a separate static path that asks a web geocoding service through Volley and blocks on a latch
 * until the answer arrives.
 */
package com.renrivan.kickon.bl.network.util.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renrivan.kickon.VolleyAppController;
import com.renrivan.kickon.bl.callback.ThreadSafeResultCallback;
import com.renrivan.kickon.bl.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    private static final String TAG = LocationHelper.class.getName();
    /**
     * Replaced with a new service on every instance getLocation call.
     */
    private AppLocationService appLocationService;

    private Context mContext;

    public LocationHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns null when neither the GPS provider nor the network provider yields a location.
     */
    public Location getLocation() {
        appLocationService = new AppLocationService(mContext);
        Location lc = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        if(lc == null){
            lc = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER); 
        }
        return lc;
    }

    /**
     * Same provider order as the instance method, but it keeps no reference to the service it
     * creates.
     */
    public static Location getLocation(Context context) {
        AppLocationService appLocationService = new AppLocationService(context);
        Location lc = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        if(lc == null){
            lc = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER); 
        }
        return lc;
    }

    /**
     * A missing location is reported as a success with an empty address, not as an error, so
     * callers test for "" and do not wait for onError.
     */
    public void getCurrentAddress(Location lc, ThreadSafeResultCallback<Object, String> callback){
        if (lc != null) {
            new CurrentAddressTask(lc, callback).execute();
        }else {
            callback.doOnSuccess("", "");
        }
    }

    public void getCurrentAddress(ThreadSafeResultCallback<Object, String> callback) {
        Location lc = getLocation();
        if (lc != null) {
            new CurrentAddressTask(lc, callback).execute();
        } else {
            callback.doOnSuccess("", "");
        }
    }

    /**
     * The constructor runs on the calling thread and logs the coordinates, doInBackground runs on
     * a worker, and onPostExecute delivers the result on the main thread.
     */
    private class CurrentAddressTask extends AsyncTask<String, Void, String>{

        private ThreadSafeResultCallback<Object, String> mCallBack;
        private Location mLc;

        public CurrentAddressTask(Location lc, ThreadSafeResultCallback<Object, String> callback) {
            mCallBack = callback;
            mLc = lc;
            Logger.logMessage("Address: " + lc.getLatitude() + " - " + lc.getLongitude());
        }

        @Override
        protected String doInBackground(String... strings) {
            Geocoder geocoder;
            StringBuilder strReturnedAddress = new StringBuilder("");
            // Locale.ENGLISH fixes the language of the returned address lines, whatever the device
            // locale is.
            geocoder = new Geocoder(mContext, Locale.ENGLISH);
            try {
                // Asks for at most one match, and getAddressString reads only that first entry.
                List<Address> addresses = geocoder.getFromLocation(mLc.getLatitude(), mLc.getLongitude(), 1);
                strReturnedAddress = getAddressString(addresses);
            } catch (Exception e) {
                Logger.logMessage("Error get Address: " + e.getMessage());
                return "";
            }
            return strReturnedAddress.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.logMessage("s address: " + s);
            mCallBack.doOnSuccess("", s);
        }
    }

    private StringBuilder getAddressString(List<Address> addresses) {
        StringBuilder strReturnedAddress = new StringBuilder("");
        if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                Logger.logMessage("AdminArea: " + returnedAddress.getAdminArea());
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    if (i < returnedAddress.getMaxAddressLineIndex()) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(", ");
                    } else {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i));
                    }
                }

            } else {
                Logger.logMessage("address = null");
            }
        return strReturnedAddress;
    }

    /**
     * Waits for the geocoding answer, which Volley delivers on the main thread, so call it off the
     * main thread. A failed request gives an empty list.
     */
    public static List<Address> getFromLocation(double lat, double lng)
    {
        // Locale.ENGLISH makes %f use a dot and six decimals, so a latitude of 45.5 becomes
        // 45.500000 whatever the device locale.
        String url = String.format(Locale.ENGLISH, "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true" + "&language=" + Locale.getDefault().getCountry(), lat, lng);

        List<Address> retList = new ArrayList<Address>();
        // The latch is released exactly once, by either the success listener or the error
        // listener, which lets the calling thread return.
        CountDownLatch answered = new CountDownLatch(1);

        String tag_get_address = "tag_get_address";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray results = response.getJSONArray("results");

                            for(int i=0; i<results.length(); i++)
                            {
                                String indiStr = results.getJSONObject(i).getString("formatted_address");
                                Address addr = new Address(Locale.ITALY);
                                addr.setAddressLine(0, indiStr);
                                retList.add(addr);
                            }

                        } catch (JSONException je){
                            Response.error(new ParseError(je));
                        }
                        Log.d(TAG, response.toString());
                        answered.countDown();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Counting down here too keeps a failed request from leaving the caller blocked.
                answered.countDown();
            }
        });

        // Adding request to request queue
        VolleyAppController.getInstance().addToRequestQueue(req, tag_get_address);

        try {
            // Waits with no timeout, so a request that never completes blocks this thread for
            // good.
            answered.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever was collected so far, which may be
            // an empty list.
            Thread.currentThread().interrupt();
        }
        return retList;
    }
}
