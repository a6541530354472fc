/*
 * Gathers the Parse column names used for user fields, read for example by createUser, plus a
 * Facebook Graph profile-picture address template.
 */
package com.renrivan.kickon.bl.network;

public class NetworkConstants {
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String PROFILE_PHOTO = "profilePhoto";
    public static final String COVER_PHOTO = "coverPhotos";
    public static final String PASSWORD_ENC = "passwordEnc";
    public static final String EMAIL = "email";

    public static final String FACEBOOK_ID = "facebookId";
    public static final String ABOUT_ME = "info";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String PHONE = "phone";
    public static final String LOCATION = "location";
    public static final String PHOTO_URL = "photoURL";
    public static final String UNIVERSITY = "university";

    /**
     * Contains a literal ### marker in the path, which is left for callers to handle.
     */
    public static final String FACEBOOK_PROFILE_PICTURE_URL = "http://graph.facebook.com/###/picture?type=large";
}
