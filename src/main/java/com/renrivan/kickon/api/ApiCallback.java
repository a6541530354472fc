/*
 * Receives a request's outcome, either a typed success response or an error.
 */
package com.renrivan.kickon.api;

import com.renrivan.kickon.api.response.ApiResponse;

public interface ApiCallback<R extends ApiResponse> {
    void onSuccess(R response);
    void onFail(ApiErrorResponse error);
}
