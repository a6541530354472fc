/*
 * Reads and writes KOEventRating rows that tie the current user, an event and a numeric value
 * together. Lookups filter by the current user as author and by the event pointer, then pass the
 * list on without checking errors. Writes build a new EventRating and save it in the background.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client.EventRating;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class KOEventRatingQueries
{
    public static void getEventRating(ParseObject event, final CallBackFromParse<Object, List<ParseObject>> callback){
        ParseQuery<ParseObject> query=ParseQuery.getQuery("KOEventRating");
        query.whereEqualTo("author",ParseUser.getCurrentUser());
        query.whereEqualTo("event",event);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // The request argument is null here. Every rating this user has for the event
                // comes back, so callers may see more than one.
                callback.done(null,parseObjects);
            }
        });
    }


    /**
     * Each call creates a new row, so rating the same event twice stores two ratings rather than
     * updating one.
     */
    public static void insertEventRating(ParseObject event, int eventRatingValue, final CallBackFromParse<Object, List<ParseObject>> callback){
        ParseObject userRatingEvent=new EventRating();
        userRatingEvent.put("author",ParseUser.getCurrentUser());
        userRatingEvent.put("event",event);
        userRatingEvent.put("value",eventRatingValue);
        userRatingEvent.saveInBackground();
    }

}
