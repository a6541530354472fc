package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.client.AttendeeRating;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class KOAttendeeRatingQueries {

    /**
     * Upserts the current user's rating of ratedUser for the event. The lookup matches author,
     * event and user.
     */
    public static void createAttendeeRating(final ParseUser ratedUser, final ParseObject event,final int value,final CallBackFromParse<Object, ParseObject> callBackFromParse)
    {


        Logger.logMessage("create attendee");
        getListAttendeeRatingByAuthor(ratedUser, event,new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object request, List<ParseObject> result) {

                        // A null list comes from a failed query: its exception is passed on and
                        // no rating is created.
                        if (result == null) {
                            {
                                 callBackFromParse.done(request, null);
                            }

                        } else {
                            if (result.size() == 0) {
                                Create(ratedUser, event, value, callBackFromParse);
                            } else {

                                //already existing need to update.
                                ParseObject rating = result.get(0);
                                // Only the first match is updated; any other records matching
                                // author, event and user keep their old value.
                                rating.put("value", value);
                                rating.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // The save error, or null, goes in the first argument.
                                        callBackFromParse.done(e, null);

                                    }
                                });
                            }


                        }
                    }


                }
        );

    }
    /**
     * The author is always the current user, and ratedUser is stored as "user", the person
     * being rated.
     */
    public static void Create(final ParseUser ratedUser, final ParseObject event,final int value,final CallBackFromParse<Object, ParseObject> callBackFromParse)
    {
       ParseObject  rating = new AttendeeRating();

        rating.put("author", ParseUser.getCurrentUser());
        rating.put("event", event);
        rating.put("user", ratedUser);
        rating.put("value",value);


        rating.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                callBackFromParse.done(e, null);


            }

        });

    }
    public static void updateAttendeeRating(final ParseUser ratedUser , final ParseObject event,final int value,final CallBackFromParse<Object, ParseObject> callBackFromParse)
    {


        Logger.logMessage("create attendee");
        getAttendeeRating( ratedUser ,  event,new CallBackFromParse<Object, ParseObject>() {
                    @Override
                    public void done(Object request, ParseObject result) {
                        if (request != null) {
                            callBackFromParse.done(request, null);
                            return;
                        }

                        // Updates the rating found, else makes one through Create.
                        if (result == null) {
                            Create(ratedUser, event, value, callBackFromParse);
                            return;
                        }
                        result.put("value",value);
                        result.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                callBackFromParse.done(e, null);
                            }
                        });
                    }

                }
        );

    }

    /**
     * Field roles are Create's: the current user is matched as "author" and ratedUser as
     * "user". The callback gets the exception first, then the first match or null.
     */
    public static void getAttendeeRating(final ParseUser ratedUser ,final ParseObject event,final CallBackFromParse<Object, ParseObject> callBackFromParse) {


        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendeeRating");

        attendeeQuery.whereEqualTo("author", ParseUser.getCurrentUser());
        attendeeQuery.whereEqualTo("event", event);
        attendeeQuery.whereEqualTo("user", ratedUser);


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (parseObjects != null) {
                    if (parseObjects.size() > 0) {

                        callBackFromParse.done(e,parseObjects.get(0));

                    } else {
                        callBackFromParse.done(e,null);
                    }

                }else
                {
                    callBackFromParse.done(e,null);
                }


            }

        });
    }
    public static void getListAttendeeRatingByAuthor(final ParseUser user, final ParseObject event,final CallBackFromParse<Object, List<ParseObject>> callBackFromParse) {


        ParseQuery<ParseObject> attendeeQuery = ParseQuery.getQuery("KOAttendeeRating");


        attendeeQuery.whereEqualTo("author", ParseUser.getCurrentUser());
        attendeeQuery.whereEqualTo("event", event);
        attendeeQuery.whereEqualTo("user", user);


        attendeeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {



                        // The list is passed on as is, so it is null on failure and the exception
                        // goes in the first argument.
                        callBackFromParse.done(e,parseObjects);



            }
        });
    }
}
