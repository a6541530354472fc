/*
 * Finds KORefUniversity rows whose displayName contains the given text and hands the list and any
 * ParseException to the callback.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class KORefUniversityQueries
{
    public static void list_University(String university_name, final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KORefUniversity");
        query.whereContains("displayName", university_name);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseList, ParseException e) {
                // The exception is passed as the request argument, so a non-null first argument
                // signals a failed query.
                callBackFromParse.done(e, parseList);
            }
        });
    }
}
