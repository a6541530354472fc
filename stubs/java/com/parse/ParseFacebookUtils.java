// Stand-in for the ParseFacebookUtils library (Parse + Facebook SDK), which no registry serves
// here. It signs in through the stand-in Facebook LoginManager, then logs in to the Parse server
// with the real ParseUser.logInWithInBackground("facebook", {id, access_token}), which the local
// backend's facebook auth module checks.
package com.parse;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

public final class ParseFacebookUtils {

    private static final String AUTH_TYPE = "facebook";

    private ParseFacebookUtils() {
    }

    /**
     * Nothing to set up: the stand-in sign-in needs no SDK start.
     */
    public static void initialize(Context context) {
    }

    /**
     * Calls back on the main thread.
     */
    public static Task<ParseUser> logInWithReadPermissionsInBackground(Fragment fragment,
            Collection<String> permissions, final LogInCallback callback) {
        AccessToken token = LoginManager.getInstance().logInWithReadPermissions(permissions);
        Map<String, String> authData = new HashMap<>();
        authData.put("id", token.getUserId());
        authData.put("access_token", token.getToken());
        return ParseUser.logInWithInBackground(AUTH_TYPE, authData).continueWith(new Continuation<ParseUser, ParseUser>() {
            @Override
            public ParseUser then(Task<ParseUser> task) throws Exception {
                Exception error = task.getError();
                if (callback != null) {
                    callback.done(task.getResult(), error == null || error instanceof ParseException
                            ? (ParseException) error : new ParseException(error));
                }
                if (error != null) {
                    throw error;
                }
                return task.getResult();
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The stand-in sign-in starts no activity, so no result is ever its own.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static Task<Void> unlinkInBackground(ParseUser user) {
        return user.unlinkFromInBackground(AUTH_TYPE);
    }
}
