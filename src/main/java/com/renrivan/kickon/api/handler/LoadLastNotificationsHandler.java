/*
 * Loads every KORecentNotification whose receiver is the current user, with each one's event
 * included, and dispatches them as a single list. The query runs on a net thread and is paged:
 * after each find the skip moves forward one page, and loading stops after a page whose size
 * differs from Consts.Parse.DEFAULT_RESPONSE_NUMBER. A ParseException on any page discards the
 * pages already read and is dispatched as a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.LoadLastNotificationRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.RecentNotification;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LoadLastNotificationsHandler
        extends RequestHandler<LoadLastNotificationRequest, ObjectResponse<List<RecentNotification>>> {

    public LoadLastNotificationsHandler(LoadLastNotificationRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<List<RecentNotification>>(loadNotifications()));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
                }
            }
        });
    }

    private List<RecentNotification> loadNotifications() throws ParseException {
        final ParseQuery<RecentNotification> query = ParseQuery.getQuery("KORecentNotification");
        // No sort order is set, so the list follows whatever order the server returns for each
        // page.
        query.whereEqualTo("receiver", _User.getUser())
                .include("event");

        final List<RecentNotification> notifications = new ArrayList<>();
        int skip = 0;
        while (true) {
            final List<RecentNotification> result = query.find();
            notifications.addAll(result);

            skip += 1;
            query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            // A page exactly the page size long causes one more find, which comes back empty when
            // no rows remain and ends the loop.
            if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return notifications;
    }
}
