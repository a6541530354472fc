/*
 * Reads the current user's rating of an event and dispatches it as an Integer: loadRate queries
 * KOEventRating by author and by the event from getKickon(), and takes the value of the first
 * match.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.request.LoadRateKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.EventRating;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

public class LoadRateKickonHandler extends BaseLoadKickonHandler<LoadRateKickonRequest, ObjectResponse<Integer>> {

    public LoadRateKickonHandler(LoadRateKickonRequest request) {
        super(request);
    }

    @Override
    protected void loadImpl() throws ParseException {
        dispatchSuccess(new ObjectResponse<Integer>(loadRate()));
    }

    private int loadRate() throws ParseException {
        final ParseQuery<EventRating> query = ParseQuery.getQuery("KOEventRating");
        query.whereEqualTo("author", _User.getUser());
        // getKickon() is called outside the try below, so a ParseException it throws still
        // propagates.
        query.whereEqualTo("event", getKickon());

        int rate = 0;
        try {
            // Any ParseException from getFirst, including the case where no rating exists, leaves
            // rate at 0, so an unrated event and a failed lookup both yield 0.
            rate = query.getFirst().getValue();
        } catch (ParseException e) {
            //nothing to do. it is normal if no user rate.
        }

        return rate;
    }

}
