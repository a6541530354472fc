/*
 * Records a dislike of an event by calling a Parse cloud function on the network thread, then
 * reports the reply mapped to an EventProcessingResult. A ParseException from the call becomes a
 * PARSE_ERROR failure. A null event, a null reply or a reply that cannot be mapped yields a
 * default-constructed result, which is still reported as a success.
 */
package com.renrivan.kickon.api.handler;

import android.support.annotation.NonNull;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.model.EventProcessingResult;
import com.renrivan.kickon.api.request.DislikeKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class DislikeKickonHandler extends RequestHandler<DislikeKickonRequest, ObjectResponse<EventProcessingResult>> {
    public DislikeKickonHandler(DislikeKickonRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(dislikeKickon()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private EventProcessingResult dislikeKickon() throws ParseException {
        if (request.object != null) {
            Object response = ParseCloud.callFunction("V1_Event__Dislike", createRequestParams(request.object));

            if (response != null) {
                try {
                    // The generic cloud reply is written to JSON and read back into the model. Any
                    // mapping exception is swallowed and falls through to the default result.
                    String json = Injector.GSON().toJson(response);
                    return Injector.GSON().fromJson(json, EventProcessingResult.class);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        return new EventProcessingResult();
    }

    private Map<String, Object> createRequestParams(@NonNull EventModel event) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // Only the event id goes to the cloud function.
        requestParams.put("eventId", event.getEventId());
        return requestParams;
    }
}
