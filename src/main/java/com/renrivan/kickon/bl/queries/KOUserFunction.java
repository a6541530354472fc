/*
 * Copies first name, last name and photo URL from a ParseUser into a new KickOnUserObject, reading
 * each with the key that object reports, then logs the first name.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.data.object.KickOnUserObject;
import com.renrivan.kickon.bl.log.Logger;
import com.parse.ParseUser;

/**
 * Utility class for User Objects
 */
public class KOUserFunction
{
    /**
     * parse_user must not be null. A field missing on the user comes back null from getString and
     * is stored as null.
     */
    public static KickOnUserObject getAnUserOrganiser(ParseUser parse_user){
        KickOnUserObject kicko_user=new KickOnUserObject();
        String user_firstname =  parse_user.getString(kicko_user.getFirstNameKey());
        String user_lastname =  parse_user.getString(kicko_user.getLastNameKey());
        String user_photo =parse_user.getString(kicko_user.getPhotoURLKey());
        kicko_user.setFirstName(user_firstname);
        kicko_user.setLastName(user_lastname);
        kicko_user.setPhotoURL(user_photo);
        Logger.logMessage("firstname: "+user_firstname);
        return kicko_user;
    }
}
