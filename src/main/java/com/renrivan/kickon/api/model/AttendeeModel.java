/*
 * Holds one attendee record filled in by Gson: the user, a distance, two contact counts and
 * whether attendance was requested. Each field reads the JSON key named in its @SerializedName
 * annotation. So a field can be renamed safely as long as its annotation keeps the key.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;

public class AttendeeModel {
    @SerializedName("commonContacts")
    private int commonContacts;
    @SerializedName("distance")
    private double distance;
    @SerializedName("hasRequestedAttendance")
    private boolean hasRequestedAttendance;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("userContacts")
    private int userContacts;

    /**
     * Gson can use this no-argument constructor when it builds the object. Fields missing from the
     * JSON keep their Java defaults: 0, 0.0, false or null.
     */
    public AttendeeModel() {
    }

    /**
     * The boolean getter follows the is-prefix pattern applied to the full field name.
     */
    public boolean isHasRequestedAttendance() {
        return hasRequestedAttendance;
    }

    public void setHasRequestedAttendance(boolean hasRequestedAttendance) {
        this.hasRequestedAttendance = hasRequestedAttendance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getUserContacts() {
        return userContacts;
    }

    public void setUserContacts(int userContacts) {
        this.userContacts = userContacts;
    }

    public int getCommonContacts() {
        return commonContacts;
    }

    public void setCommonContacts(int commonContacts) {
        this.commonContacts = commonContacts;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
