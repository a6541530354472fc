/*
 * Marks a user as attending an event: inside the callback of an attendee lookup, an existing
 * record is set to accepted and saved, otherwise KOAttendeeQueries creates one, and in either case
 * the event is then passed to KOUserQueries.removeDislikedEvents. The method returns before any of
 * this runs.
 */
package com.renrivan.kickon.bl.queries;

import android.util.Log;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.log.Logger;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class KOAttendeeFunction {


    public static void createAnAttendee(final ParseUser attendingUser, final ParseObject event) {

        KOAttendeeQueries.checkAttendeeIsExist(attendingUser, event, new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object request, ParseObject result) {

                //if no attendee, make you one.
                if (result != null) {

                    Log.v("ParseObject result",String.valueOf(result.getObjectId()));
                    result.put("requesterState", QueriesConstants.KOInvitationStatus.ACCEPTED);
                    result.saveInBackground();
                }else {
                    Logger.logMessage("createAnAttendee - not null");
                    KOAttendeeQueries.createAnAttendee(attendingUser, event);
                }

                    // Runs on both branches, and it uses the current user rather than
                    // attendingUser.
                    KOUserQueries.removeDislikedEvents(ParseUser.getCurrentUser(), event);

            }
        });
    }
}
