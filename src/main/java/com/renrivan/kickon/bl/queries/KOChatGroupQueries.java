/*
 * Creates and looks up chat group records in the "KOChatGroup" class through background Parse
 * queries, each of which reports through a CallBackFromParse. A group is tied either to an event
 * by "eventId" or to a pair of users by a "peerIDs" string of two object ids joined by "|".
 * Lookups hand the callback the list exactly as the query returns it and drop the exception. Most
 * methods pass null as the first callback argument, while getPeersIDByGroupIDs passes an empty
 * string.
 */
package com.renrivan.kickon.bl.queries;

import android.util.Log;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client.ChatGroup;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class KOChatGroupQueries {

    public static void createChatGroup(String eventId, String peerIDs,final CallBackFromParse<Object, ParseObject> callBackFromParse)
    {
        final ParseObject chatGroup=new ChatGroup();
        // eventId takes precedence, so when it is non-empty peerIDs is ignored. When both are
        // empty, the group is saved with neither field. A null eventId is not equal to "", so it
        // also takes the first branch.
        if(!"".equals(eventId))
            chatGroup.put("eventId",eventId);
        else if ((!"".equals(peerIDs)))
            chatGroup.put("peerIDs",peerIDs);

        chatGroup.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // A failed save gives the callback a null group.
                callBackFromParse.done(null, e == null ? chatGroup : null);
            }
        });
    }
    public static void getListChatByID(final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("KOChatGroup");

        // whereContains is a substring match on the peerIDs string, so a group matches whichever
        // side of the "|" the current user's id is on.
        groupQuery.whereContains("peerIDs",ParseUser.getCurrentUser().getObjectId());

        groupQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> chatGroups, ParseException e) {

                callBackFromParse.done(null, chatGroups);


            }
        });
    }

    public static void getListChatIndivitual(String idSender,final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("KOChatGroup");
        // Both orders are queried because a pair string can be stored either way round; for
        // example, ids "a" and "b" give "a|b" and "b|a".
        List<String> ids=new ArrayList<>();
        ids.add(ParseUser.getCurrentUser().getObjectId()+"|"+idSender);
        ids.add(idSender+"|"+ParseUser.getCurrentUser().getObjectId());
        groupQuery.whereContainedIn("peerIDs",ids);


        groupQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> chatGroups, ParseException e) {

                callBackFromParse.done(null, chatGroups);
                // The log runs after the callback and only reports the count.
                if (chatGroups != null)
                    Log.v("chatMessages,chatMessages", String.valueOf(chatGroups.size()));

            }
        });
    }

    public static void getListIDChatByEventIDs(List<String> idsEvent, final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("KOChatGroup");
        // Matches every group whose eventId equals any id in the list.
        groupQuery.whereContainedIn("eventId", idsEvent);

        groupQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> chatGroups, ParseException e) {

                callBackFromParse.done(null,chatGroups);


            }
        });
    }
    public static void getListIDChatByEventID(String idsEvent, final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> groupQuery = ParseQuery.getQuery("KOChatGroup");
        groupQuery.whereEqualTo("eventId", idsEvent);

        groupQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> chatGroups, ParseException e) {

                callBackFromParse.done(null,chatGroups);


            }
        });
    }
    public static void getPeersIDByGroupIDs(List<String> GroupIds, final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> peerQuery = ParseQuery.getQuery("KOChatGroup");

        // Looks groups up by their own object ids and returns the whole group objects.
        peerQuery.whereContainedIn("objectId", GroupIds);

        peerQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> ChatGroupObjects, ParseException e) {

                // An empty or failed query gives the callback a null list.
                if (ChatGroupObjects != null) {
                    if (ChatGroupObjects.size() > 0) {
                        // Copies the results into a fresh list, which is passed on only when at
                        // least one group was found.
                        List<ParseObject> listChatGroup=new ArrayList<>();
                        for (ParseObject ob : ChatGroupObjects) {
                            listChatGroup.add(ob);
                        }
                        callBackFromParse.done("", listChatGroup);
                        return;
                    }
                }
                callBackFromParse.done("", null);

            }
        });
    }
}
