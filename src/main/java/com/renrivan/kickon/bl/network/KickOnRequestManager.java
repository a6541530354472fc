/*
 * Signs a user in to Parse with their email and password and falls back to creating the account
 * when the login reports OBJECT_NOT_FOUND. loginOrCreate wraps login in its own callback, and on
 * that one error code it hands the caller's callback straight to createUser. Every outcome reaches
 * the caller's ResultCallback through onSuccess or onError. The class is a lazily built singleton
 * that owns a cached thread pool, which the methods shown here do not submit to.
 */
package com.renrivan.kickon.bl.network;

import android.app.Activity;

import com.renrivan.kickon.bl.callback.ResultCallback;
import com.renrivan.kickon.bl.data.holder.UserData;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.toolbox.EncriptionUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KickOnRequestManager {

    private static KickOnRequestManager instance;

    private ExecutorService executorService;

    /**
     * Private so that instances can only come from getInstance, and the cached pool grows threads
     * as tasks are submitted.
     */
    private KickOnRequestManager() {
        executorService = Executors.newCachedThreadPool();
    }

    /**
     * Builds the instance on first use, and later calls return that same object.
     */
    public static KickOnRequestManager getInstance() {
        if (instance == null) {
            instance = new KickOnRequestManager();
        }
        return instance;
    }

    private void execute(Runnable networkTask) {
        executorService.submit(networkTask);
    }

    public void authenticateWithFacebook(Activity activity, ResultCallback<UserData, ParseUser> callback) {
    }

    /**
     * On any error code other than OBJECT_NOT_FOUND the caller gets the error unchanged. On
     * success the original userData is passed back together with the logged-in ParseUser.
     */
    public void loginOrCreate(final UserData userData, final ResultCallback<UserData, ParseUser> callback) {
        login(userData, new ResultCallback<UserData, ParseUser>() {
            @Override
            public void onSuccess(UserData request, ParseUser result) {
                Logger.logMessage("Success " + result);

                callback.onSuccess(userData, result);
            }

            @Override
            public void onError(ApplicationError error) {
                // A failed login answers OBJECT_NOT_FOUND, so the account is created instead
                if (error.getCode() == ParseException.OBJECT_NOT_FOUND) {
                     createUser(userData, callback);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The email is stored as both email and username, because login authenticates by passing the
     * email as the username. A hash of the password is also saved under PASSWORD_ENC beside the
     * Parse password.
     */
    public void createUser(final UserData userData, final ResultCallback<UserData, ParseUser> callback) {
        ParseUser user = new ParseUser();
        user.setEmail(userData.getEmail());
        user.setUsername(userData.getEmail());
        user.setPassword(userData.getPassword());
        user.put(NetworkConstants.FIRST_NAME, userData.getFirstName());
        user.put(NetworkConstants.LAST_NAME, userData.getLastName());
        user.put(NetworkConstants.PASSWORD_ENC, EncriptionUtils.passwordHash(userData.getPassword()));
        user.put(NetworkConstants.FACEBOOK_ID, userData.getFacebookId());
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // Reports the session's current user, which signUpInBackground sets to the new
                    // account once it succeeds.
                    callback.onSuccess(userData, ParseUser.getCurrentUser());
                } else {
                    callback.onError(new ApplicationError(e));
                }
            }
        });
    }

    public void login(final UserData userData, final ResultCallback<UserData, ParseUser> callback) {
        ParseUser.logInInBackground(userData.getEmail(), userData.getPassword(), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                // The user object being non-null decides success; otherwise the Parse error code
                // is copied into the ApplicationError so that loginOrCreate can test it.
                if (user != null) {
                    callback.onSuccess(userData, user);
                } else {
                    callback.onError(new ApplicationError(e.getCode(), e));
                }
            }
        });
    }

}
