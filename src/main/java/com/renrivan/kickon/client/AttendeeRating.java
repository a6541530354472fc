/*
 * Maps the KOAttendeeRating Parse class, where an author gives another user an integer rating for
 * an event. The accessors read and write the author, user, event and value columns. The author and
 * user come from getParseUser and are cast to _User, which relies on _User being the registered
 * user subclass.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("KOAttendeeRating")
public class AttendeeRating extends ParseObject {
    public static final String CLASS_NAME = "KOAttendeeRating";

    public static final String FIELD_AUTHOR = "author";
    public static final String FIELD_USER = "user";
    public static final String FIELD_EVENT = "event";
    public static final String FIELD_VALUE = "value";
    public static final String FIELD_OBJECT_ID = "objectId";


    public _User getAuthor() {
        return (_User)getParseUser(FIELD_AUTHOR);
    }

    public void setAuthor(_User author) {
        put(FIELD_AUTHOR, author);
    }


    public _User getUser() {
        return (_User)getParseUser(FIELD_USER);
    }

    public void setUser(_User user) {
        put(FIELD_USER, user);
    }


    public Event getEvent() {
        return (Event)getParseObject(FIELD_EVENT);
    }

    public void setEvent(Event event) {
        put(FIELD_EVENT, event);
    }


    /**
     * getInt returns 0 for a rating never set. No range check is done when a value is stored or
     * read.
     */
    public int getValue() {
        return getInt(FIELD_VALUE);
    }

    public void setValue(int value) {
        put(FIELD_VALUE, value);
    }
}
