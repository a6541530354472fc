/*
 * Holds the data for one event as plain mutable fields: address, date, description, name, member
 * limit, photo array and a Parse geo point. Two constructors fill every field, one without and one
 * with the object id, and each field has a getter and setter that store or return the reference as
 * given, with no validation. A parallel set of key methods returns a fixed string for each field,
 * spelled the same as the field name. Nothing in the code ties a key to its field, so renaming a
 * field means updating its key method by hand.
 */
package com.renrivan.kickon.bl.data.object;

import com.parse.ParseGeoPoint;

import java.util.Date;

import org.json.JSONArray;

public class KickOnCreateEventObject {

    private String objectId;
    private String address;
    private Date date;
    private String eventDescription;
    private String eventName;
    /**
     * Stays 0 when the no-argument constructor is used and setMaxMembers is never called; no range
     * is enforced, so a negative or zero limit is stored as given.
     */
    private int maxMembers;
    /**
     * Held by reference, so the array passed to the constructor or setter and the one returned by
     * getPhotos are the same instance, and changes made through any of them are shared.
     */
    private JSONArray photos;
    private ParseGeoPoint location;

    public KickOnCreateEventObject() {
    }

    /**
     * Leaves objectId null; setObjectId can fill it in afterwards.
     */
    public KickOnCreateEventObject(String address, Date date, String eventDescription, String eventName, int maxMembers, JSONArray photos, ParseGeoPoint location) {
        this.address = address;
        this.date = date;
        this.eventDescription = eventDescription;
        this.eventName = eventName;
        this.maxMembers = maxMembers;
        this.photos = photos;
        this.location = location;
    }

    /**
     * Same as the constructor above, but it also sets objectId.
     */
    public KickOnCreateEventObject(String objectId, String address, Date date, String eventDescription, String eventName, int maxMembers, JSONArray photos, ParseGeoPoint location) {
        this.objectId = objectId;
        this.address = address;
        this.date = date;
        this.eventDescription = eventDescription;
        this.eventName = eventName;
        this.maxMembers = maxMembers;
        this.photos = photos;
        this.location = location;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getAddress() {
        return address;
    }

    public Date getDate() {
        return date;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getEventName() {
        return eventName;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public JSONArray getPhotos() {
        return photos;
    }

    public ParseGeoPoint getLocation() {
        return location;
    }

    // Keys
    public String getObjectIdKey() {
        // Each key literal must stay identical to its field name, for example getMaxMembersKey
        // returns "maxMembers"; the compiler does not check this.
        return "objectId";
    }

    public String getAddressKey() {
        return "address";
    }

    public String getDateKey() {
        return "date";
    }

    public String getEventDescriptionKey() {
        return "eventDescription";
    }

    public String getEventNameKey() {
        return "eventName";
    }

    public String getMaxMembersKey() {
        return "maxMembers";
    }

    public String getPhotosKey() {
        return "photos";
    }

    public String getLocationKey() {
        return "location";
    }

    // Setters
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public void setPhotos(JSONArray photos) {
        this.photos = photos;
    }

    public void setLocation(ParseGeoPoint location) {
        this.location = location;
    }

}
