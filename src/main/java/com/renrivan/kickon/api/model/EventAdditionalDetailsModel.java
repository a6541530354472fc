/*
 * Holds extra details for an event as read by Gson: a list of friends, two approval counts and the
 * date an attendance was created. Each field reads the JSON key named in its @SerializedName
 * annotation.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class EventAdditionalDetailsModel {
    @SerializedName("friends")
    private List<UserModel> friends;

    @SerializedName("totalFriendsApproved")
    private int totalFriendsApproved;

    @SerializedName("totalUsersApproved")
    private int totalUsersApproved;

    /**
     * The JSON key is attendCreateDate, which differs from the field name attendCreatedDate. Keep
     * the annotation spelling, or the date will no longer be read.
     */
    @SerializedName("attendCreateDate")
    private Date attendCreatedDate;

    public EventAdditionalDetailsModel() {
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this model.
     */
    public List<UserModel> getFriends() {
        return friends;
    }

    public void setFriends(List<UserModel> friends) {
        this.friends = friends;
    }

    public int getTotalFriendsApproved() {
        return totalFriendsApproved;
    }

    public void setTotalFriendsApproved(int totalFriendsApproved) {
        this.totalFriendsApproved = totalFriendsApproved;
    }

    public int getTotalUsersApproved() {
        return totalUsersApproved;
    }

    public void setTotalUsersApproved(int totalUsersApproved) {
        this.totalUsersApproved = totalUsersApproved;
    }

    public Date getAttendCreatedDate() {
        return attendCreatedDate;
    }

    public void setAttendCreatedDate(Date attendCreatedDate) {
        this.attendCreatedDate = attendCreatedDate;
    }
}
