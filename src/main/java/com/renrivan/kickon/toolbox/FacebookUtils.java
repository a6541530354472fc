package com.renrivan.kickon.toolbox;

import java.util.Arrays;
import java.util.List;

public class FacebookUtils {

    /**
     * Read permissions for the profile fields the app fills from Facebook.
     */
    public static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList(
            "public_profile", "email", "user_birthday", "user_location", "user_education_history");
}
