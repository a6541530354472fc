// Stand-in for the Facebook SDK's login manager, which no registry serves here: the sign-in
// service itself. It holds one fixed account and signs it in without any network, issuing the
// token "stand-in-token-<id>" that the local backend's facebook auth module accepts.
package com.facebook.login;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static final JSONObject account = testAccount();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The account that sign-in and "me" requests use, as Graph fields.
     */
    public static JSONObject getAccount() {
        return account;
    }

    /**
     * Signs the account in and makes its token current.
     */
    public AccessToken logInWithReadPermissions(Collection<String> permissions) {
        String id = account.optString("id");
        AccessToken.setCurrentAccessToken(new AccessToken("stand-in-token-" + id, id));
        return AccessToken.getCurrentAccessToken();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static JSONObject testAccount() {
        try {
            return new JSONObject()
                    .put("id", "100000000000001")
                    .put("name", "Test Kicker")
                    .put("first_name", "Test")
                    .put("last_name", "Kicker")
                    .put("email", "test.kicker@example.com")
                    .put("gender", "male")
                    .put("birthday", "01/15/1990")
                    .put("cover", new JSONObject().put("source", "http://graph.facebook.com/100000000000001/picture?type=cover"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
