/*
 * Fetches one event on a net thread through the cloud function V1_Event__Get and dispatches it as
 * an EventModel. loadKickon sends the request's objectId as eventId, converts the reply into a
 * list of EventModel with a Gson JSON round trip and keeps the first element. A ParseException
 * from the call becomes a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadKickonHandler extends RequestHandler<LoadKickonRequest, ObjectResponse<EventModel>> {

    public LoadKickonHandler(LoadKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<EventModel>(loadKickon()));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
                }
            }
        });
    }

    protected EventModel loadKickon() throws ParseException, RuntimeException {
        EventModel object = null;
        // With an empty id no call is made and null is returned; null also results when the reply
        // is null, cannot be converted, or is an empty list.
        if (!TextUtils.isEmpty(request.objectId)) {
            Object o = ParseCloud.callFunction("V1_Event__Get", createRequestParams());
            if (o != null) {
                try {
                    String json = Injector.GSON().toJson(o);
                    List<EventModel> resultList = Injector.GSON().fromJson(json, new TypeToken<List<EventModel>>() {
                    }.getType());
                    if (resultList != null && !resultList.isEmpty()) {
                        // Only the first element is kept and any further entries are ignored.
                        object = resultList.get(0);
                    }
                } catch (Exception e) {
                    // Conversion errors are printed and swallowed, so they reach the caller as a
                    // success with null content, not as a failure.
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    private Map<String, Object> createRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", request.objectId);
        return params;
    }
}
