/*
 * Maps the KOChatMessage Parse class, where each message belongs to a chat group through a
 * groupChatId string. createChatMessage fills the author id and name from the current user, plus
 * the group id and text, and returns an unsaved object. The two queries fetch a group's messages
 * newest first by createdAt. The second can also skip ids the caller already holds and keep only
 * messages newer than a given one. The static getters return column names rather than message
 * values.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

@ParseClassName("KOChatMessage")
public class ChatMessage extends ParseObject {
    public static final String FIELD_AUTHORNAME = "authorName";
    public static final String FIELD_AUTHORID = "authorId";
    public static final String FIELD_GROUPCHATID = "groupChatId";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_CREATEAT = "createdAt";
    public static final String FIELD_OBJECTID = "objectId";

    /**
     * This and the other static getters return key names such as "authorId", not values from a
     * message.
     */
    public static String getAuthorid() {
        return FIELD_AUTHORID;
    }

    public void setAuthorid(String authorid) {
        put(FIELD_AUTHORID, authorid);
    }

    public static String getAuthorname() {
        return FIELD_AUTHORNAME;
    }

    public void setAuthorname(String authorname) {
        put(FIELD_AUTHORNAME, authorname);
    }

    public static String getGroupchatid() {
        return FIELD_GROUPCHATID;
    }

    public void setGroupchatid(String groupchatid) {
        put(FIELD_GROUPCHATID, groupchatid);
    }

    public static String getTime() {
        return FIELD_TIME;
    }

    public void setTime(String time) {
        put(FIELD_TIME, time);
    }

    public static String getMessage() {
        return FIELD_MESSAGE;
    }

    public void setMessage(String message) {
        put(FIELD_MESSAGE, message);
    }

    public static String getCreateat(){
        return FIELD_CREATEAT;
    }

    public void  setCreateat(String createat){
        put(FIELD_CREATEAT, createat);
    }

    public static ParseObject createChatMessage(String groupChatId,String textMesseger){
        ParseObject chatMessage = new ChatMessage();
        chatMessage.put(FIELD_AUTHORID, ParseUser.getCurrentUser().getObjectId());
        // Built from the current user's firstName and lastName. A missing name comes back from
        // getString as null, which concatenates as the text "null".
        chatMessage.put(FIELD_AUTHORNAME,
                ParseUser.getCurrentUser().getString("firstName")+" "+ParseUser.getCurrentUser().getString("lastName"));
        chatMessage.put(FIELD_GROUPCHATID,groupChatId);
        chatMessage.put(FIELD_MESSAGE,textMesseger);
        return chatMessage;
    }

    public static ParseQuery getAllMessageFromGroupID(String groupChatId){
        // The literal must stay equal to the annotation value, since this class has no CLASS_NAME
        // constant.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOChatMessage");
        query.whereEqualTo(FIELD_GROUPCHATID,groupChatId);
        query.orderByDescending(FIELD_CREATEAT);
        return query;
    }

    /**
     * With ids null, this builds the same query as getAllMessageFromGroupID. Otherwise
     * other_message must be non-null, because its createdAt is read.
     */
    public static ParseQuery loadOtherMessageFromGroupID(String groupChatId, List<String> ids, ParseObject other_message){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOChatMessage");
        query.whereEqualTo(FIELD_GROUPCHATID,groupChatId);
        if (ids != null) {
            query.whereNotContainedIn(FIELD_OBJECTID, ids);
            // Keeps only messages created after other_message, minus the listed ids. For example,
            // with ids [m1, m2] and other_message m2, m1 and m2 are left out, and so is anything
            // older than m2.
            query.whereGreaterThan(FIELD_CREATEAT, other_message.getCreatedAt());
        }
        query.orderByDescending(FIELD_CREATEAT);

        return query;
    }
}
