/*
 * Holds a user's profile fields, which Gson fills through the SerializedName keys and callers only
 * read. getFullName is the one value computed from more than one field.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;
import com.renrivan.kickon.Consts;

/**
 * A user as the cloud functions return it (organiser, friend or kicker). Gson fills it; a missing
 * age stays null.
 */
public class UserModel {
    @SerializedName(Consts.Parse.ResponseParams.USER_ID)
    private String userId;
    @SerializedName(Consts.Parse.ResponseParams.USER_FIRST_NAME)
    private String firstName;
    @SerializedName(Consts.Parse.ResponseParams.USER_LAST_NAME)
    private String lastName;
    @SerializedName(Consts.Parse.ResponseParams.USER_NAME)
    private String userName;
    @SerializedName(Consts.Parse.ResponseParams.USER_PROFILE_PICTURE_URL)
    private String profilePictureUrl;
    @SerializedName(Consts.Parse.ResponseParams.USER_COVER_PICTURE_URL)
    private String coverPictureUrl;
    @SerializedName(Consts.Parse.ResponseParams.USER_GENDER)
    private String gender;
    /**
     * Integer rather than int, so an absent age can be told apart from an age of 0.
     */
    @SerializedName(Consts.Parse.ResponseParams.USER_AGE)
    private Integer age;
    /**
     * Primitive, so a missing rating reads as 0.0, the same as a real zero rating.
     */
    @SerializedName(Consts.Parse.ResponseParams.USER_RATING)
    private double rating;
    @SerializedName(Consts.Parse.ResponseParams.USER_UNIVERSITY)
    private String university;

    public String getUserId() {
        return userId;
    }

    /**
     * Same form as _User.getFullName: first and last name with one space between.
     */
    public String getFullName() {
        // String.format writes a null part as the text null, so a user with first name Ann and no
        // last name gives "Ann null".
        return String.format("%s %s", firstName, lastName);
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getCoverPictureUrl() {
        return coverPictureUrl;
    }

    public String getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public double getRating() {
        return rating;
    }

    public String getUniversity() {
        return university;
    }
}
