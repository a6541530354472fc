/*
 * Writes chat messages to the "KOChatMessage" class and reads them back; each message refers to
 * its group by a plain id string in "groupChatId". Reads come newest first by creation time and
 * are copied into a fresh list, skipping any object already added to it. A read with no results is
 * reported as a null list. loadOtherMessageFromGroupID can narrow the read to messages the caller
 * does not already hold.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client.ChatMessage;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class KOChatMessageQueries {

    public static void createChatMessage(String groupChatId,String textMesseger,final CallBackFromParse<Object, ParseObject> callBackFromParse)
    {
        final ParseObject chatMessage=new ChatMessage();
        // The author's id and display name are copied from the current user at write time. A
        // missing "firstName" or "lastName" becomes the text "null" through string concatenation,
        // for example "Ann null".
        chatMessage.put("authorId", ParseUser.getCurrentUser().getObjectId());
        chatMessage.put("authorName", ParseUser.getCurrentUser().getString("firstName")+" "+ParseUser.getCurrentUser().getString("lastName"));
        chatMessage.put("groupChatId", groupChatId);
        chatMessage.put("message",textMesseger);
        chatMessage.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // A failed save gives the callback a null message.
                callBackFromParse.done(null, e == null ? chatMessage : null);
            }
        });

    }
    public static void getAllMessageFromGroupID(String groupChatId, final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> messageQuery = ParseQuery.getQuery("KOChatMessage");

        messageQuery.whereEqualTo("groupChatId", groupChatId);
        messageQuery.orderByDescending("createdAt");
        messageQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                List<ParseObject> listob = new ArrayList<ParseObject>();

                // Errors and empty results both reach the callback as ("", null).
                if (e == null) {
                    if (parseObjects.size() > 0) {

                        for (ParseObject ob : parseObjects) {
                            // contains compares against the entries already added, so an object is
                            // not added twice.
                            if (!listob.contains(ob)) {
                                listob.add(ob);

                            }
                        }
                        callBackFromParse.done("", listob);
                    } else {
                        callBackFromParse.done("", null);
                    }

                } else {
                    callBackFromParse.done("", null);
                }

            }

        });
    }
    /**
     * When ids is non-null, only messages not already in ids, and newer than latest_message if it
     * is set, are fetched. When ids is null, the whole group is returned.
     */
    public static void loadOtherMessageFromGroupID(String groupChatId,List<String> ids, ParseObject latest_message,final  CallBackFromParse<Object, List<ParseObject>> callBackFromParse)
    {
        ParseQuery<ParseObject> messageQuery = ParseQuery.getQuery("KOChatMessage");

        messageQuery.whereEqualTo("groupChatId", groupChatId);
        if(ids!=null) {
            messageQuery.whereNotContainedIn("objectId", ids);
            // The bound is strict, so latest_message itself is left out even if its id is not in
            // ids.
            if (latest_message != null)
                messageQuery.whereGreaterThan("createdAt",latest_message.getCreatedAt());
        }
        messageQuery.orderByDescending("createdAt");
        messageQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {

                List<ParseObject> listob = new ArrayList<ParseObject>();
                if (parseObjects != null) {
                    if (parseObjects.size() > 0) {
                        for (ParseObject ob : parseObjects) {
                            if (!listob.contains(ob)) {
                                listob.add(ob);
                            }
                        }
                        // The first argument tells outcomes apart: null with a filled list, ""
                        // when the query found nothing, and null with a null list when the query
                        // returned no list.
                        callBackFromParse.done(null, listob);
                    } else {
                        callBackFromParse.done("", null);
                    }
                }else {
                    callBackFromParse.done(null,null);
                    }

            }
        });
    }

}
