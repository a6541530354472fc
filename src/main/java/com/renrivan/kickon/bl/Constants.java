/*
 * Process-wide static holders for event lists, user ids and friends, plus a linear membership
 * check on string ids.
 */
package com.renrivan.kickon.bl;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public  static ParseObject your_kick_on_event ;
    public static List<ParseObject> kickon_attended;
    public static List<ParseObject> kickon_attending ;
    public static List<ParseObject> your_kick_on;
    public static ArrayList<String> ids;
    public static List<ParseUser> listUsersInFacebookFriend;

    /**
     * Compares key with each id by equals; a null key throws when ids is non-empty, and a null ids
     * list always throws.
     */
    public static boolean checkInList(String key,ArrayList<String> ids){
        for(String id : ids){
            if(key.equals(id)){
                return true;
            }
        }
        return false;
    }


}
