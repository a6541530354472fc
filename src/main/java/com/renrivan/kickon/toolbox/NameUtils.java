package com.renrivan.kickon.toolbox;

import com.parse.ParseUser;

public class NameUtils {

    /**
     * The default name of a new kickon: "Anna's KickOn" for the signed-in user Anna.
     */
    public static String generateKickonName() {
        ParseUser user = ParseUser.getCurrentUser();
        String firstName = user == null ? null : user.getString("firstName");
        return firstName == null || firstName.isEmpty() ? "My KickOn" : firstName + "'s KickOn";
    }
}
