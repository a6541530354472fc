/*
 * Plain holder pairing an attendee's name, avatar URL and integer value with the event and user
 * objects.
 */
package com.renrivan.kickon.bl.data;

import com.parse.ParseObject;

public class KickOnRateAttendee {
    public String urlAvatar;
    public String name;
    public int value;
    public ParseObject event,user;
    public KickOnRateAttendee(String Name, String  URLAvatar, int Value, ParseObject Event, ParseObject User){
        this.name = Name;
        this.urlAvatar = URLAvatar;
        this.value = Value;
        this.event = Event;
        this.user =User;
    }
}
