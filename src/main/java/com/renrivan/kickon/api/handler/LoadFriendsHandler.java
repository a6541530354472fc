/*
 * Loads the current user's friends, meaning the users linked from each contact record the user
 * owns. Contacts are paged in on the net thread with their associated users included, and contacts
 * without a linked user are skipped. The collected users go to dispatchSuccess, and a
 * ParseException goes to dispatchFail as PARSE_ERROR.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.LoadFriendsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Contact;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LoadFriendsHandler extends RequestHandler<LoadFriendsRequest, ObjectResponse<List<_User>>> {

    public LoadFriendsHandler(LoadFriendsRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatchSuccess(new ObjectResponse<>(loadFriends()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private List<_User> loadFriends() throws ParseException {
        ParseQuery<Contact> contactQuery = ParseQuery.getQuery("KOContact");
        // include brings each contact's associatedUser back in the same response, so the linked
        // users arrive together with the contacts.
        contactQuery.whereEqualTo("ownerUser", _User.getUser()).include("associatedUser");

        List<_User> results = new ArrayList<>();
        int page = 0;
        while (true) {
            List<Contact> contacts = contactQuery.find();
            for (Contact contact : contacts) {
                _User user = contact.getAssociatedUser();
                // A contact with no linked user adds nothing, so the result can be shorter than
                // the number of contacts.
                if (user != null) {
                    results.add(user);
                }
            }

            // The page advance counts contacts fetched, not users kept, so skipped contacts do not
            // cause rows to be missed or repeated.
            ++page;
            contactQuery.setSkip(page * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (contacts.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return results;
    }

}
