/*
 * Holds one event's fields as values that Gson fills through the SerializedName keys and callers
 * only read. The additional details are the one field that can be replaced afterwards, through the
 * setter, and hasAdditionalDetails tells callers whether they are present yet.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;
import com.renrivan.kickon.Consts;

import java.util.Date;
import java.util.List;

/**
 * One kickon as the event cloud functions return it. Gson fills it through the SerializedName
 * keys; additional details come later for events sent without them.
 */
public class EventModel {
    @SerializedName(Consts.Parse.ResponseParams.EVENT_ID)
    private String eventId;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_NAME)
    private String name;
    /**
     * Gson turns this key's value into a Date using the date settings of the Gson instance doing
     * the parsing; a missing key leaves null.
     */
    @SerializedName(Consts.Parse.ResponseParams.EVENT_DATE)
    private Date date;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_ADDRESS)
    private String address;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_DESCRIPTION)
    private String description;
    /**
     * Primitive, so a missing key leaves 0.0, and a missing coordinate reads the same as a real
     * zero.
     */
    @SerializedName(Consts.Parse.ResponseParams.EVENT_LATITUDE)
    private double latitude;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_LONGITUDE)
    private double longitude;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_IMAGES)
    private List<String> imageUrls;
    /**
     * A missing key leaves 0, the first value listed on getPrivacyStatus.
     */
    @SerializedName(Consts.Parse.ResponseParams.EVENT_PRIVACY_STATUS)
    private int privacyStatus;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_IS_INVITED)
    private boolean isInvited;
    /**
     * A nested object parsed with UserModel's own keys; null when the key is absent.
     */
    @SerializedName(Consts.Parse.ResponseParams.EVENT_ORGANISER)
    private UserModel organiser;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_ADDITIONAL_DETAILS)
    private EventAdditionalDetailsModel eventAdditionalDetailsModel;

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the parsed list itself, so changes a caller makes show in this model; null when the
     * key was missing.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 0 normal, 1 open, 2 private.
     */
    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public UserModel getOrganiser() {
        return organiser;
    }

    public boolean hasAdditionalDetails() {
        return eventAdditionalDetailsModel != null;
    }

    public EventAdditionalDetailsModel getEventAdditionalDetailsModel() {
        return eventAdditionalDetailsModel;
    }

    /**
     * Passing null clears the details, and hasAdditionalDetails then reports false.
     */
    public void setEventAdditionalDetailsModel(EventAdditionalDetailsModel eventAdditionalDetailsModel) {
        this.eventAdditionalDetailsModel = eventAdditionalDetailsModel;
    }
}
