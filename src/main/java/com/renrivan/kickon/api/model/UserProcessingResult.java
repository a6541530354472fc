package com.renrivan.kickon.api.model;

/**
 * Answer of the approve and reject cloud functions for one kicker.
 */
public class UserProcessingResult {
}
