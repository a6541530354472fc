// Stand-in for the Facebook SDK's Graph API request, which no registry serves here (and
// graph.facebook.com is not reached). A "me" request answers from the account the stand-in
// sign-in holds (LoginManager), with the fields the "fields" parameter asks for that the account
// has; without the account's token the callback gets null, as on a failed request.
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public GraphResponse executeAndWait() {
        JSONObject account = LoginManager.getAccount();
        JSONObject me = null;
        if (accessToken != null && accessToken.getUserId().equals(account.optString("id"))) {
            // Graph answers id and name when no fields are named.
            String fields = parameters.getString("fields", "id,name");
            me = new JSONObject();
            try {
                for (String field : fields.split(",")) {
                    if (account.has(field.trim())) {
                        me.put(field.trim(), account.get(field.trim()));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        GraphResponse response = new GraphResponse();
        callback.onCompleted(me, response);
        return response;
    }
}
