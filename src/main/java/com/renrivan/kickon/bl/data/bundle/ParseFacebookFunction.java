/*
 * Looks up Parse users by email in the background and hands the matching list to a callback whose
 * first argument is always null.
 */
package com.renrivan.kickon.bl.data.bundle;

import android.app.Activity;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class ParseFacebookFunction {

    private Activity mActivity;

    public ParseFacebookFunction (Activity activity){
        mActivity = activity;

    }

    public ParseFacebookFunction() {

    }
     void emailIsRegister (String email, final CallBackFromParse<ParseObject, List<ParseUser>> callBackFromParse){
        ParseQuery<ParseUser> query = ParseQuery.getUserQuery();
        // whereContains matches substrings, so the list can hold several users whose email merely
        // contains the given text.
        query.whereContains("email",email);
        query.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> parseUsers, ParseException e) {
                // The ParseException is not passed on; the callback gets only the list.
                callBackFromParse.done(null,parseUsers);
            }
        });
    }
}
