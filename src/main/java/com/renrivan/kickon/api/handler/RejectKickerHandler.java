/*
 * Asks a Parse cloud function to reject an attending user from an event and turns the reply into a
 * UserProcessingResult. The call runs inside the Runnable given to runOnNetThread, which reports
 * either a success response or a PARSE_ERROR failure built from the exception message.
 */
package com.renrivan.kickon.api.handler;

import android.text.TextUtils;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.UserProcessingResult;
import com.renrivan.kickon.api.request.RejectKickerRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

public class RejectKickerHandler extends RequestHandler<RejectKickerRequest, ObjectResponse<UserProcessingResult>> {
  public RejectKickerHandler(RejectKickerRequest request) {
    super(request);
  }

  @Override
  protected void processForResultImpl() {
    runOnNetThread(new Runnable() {
      @Override
      public void run() {
        try {
          dispatchSuccess(new ObjectResponse<>(rejectKicker()));
        } catch (ParseException e) {
          e.printStackTrace();
          dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
        }
      }
    });
  }

  private UserProcessingResult rejectKicker() throws ParseException {
    // Both the attending user id and the event id (request.object) must be non-empty; otherwise no
    // call is made and an empty default result is returned.
    if (!TextUtils.isEmpty(request.getAttendingUserId()) && !TextUtils.isEmpty(request.object)) {
      Object result = ParseCloud.callFunction("V1_Kicker__Reject", createRequestParams(request.object, request.getAttendingUserId()));
      if (result != null) {
        try {
          // The cloud reply is serialized to JSON and parsed back so Gson can map it onto
          // UserProcessingResult; a conversion error is printed and falls through to the default
          // result.
          String json = Injector.GSON().toJson(result);
          return Injector.GSON().fromJson(json, UserProcessingResult.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return new UserProcessingResult();
  }

  private Map<String, Object> createRequestParams(String kickonId, String attendingUserId) {
    Map<String, Object> requestParams = new HashMap<>();
    requestParams.put("eventId", kickonId);
    requestParams.put("attendingUserId", attendingUserId);
    return requestParams;
  }
}
