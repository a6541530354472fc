/*
 * Parse model for KOUserNotification rows, each tying a user to an alert text, a type, and either
 * a group id (msg__g_id) or an event id (msg__e_id). The two create methods build a row and save
 * it in the background without waiting. Every static query builder restricts results to the
 * current user and to the shared type value, then narrows them by which id field is set or
 * matches. The queries are returned without being run, so callers decide how to execute them.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;

@ParseClassName("KOUserNotification")
public class UserNotification extends ParseObject {

    public static final String FIELD_OBJECT_ID = "objectId";
    public static final String FIELD_USER = "user";
    public static final String FIELD_MSG_G_ID = "msg__g_id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_MSG_E_ID = "msg__e_id";
    public static final String FIELD_ALERT = "alert";
    /**
     * Every query below uses this as its type filter. Because it is a mutable static, reassigning
     * it changes all of those queries at once.
     */
    public static String type = "new-message";

    public static String getAlert() {

        return FIELD_ALERT;
    }

    public void setAlert(String alert) {

        put(FIELD_ALERT, alert);
    }

    public static String getType() {

        return FIELD_TYPE;
    }

    public void setType(String typeAlert) {

        put(FIELD_TYPE, typeAlert);
    }

    public static String getUser() {

        return FIELD_USER;
    }

    /**
     * Stores a pointer to the _User with the given object id; the pointer is built without
     * fetching that user.
     */
    public void setUser(String user) {

        put(FIELD_USER, ParseObject.createWithoutData("_User", user));
    }

    public static String getMsgEId() {

        return FIELD_MSG_E_ID;
    }

    public void setMsgEId(String M_EID) {

        put(FIELD_MSG_E_ID, M_EID);
    }

    public static String getMsgGId() {

        return FIELD_MSG_G_ID;
    }

    public void setMsgGId(String MsgGid) {

        put(FIELD_MSG_G_ID, MsgGid);
    }

    public UserNotification() {

    }


    /**
     * Sets the group id and leaves the event id unset. saveInBackground is called without a
     * callback, so the outcome of the save is not reported to the caller.
     */
    public static void createGroupUserNotification(ParseUser user, String message, String MsgGid, String Type) {
        ParseObject notification = new UserNotification();
        notification.put(UserNotification.FIELD_USER, user);
        notification.put(UserNotification.FIELD_ALERT, message);
        notification.put(UserNotification.FIELD_MSG_G_ID, MsgGid);
        notification.put(UserNotification.FIELD_TYPE, Type);

        notification.saveInBackground();
    }

    /**
     * Works like the group variant but fills msg__e_id instead of msg__g_id.
     */
    public static void createEventUserNotification(ParseUser user, String message, String Eid, String Type) {
        ParseObject notification = new UserNotification();
        notification.put(UserNotification.FIELD_USER, user);
        notification.put(UserNotification.FIELD_MSG_E_ID, Eid);
        notification.put(UserNotification.FIELD_TYPE, Type);
        notification.put(UserNotification.FIELD_ALERT, message);

        notification.saveInBackground();
    }


    /**
     * Matches all of the current user's rows of the shared type, whatever ids they carry. The user
     * is captured when the query is built, so build it after login.
     */
    public static ParseQuery countUnreadMessage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);

        return query;
    }

    /**
     * Keeps only rows whose msg__g_id is neither empty nor null, that is, rows tied to a group id.
     */
    public static ParseQuery countUnreadIndividualMessage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        String[] wrong_rooms = {"", null};
        query.whereNotContainedIn(UserNotification.FIELD_MSG_G_ID, Arrays.asList(wrong_rooms));
        return query;
    }

    public static ParseQuery countUnreadEachGroupMessage(String Gid) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        query.whereEqualTo(UserNotification.FIELD_MSG_G_ID, Gid);
        return query;
    }

    /**
     * Uses the same constraints as countEachEventUnreadMessage: rows with a non-empty, non-null
     * msg__e_id.
     */
    public static ParseQuery countUnreadGroupMessage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        String[] rooms = {"", null};
        query.whereNotContainedIn("msg__e_id", Arrays.asList(rooms));
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        return query;
    }

    public static ParseQuery countEachEventUnreadMessage() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        String[] rooms = {"", null};
        query.whereNotContainedIn(UserNotification.FIELD_MSG_E_ID, Arrays.asList(rooms));
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        return query;
    }

    /**
     * Selects the current user's rows of the shared type for one group id; clearGroupNotification
     * does the same for one event id.
     */
    public static ParseQuery clearIndividualNotification(String Gid) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        query.whereEqualTo(UserNotification.FIELD_MSG_G_ID, Gid);
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        return query;
    }

    public static ParseQuery clearGroupNotification(String eid) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo(UserNotification.FIELD_USER, ParseUser.getCurrentUser());
        query.whereEqualTo(UserNotification.FIELD_MSG_E_ID, eid);
        query.whereEqualTo(UserNotification.FIELD_TYPE, type);
        return query;
    }

}
