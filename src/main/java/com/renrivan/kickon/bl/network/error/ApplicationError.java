package com.renrivan.kickon.bl.network.error;

import com.parse.ParseException;

/**
 * An error passed to the app's callbacks, with a code; Parse errors keep Parse's code (101 is a
 * failed login).
 */
public class ApplicationError extends Exception {

    private final int code;

    public ApplicationError(ParseException e) {
        this(e.getCode(), e);
    }

    public ApplicationError(int code, Exception e) {
        super(e.getMessage(), e);
        this.code = code;
    }

    public ApplicationError(String message) {
        this(0, message);
    }

    public ApplicationError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
