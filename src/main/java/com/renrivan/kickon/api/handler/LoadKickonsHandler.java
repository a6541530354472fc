/*
 * Searches on a net thread for events near the user through the cloud function V1_Event__Search
 * and dispatches them as a list of EventModel. loadKickons first resolves a location with
 * getUserLocation. It then sends the request's excluded event ids, the latitude and longitude and
 * a radius from getDistance. The untyped reply becomes typed models by a JSON round trip with the
 * shared Gson. A ParseException becomes a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.common.reflect.TypeToken;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadKickonsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.utils.AppPrefs;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadKickonsHandler extends RequestHandler<LoadKickonsRequest, ObjectResponse<List<EventModel>>> {

    public LoadKickonsHandler(LoadKickonsRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<List<EventModel>>(loadKickons()));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
                }
            }
        });
    }

    protected List<EventModel> loadKickons() throws ParseException {
        List<EventModel> objects = null;
        final ParseGeoPoint userLocation = getUserLocation();
        // When neither the device nor the stored user profile gives a location, the cloud function
        // is not called and null is dispatched as the list.
        if (userLocation != null) {
            Object o = ParseCloud.callFunction("V1_Event__Search", createRequestParams(userLocation));
            if (o != null) {
                try {
                    String json = Injector.GSON().toJson(o);
                    objects = Injector.GSON().fromJson(json, new TypeToken<List<EventModel>>() {
                    }.getType());
                } catch (Exception e) {
                    // A conversion failure is printed and leaves objects null, so the caller
                    // receives a success with null content rather than a failure.
                    e.printStackTrace();
                }
            }
        }
        return objects;
    }

    private Map<String, Object> createRequestParams(@NonNull ParseGeoPoint userLocation) {
        Map<String, Object> params = new HashMap<>();
        params.put("excludeEventIds", request.getExcludeEventIds());
        // The location is sent as two separate numbers, lat and lng, not as a geo point object.
        params.put("lat", userLocation.getLatitude());
        params.put("lng", userLocation.getLongitude());
        params.put("searchDistanceKm", getDistance());
        return params;
    }

    /**
     * Gets user location. If the location manager has no last known location, gets the user
     * location from {@link _User#getLocation()}
     *
     * @return user location
     */
    private ParseGeoPoint getUserLocation() {
        ParseGeoPoint geoPoint;
        //Get current user location. If {@code null}, get user location parse property
        Location userLocation = Injector.LOCATION_MANAGER().getLastKnownLocation();
        // The stored location is read from _User.getUser() only when the device has no last known
        // fix; it may itself be null.
        if (userLocation == null)
            geoPoint = _User.getUser().getLocation();
        else
            geoPoint = new ParseGeoPoint(userLocation.getLatitude(), userLocation.getLongitude());

        return geoPoint;
    }

    /**
     * Same rule as in the kicker search: a saved custom distance first, else the last configured
     * entry (e.g. [5, 10, 50] gives 50), else 20 km.
     */
    private int getDistance() {
        int distance;
        if (AppPrefs.hasCustomSearchDistance())
            distance = AppPrefs.getCustomSearchDistance();
        else {
            List<Integer> distances = Config.getInstance().getEventSearchDistancesClone();
            if (distances != null && !distances.isEmpty())
                distance = distances.get(distances.size() - 1);
            else
                distance = 20;
        }
        return distance;
    }
}
