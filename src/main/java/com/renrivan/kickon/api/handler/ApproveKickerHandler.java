/*
 * Approves an attending user for an event by calling a Parse cloud function on the network thread,
 * then reports the reply mapped to a UserProcessingResult. A ParseException from the call becomes
 * a PARSE_ERROR failure. Empty ids, a null reply or a reply that cannot be mapped all produce a
 * default UserProcessingResult, which is still reported as a success.
 */
package com.renrivan.kickon.api.handler;

import android.text.TextUtils;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.UserProcessingResult;
import com.renrivan.kickon.api.request.ApproveKickerRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class ApproveKickerHandler extends RequestHandler<ApproveKickerRequest, ObjectResponse<UserProcessingResult>>  {
    public ApproveKickerHandler(ApproveKickerRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(approveKicker()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private UserProcessingResult approveKicker() throws ParseException {
        // Both ids must be non-empty, and TextUtils counts null as empty; otherwise no cloud call
        // is made and the default result is returned.
        if (!TextUtils.isEmpty(request.getAttendingUserId()) && !TextUtils.isEmpty(request.object)) {
            // request.object is sent as the event id, next to the attending user's id.
            Object response = ParseCloud.callFunction("V1_Kicker__Approve", createRequestParams(request.object, request.getAttendingUserId()));

            if (response != null) {
                try {
                    // The cloud reply is a generic structure, so it is written to JSON and read
                    // back into the model class. A mapping exception is swallowed here and falls
                    // through to the default result.
                    String json = Injector.GSON().toJson(response);
                    return Injector.GSON().fromJson(json, UserProcessingResult.class);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        return new UserProcessingResult();
    }

    private Map<String, Object> createRequestParams(String eventId, String attendingUserId) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("eventId", eventId);
        requestParams.put("attendingUserId", attendingUserId);
        return requestParams;
    }
}
