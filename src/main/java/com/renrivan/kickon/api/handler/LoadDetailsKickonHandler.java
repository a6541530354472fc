/*
 * Fills in the additional details of the EventModel passed in request.object and hands that same
 * object back through dispatchSuccess. On the net thread it calls the cloud function
 * V1_Event__Additional_Details with the event id, converts the reply into an EventModel through
 * Gson, and copies only its additional details onto the request's model. A ParseException from the
 * call goes to dispatchFail as PARSE_ERROR.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.EventAdditionalDetailsModel;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class LoadDetailsKickonHandler extends RequestHandler<LoadDetailsKickonRequest, ObjectResponse<EventModel>> {

    public LoadDetailsKickonHandler(LoadDetailsKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(loadDetails()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private EventModel loadDetails() throws ParseException {
        // With no event in the request, nothing is called and null is dispatched as the result.
        if (request.object != null) {
            Object response = ParseCloud.callFunction("V1_Event__Additional_Details", createRequestParams());
            if (response != null) {
                try {
                    // The cloud reply is a generic object, so it is serialised and parsed again to
                    // bind it to EventModel.
                    String json = Injector.GSON().toJson(response);
                    EventModel eventModel = Injector.GSON().fromJson(json, EventModel.class);
                    // When the reply carries no details, an empty EventAdditionalDetailsModel is
                    // set instead of null.
                    request.object.setEventAdditionalDetailsModel(eventModel != null && eventModel.getEventAdditionalDetailsModel() != null
                            ? eventModel.getEventAdditionalDetailsModel() : new EventAdditionalDetailsModel());
                } catch (Exception e) {
                    // A conversion error is only printed: the request's model is returned as it
                    // was, and the handler still reports success.
                    e.printStackTrace();
                }
            }
        }
        return request.object;
    }

    private Map<String, Object> createRequestParams() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("eventId", request.object.getEventId());

        return requestParams;
    }

}
