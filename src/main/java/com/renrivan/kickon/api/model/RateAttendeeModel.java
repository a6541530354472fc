/*
 * Pairs a _User with an int rate that should be one of the three RATE_ constants: -1, 1 or 0.
 */
package com.renrivan.kickon.api.model;

import com.renrivan.kickon.client._User;

public class RateAttendeeModel {
    public static final int RATE_MVP = -1;

    public static final int RATE_PP = 1;

    public static final int RATE_NO = 0;

    public _User kicker;

    public int rate;

    /**
     * Uses RATE_NO (0) as the starting rate.
     */
    public RateAttendeeModel(_User kicker) {
        this(kicker, RATE_NO);
    }

    public RateAttendeeModel(_User kicker, int rate) {
        this.kicker = kicker;
        this.rate = rate;
    }
}
