/*
 * Loads one contact group by the objectId in request.object and resolves its stored member ids
 * into user objects. The group is fetched first, and its id list then drives a paged user query.
 * The group and its members are combined into a FullContactGroupModel sent through
 * dispatchSuccess. A ParseException from either query goes to dispatchFail as PARSE_ERROR, and all
 * the work runs on the net thread.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.FullContactGroupModel;
import com.renrivan.kickon.api.request.LoadContactGroupRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LoadContactGroupHandler extends RequestHandler<LoadContactGroupRequest, ObjectResponse<FullContactGroupModel>> {

    public LoadContactGroupHandler(LoadContactGroupRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(loadContactGroup()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private FullContactGroupModel loadContactGroup() throws ParseException {
        ParseQuery<ContactGroup> groupQuery = ParseQuery.getQuery("KOContactGroup");
        groupQuery.whereEqualTo("objectId", request.object);
        ContactGroup contactGroup = groupQuery.getFirst();
        // The members come from the group's contacts list, so the group must be loaded before
        // loadMembers runs.
        return new FullContactGroupModel(contactGroup, loadMembers(contactGroup.getContacts()));
    }

    private List<_User> loadMembers(List<String> membersIds) throws ParseException {
        ParseQuery<_User> userQuery = ParseQuery.getQuery("_User");
        // Ids with no matching user are simply absent from the result.
        userQuery.whereContainedIn("objectId", membersIds);

        List<_User> result = new ArrayList<>();
        int skip = 0;
        // Pages as in the other handlers: after each find, skip is set to skip ×
        // DEFAULT_RESPONSE_NUMBER, and a page shorter than that size stops the loop.
        while (true) {
            List<_User> users = userQuery.find();
            result.addAll(users);

            ++skip;
            userQuery.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (users.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return result;
    }

}
