/*
 * Loads every contact group owned by the current user and returns them unchanged through
 * dispatchSuccess, or reports a ParseException through dispatchFail as PARSE_ERROR. The query runs
 * on the net thread and is paged until a short page arrives.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.LoadContactGroupsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LoadContactGroupsHandler extends RequestHandler<LoadContactGroupsRequest, ObjectResponse<List<ContactGroup>>> {

    public LoadContactGroupsHandler(LoadContactGroupsRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(loadContactGroups()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private List<ContactGroup> loadContactGroups() throws ParseException {
        ParseQuery<ContactGroup> groupQuery = ParseQuery.getQuery("KOContactGroup");
        // Groups are matched on ownerID against the current user object.
        groupQuery.whereEqualTo("ownerID", _User.getUser());

        List<ContactGroup> result = new ArrayList<>();
        int skip = 0;
        // With a page size of 100 and exactly 100 groups, the first find returns 100. A second
        // find then runs at skip 100 and returns 0 before the loop stops.
        while (true) {
            List<ContactGroup> groups = groupQuery.find();
            result.addAll(groups);

            ++skip;
            groupQuery.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (groups.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return result;
    }


}
