/*
 * Creates, lists and deletes KOUserNotification rows for the current user. Each row stores a
 * receiver, alert text, type, and a group ID in msg__g_id or an event ID in msg__e_id. Every read
 * and delete query filters on the shared static type field, so reassigning it changes which rows
 * all later queries see. The counting methods return the matching rows or their group IDs and
 * leave the count to the caller. The clear methods delete each matching row separately in the
 * background.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client.UserNotification;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KOUserNotificationQueries
{
    /**
     * The type parameter shadows the static field, so the caller chooses the stored type. Only the
     * group ID key is set.
     */
    public static void createGroupUserNotification(ParseUser receiver, String alert,String groupId,String type){
        ParseObject user_notification=new UserNotification();
        user_notification.put("user",receiver);
        user_notification.put("alert",alert);
        user_notification.put("msg__g_id",groupId);
        user_notification.put("type",type);
        user_notification.saveInBackground();
    }

    /**
     * This public, mutable value is the type filter used by every query below.
     */
    public static String type = "new-message";
    /**
     * Same as the group variant, but it stores an event ID under msg__e_id.
     */
    public static void createEventUserNotification(ParseUser receiver, String alert,String event_id,String type){
        ParseObject user_notification=new UserNotification();
        user_notification.put("user",receiver);
        user_notification.put("msg__e_id",event_id);
        user_notification.put("type", type);
        user_notification.put("alert",alert);
        user_notification.saveInBackground();
    }

    public static void countUnreadMessage(final CallBackFromParse<Object, List<ParseObject>> callBackFromParse){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("type", type);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callBackFromParse.done("",parseObjects);
            }
        });

    }

    /**
     * Returns the msg__g_id of each matching row, one entry per row, so a group with three unread
     * rows appears three times. If the query fails, the callback is not called at all.
     */
    public static void countUnreadIndividualMessage(final CallBackFromParse<Object, List<String>> callBackFromParse){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("type", type);
        // Rows whose msg__g_id is the empty string or null are left out.
        String[] g_id = {"", null};
        query.whereNotContainedIn("msg__g_id", Arrays.asList(g_id));



        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                List<String> listIds = new ArrayList<String>();
                if (e==null) {
                    for(ParseObject ob: parseObjects) {
                        listIds.add(ob.getString("msg__g_id"));
                    }
                    callBackFromParse.done("", listIds);
                }

            }
        });

    }

    /**
     * Returns the current user's rows for one group ID.
     */
    public static void countUnreadEachGroupMessage(String g_id, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("type", type);
        query.whereEqualTo("msg__g_id", g_id);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callBackFromParse.done("",parseObjects);
            }
        });

    }

    /**
     * Returns rows that have an event ID in msg__e_id. Its constraints match those of
     * countEachEventUnreadMessage.
     */
    public static void countUnreadGroupMessage(final CallBackFromParse<Object, List<ParseObject>> callBackFromParse){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        String[] msg_id ={"",null};
        query.whereNotContainedIn("msg__e_id",Arrays.asList(msg_id));
        query.whereEqualTo("type", type);
        query.findInBackground(new FindCallback<ParseObject>()
        {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e)
            {
                callBackFromParse.done("",parseObjects);
            }
        });

    }

    public static void countEachEventUnreadMessage(final CallBackFromParse<Object, List<ParseObject>> callBackFromParse){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        String[] msg_id ={"",null};

        query.whereNotContainedIn("msg__e_id",Arrays.asList(msg_id));
        query.whereEqualTo("type", type);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                callBackFromParse.done("",parseObjects);
            }
        });

    }

    /**
     * Deletes the current user's rows for one group ID. Each delete runs separately and its result
     * is ignored, so a failed delete can leave rows behind.
     */
    public static void clearIndividualNotification(String g_id){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("msg__g_id",g_id);
        query.whereEqualTo("type", type);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e)
            {
                if (parseObjects!=null) {
                    for (ParseObject ob : parseObjects) {

                        ob.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Deletes the current user's rows whose msg__e_id equals the given ID, one background delete
     * per row.
     */
    public static void clearGroupNotification(String e_id){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("msg__e_id",e_id);
        query.whereEqualTo("type", type);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if(parseObjects!=null){
                    for(ParseObject ob: parseObjects) {

                        ob.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                            }
                        });
                    }
                }
            }
        });
    }

}
