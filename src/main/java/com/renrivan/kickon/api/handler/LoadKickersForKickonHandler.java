/*
 * Asks the cloud function V1_Kicker__Search for users to suggest for one event and dispatches them
 * as AttendeeModel objects. The search runs on a net thread. Its parameters are the request's
 * event id, a radius from getDistance and the request's excluded user ids. The untyped cloud
 * result is written to JSON with the shared Gson and read back as a typed list. A ParseException
 * becomes a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.AttendeeModel;
import com.renrivan.kickon.api.request.LoadKickersForKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.utils.AppPrefs;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadKickersForKickonHandler extends RequestHandler<LoadKickersForKickonRequest, ObjectResponse<List<AttendeeModel>>> {

    public LoadKickersForKickonHandler(LoadKickersForKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(startKickersSearch()));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
                }
            }
        });

    }

    private List<AttendeeModel> startKickersSearch() throws ParseException {
        // An empty event id skips the call; that case, a null reply and a conversion error all
        // return null, which is then dispatched as a successful response with null content.
        if (!TextUtils.isEmpty(request.object)) {
            Object o = ParseCloud.callFunction("V1_Kicker__Search", createRequestParams());
            if (o != null) {
                try {
                    // The JSON round trip turns the maps and lists of the cloud reply into
                    // AttendeeModel objects.
                    String json = Injector.GSON().toJson(o);
                    return Injector.GSON().fromJson(json, new TypeToken<List<AttendeeModel>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private Map<String, Object> createRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", request.object);
        params.put("searchDistanceKm", getDistance());
        params.put("excludeUserIds", request.getExcludeUserIds());
        return params;
    }

    /**
     * A saved custom distance wins; otherwise the last entry of the configured list is used, e.g.
     * [5, 10, 50] gives 50, and with no list or an empty list the radius is 20.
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
