/*
 * Parse model for KORecentNotification rows that link a sender and a receiver _User, an Event and
 * a message string. Each accessor reads or writes the one key named by its FIELD_ constant, and
 * pointers are stored as whole objects.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("KORecentNotification")
public class RecentNotification extends ParseObject {

    public static final String CLASS_NAME = "KORecentNotification";

    public final static String FIELD_OBJECT_ID = "objectId";
    public final static String FIELD_SENDER = "sender";
    public final static String FIELD_RECEIVER = "receiver";
    public final static String FIELD_EVENT = "event";
    public final static String FIELD_MESSAGE = "message";

    public RecentNotification() {
        // A default constructor is required.
    }

    /**
     * The cast yields null when the pointer is missing and relies on the stored object being the
     * registered _User subclass; getReceiver and getEvent work the same way.
     */
    public _User getSender() {
        return (_User) getParseObject(FIELD_SENDER);
    }

    public _User getReceiver() {
        return (_User) getParseObject(FIELD_RECEIVER);
    }

    public Event getEvent() {
        return (Event) getParseObject(FIELD_EVENT);
    }

    public String getMessage() {
        return getString(FIELD_MESSAGE);
    }

    public void setSender(_User sender) {
        put(FIELD_SENDER, sender);
    }

    public void setReceiver(_User receiver) {
        put(FIELD_RECEIVER, receiver);
    }

    public void setEvent(Event kickon) {
        put(FIELD_EVENT, kickon);
    }

    public void setMessage(String message) {
        put(FIELD_MESSAGE, message);
    }
}
