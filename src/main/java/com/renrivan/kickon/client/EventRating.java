package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One user's star rating of an event.
 */
@ParseClassName("KOEventRating")
public class EventRating extends ParseObject {
    public static final String FIELD_VALUE = "value";


    /**
     * getInt gives 0 when unset.
     */
    public int getValue() {
        return getInt(FIELD_VALUE);
    }
}
