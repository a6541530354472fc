/*
 * Describes a failed request: a category fixed at construction, plus a message that stays null
 * when the one-argument constructor is used.
 */
package com.renrivan.kickon.api;

public class ApiErrorResponse {
    public final RestError error;

    public String restErrorMessage;

    public ApiErrorResponse(RestError error) {
        this.error = error;
    }

    public ApiErrorResponse(RestError error, String restErrorMessage) {
        this.error = error;
        this.restErrorMessage = restErrorMessage;
    }
}
