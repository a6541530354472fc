/*
 * Keeps one lazily created Client instance, which holds no state of its own, and registers the
 * twelve ParseObject subclasses of this package. Registration must happen before Parse is
 * initialized and before any query, so that fetched rows come back as these types and the casts in
 * their getters work.
 */
package com.renrivan.kickon.client;

import com.parse.ParseObject;

public class Client {
    private static Client mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Client getInstance() {
        if (mInstance == null) {
            mInstance = new Client();
        }
        return mInstance;
    }

    /**
     * Registering lets the Parse SDK create Attendee, Event and the others from server rows,
     * instead of plain ParseObject instances.
     */
    public static void registerSubclasses() {
        ParseObject.registerSubclass(_User.class);
        ParseObject.registerSubclass(UserNotification.class);
        ParseObject.registerSubclass(Event.class);
        ParseObject.registerSubclass(EventRating.class);
        ParseObject.registerSubclass(Attendee.class);
        ParseObject.registerSubclass(AttendeeRating.class);
        ParseObject.registerSubclass(Contact.class);
        ParseObject.registerSubclass(ContactGroup.class);
        ParseObject.registerSubclass(ChatGroup.class);
        ParseObject.registerSubclass(ChatMessage.class);
        ParseObject.registerSubclass(RefUniversity.class);
        ParseObject.registerSubclass(RecentNotification.class);
    }
}
