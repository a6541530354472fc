/*
 * Failure categories: Parse backend errors, and location or geocoding failures.
 */
package com.renrivan.kickon.api;

public enum RestError {
    PARSE_ERROR,
    LOCATION_ERROR
}
