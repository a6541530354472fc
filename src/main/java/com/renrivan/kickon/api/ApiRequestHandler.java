/*
 * Contract for running a request, either without feedback or while reporting a typed result to a
 * callback.
 */
package com.renrivan.kickon.api;

import com.renrivan.kickon.api.request.ApiRequest;
import com.renrivan.kickon.api.response.ApiResponse;

public interface ApiRequestHandler <R extends ApiRequest, T extends ApiResponse> {
    void process();
    void processForResult(ApiCallback<T> callback);
}
