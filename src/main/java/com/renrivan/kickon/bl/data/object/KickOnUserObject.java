/*
 * Holds one user's profile as mutable fields: object id, names, username, email, facebook id,
 * photo URL, device token, a Parse geo point, and four lists of ParseObject for attendees,
 * disliked events, organised events and contacts. The full constructor sets all thirteen fields in
 * one call, while the no-argument constructor leaves every field null for the setters to fill. The
 * key methods return a literal string for each field that matches its name. Each getter and setter
 * pair simply returns or replaces the stored reference, without copying or checking it.
 */
package com.renrivan.kickon.bl.data.object;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.List;

public class KickOnUserObject {

    private String objectId;
    private String firstName;
    private String lastName;
    private String username;
    /**
     * The four ParseObject lists are stored by reference and stay null unless they are set, so
     * callers must check for null before iterating them.
     */
    private List<ParseObject> attendees;
    private List<ParseObject> dislikedEvents;
    private String email;
    private String facebookId;
    private ParseGeoPoint location;
    private List<ParseObject> organisedEvents;
    private String photoURL;
    private List<ParseObject> contacts;
    private String deviceToken;

    public KickOnUserObject() {
    }

    /**
     * The String and List parameters are interleaved and many share a type, so swapping two
     * neighbours, such as email and facebookId, still compiles and silently stores values in the
     * wrong fields.
     */
    public KickOnUserObject(String objectId, String firstName, String lastName, String username, List<ParseObject> attendees, List<ParseObject> dislikedEvents, String email, String facebookId, ParseGeoPoint location, List<ParseObject> organisedEvents, String photoURL, List<ParseObject> contacts, String deviceToken) {
        this.objectId = objectId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.attendees = attendees;
        this.dislikedEvents = dislikedEvents;
        this.email = email;
        this.facebookId = facebookId;
        this.location = location;
        this.organisedEvents = organisedEvents;
        this.photoURL = photoURL;
        this.contacts = contacts;
        this.deviceToken = deviceToken;
    }

    //Key Parse field
    public String getObjectIdKey() {
        // Every key literal must stay identical to the matching field name, for example
        // getPhotoURLKey returns "photoURL"; nothing checks this at compile time.
        return "objectId";
    }

    public String getFirstNameKey() {
        return "firstName";
    }

    public String getLastNameKey() {
        return "lastName";
    }

    public String getUsernameKey() {
        return "username";
    }

    public String getAttendeesKey() {
        return "attendees";
    }

    public String getDislikedEventsKey() {
        return "dislikedEvents";
    }

    public String getEmailKey() {
        return "email";
    }

    public String getFacebookIdKey() {
        return "facebookId";
    }

    /**
     * Returns the same "location" string as KickOnCreateEventObject.getLocationKey, so both
     * classes use one key for their geo point.
     */
    public String getLocationKey() {
        return "location";
    }

    public String getOrganisedEventsKey() {
        return "organisedEvents";
    }

    public String getPhotoURLKey() {
        return "photoURL";
    }

    public String getContactsKey() {
        return "contacts";
    }

    public String getDeviceTokenKey() {
        return "deviceToken";
    }

    // Getters & Setters
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object's state; it
     * may be null.
     */
    public List<ParseObject> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<ParseObject> attendees) {
        this.attendees = attendees;
    }

    public List<ParseObject> getDislikedEvents() {
        return dislikedEvents;
    }

    public void setDislikedEvents(List<ParseObject> dislikedEvents) {
        this.dislikedEvents = dislikedEvents;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public ParseGeoPoint getLocation() {
        return location;
    }

    /**
     * A null geo point is accepted and stored as given.
     */
    public void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

    public List<ParseObject> getOrganisedEvents() {
        return organisedEvents;
    }

    public void setOrganisedEvents(List<ParseObject> organisedEvents) {
        this.organisedEvents = organisedEvents;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public List<ParseObject> getContacts() {
        return contacts;
    }

    public void setContacts(List<ParseObject> contacts) {
        this.contacts = contacts;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
