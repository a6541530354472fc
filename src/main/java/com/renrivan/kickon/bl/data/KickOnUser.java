/*
 * Static getters that read fields of the Parse current user. Each getter returns null when no user
 * is logged in, because the NullPointerException is caught, and also when the field is unset. A
 * stored value that is not a String still throws ClassCastException, which is not caught.
 */
package com.renrivan.kickon.bl.data;

import com.parse.ParseUser;

public class KickOnUser {
    public static String getFirstName(){
        String FirstName = null;
        try {
            FirstName = (String)ParseUser.getCurrentUser().get("firstName");
        } catch (NullPointerException e) {

        }
        return FirstName;
    }

    public static String getLastName(){
        String LastName = null;
        try {
            LastName = (String)ParseUser.getCurrentUser().get("lastName");
        } catch (NullPointerException e) {

        }
        return LastName;
    }

    public static String getEmail(){
        String Email = null;
        try {
            Email = ParseUser.getCurrentUser().getEmail();
        } catch (NullPointerException e) {

        }
        return Email;
    }

    public static String getFacebookId(){
        String facebookId = null;
        try {
            facebookId = (String)ParseUser.getCurrentUser().get("facebookId");
        } catch (NullPointerException e) {

        }
        return facebookId;
    }
}
