/*
 * Wraps one result of any type as a response.
 */
package com.renrivan.kickon.api.response;

public class ObjectResponse<T> extends ApiResponse{

    public T result;

    public ObjectResponse(T result) {
        this.result = result;
    }
}
