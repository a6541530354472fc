/*
 * Records a like of an event by calling a Parse cloud function on the network thread. When the
 * mapped result reports both success and approval, the event is also added to the device calendar.
 * A ParseException from the cloud call becomes a PARSE_ERROR failure. Every other path reports
 * success, with either the mapped result or one built with false.
 */
package com.renrivan.kickon.api.handler;

import android.support.annotation.NonNull;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.model.EventProcessingResult;
import com.renrivan.kickon.api.request.LikeKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.utils.CalendarUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class LikeKickonHandler extends RequestHandler<LikeKickonRequest, ObjectResponse<EventProcessingResult>> {
    public LikeKickonHandler(LikeKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(likeKickon()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private EventProcessingResult likeKickon() throws ParseException {
        EventProcessingResult result = null;
        if (request.object != null) {
            Object response = ParseCloud.callFunction("V1_Event__Like", createRequestParams(request.object));

            if (response != null) {
                try {
                    // The generic cloud reply is written to JSON and read back into
                    // EventProcessingResult.
                    String json = Injector.GSON().toJson(response);
                    result = Injector.GSON().fromJson(json, EventProcessingResult.class);

                    // The calendar entry is added only when all three checks hold. If Gson yields
                    // null, the calendar step is skipped and null is returned at the next step.
                    if (result != null && result.isSuccess() && result.isApproved()) {
                        // The entry's date, name, description and address come from the request's
                        // own event, not from the cloud reply.
                        CalendarUtils.addKickonToCalendar(
                                request.object.getDate(),
                                request.object.getName(),
                                request.object.getDescription(),
                                request.object.getAddress());
                    }

                    return result;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    // The like is recorded, so a result mapped before the calendar insert failed
                    // still stands.
                    if (result != null) {
                        return result;
                    }
                }
            }
        }

        // A missing event, a null response or a response that cannot be mapped all end at this
        // result built with false.
        result = new EventProcessingResult(false);

        return result;
    }

    private Map<String, Object> createRequestParams(@NonNull EventModel event) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // Only the event id goes to the cloud function; the other event fields are used locally,
        // for the calendar entry.
        requestParams.put("eventId", event.getEventId());
        return requestParams;
    }
}
