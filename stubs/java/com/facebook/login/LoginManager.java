// Stand-in for the Facebook SDK's login manager, which no registry serves here: the sign-in
// service itself. It holds one account (a fixed test account unless setAccount chooses another)
// and signs it in without any network, issuing the token "stand-in-token-<id>" that the local
// backend's facebook auth module accepts. A null account is a user who cancels the sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static JSONObject account = testAccount();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The account the next sign-in and "me" requests use: Graph fields such as id, name,
     * first_name, last_name, email, gender, birthday, cover ({"source": url}).
     */
    public static void setAccount(JSONObject newAccount) {
        account = newAccount;
    }

    public static JSONObject getAccount() {
        return account;
    }

    /**
     * Signs the account in and makes its token current. Returns null when there is no account.
     */
    public AccessToken logInWithReadPermissions(Collection<String> permissions) {
        if (account == null) {
            return null;
        }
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
                    .put("birthday", "01/15/1990");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
