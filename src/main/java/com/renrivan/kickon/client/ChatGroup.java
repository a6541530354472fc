/*
 * Maps the KOChatGroup Parse class. A chat group is identified either by an event id or by a peer
 * string joining two user ids with "|". createChatGroup fills one of those two columns. The two
 * queries find a group by event id or by the user pair, matching the pair in either order. The
 * static getters return column names, not stored values.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("KOChatGroup")
public class ChatGroup extends ParseObject {
    public static final String CLASS_NAME = "KOChatGroup";
    public static final String FIELD_EVENTID = "eventId";
    public static final String FIELD_PEERIDS = "peerIDs";
    public static final String FIELD_OBJECTID = "objectId";

    /**
     * Returns the key "eventId", not any group's value, which is why it can be static.
     */
    public static String getEventid() {
        return FIELD_EVENTID;
    }

    public void setEventid(String eventid) {
        put(FIELD_EVENTID, eventid);
    }

    public static String getPeerids() {
        return FIELD_PEERIDS;
    }

    public void setPeerids(String peerids) {
        put(FIELD_PEERIDS, peerids);
    }

    /**
     * Example: createChatGroup("", "A|B") skips the event branch and stores only peerIDs. A
     * non-empty event id stores only eventId and ignores peerIDs.
     */
    public static ParseObject createChatGroup(String idsEvent, String peerIDs){
        ParseObject parseObject = new ChatGroup();
        // "".equals(null) is false, so a null event id takes this branch and is stored as null.
        if(!"".equals(idsEvent)){
            parseObject.put(FIELD_EVENTID,idsEvent);

        }else if(!"".equals(peerIDs)){
            parseObject.put(FIELD_PEERIDS,peerIDs);
        }
        return parseObject;
    }

    public static ParseQuery getListIDChatByEventID(String idsEvent){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        query.whereEqualTo(FIELD_EVENTID,idsEvent);
        return query;
    }

    public static ParseQuery getListChatIndivitual(String idSender){
        ParseQuery<ParseObject> query = ParseQuery.getQuery(CLASS_NAME);
        List<String> list = new ArrayList<>();
        // Both orderings are listed because the stored pair may start with either user. For
        // current user A and sender B, the query matches "A|B" or "B|A".
        list.add(ParseUser.getCurrentUser().getObjectId() + "|" + idSender);
        list.add(idSender + "|" + ParseUser.getCurrentUser().getObjectId());
        query.whereContainedIn(FIELD_PEERIDS,list);
        return query;
    }
}
