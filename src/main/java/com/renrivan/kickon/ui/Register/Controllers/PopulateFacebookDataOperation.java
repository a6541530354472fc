/*
 * Fills the current Parse user from the Facebook Graph "me" request on a background thread, then
 * tells a listener. doInBackground builds the request with the fields to return, and
 * executeAndWait blocks until the callback has copied name, email, id and gender onto the user,
 * uploaded the profile and cover images and saved the user. Any failure in the callback is only
 * logged and reported to Crashlytics, so onPostExecute calls the listener on the UI thread whether
 * or not the save worked.
 */
package com.renrivan.kickon.ui.Register.Controllers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.toolbox.JsonUtils;
import com.renrivan.kickon.ui.ProfileShow.Views.ProfileLayout;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PopulateFacebookDataOperation extends AsyncTask<String, Void, String> {

    /**
     * Read once when the task is built, so the callback writes onto whichever user was current at
     * that moment.
     */
    private _User user = (_User) ParseUser.getCurrentUser();
    private final OnCompleteListener lsn;
    private final Context ctx;

    private static final String TAG = "PopulateFbData";

    /**
     * The listener is kept for onPostExecute, and the context is only passed on to ImageUtils to
     * load the images.
     */
    public PopulateFacebookDataOperation(Context ctx, final OnCompleteListener lsn){
        this.lsn = lsn;
        this.ctx = ctx;
    }

    public interface OnCompleteListener {
        public void complete();
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected void onProgressUpdate(Void... values){

    }

    @Override
    protected String doInBackground (String... params){

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                     @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    user.setEmail(object.getString("email"));
                                    user.setFirstName(object.getString("first_name"));
                                    user.setLastName(object.getString("last_name"));
                                    user.setFacebookId(object.getString("id"));
                                    user.setGender(gender(object.getString("gender")));

                                    // The picture URL is built from the Facebook id set just
                                    // above, so the id has to be stored first.
                                    String profileImageUrl = String.format("http://graph.facebook.com/%s/picture?type=large", user.getFacebookId());
                                    ParseFile profileImage = ImageUtils.loadToParseFile(ctx, profileImageUrl, ProfileLayout.PROFILE_IMAGE_MAX_WIDTH, ProfileLayout.PROFILE_IMAGE_MAX_HEIGHT);
                                    // Each file is saved before it is attached, so the user refers
                                    // only to uploaded files when it is saved at the end.
                                    profileImage.save();
                                    user.setProfilePhoto(profileImage);

                                    String coverImageUrl = (String) JsonUtils.get(object, "cover.source");
                                    ParseFile coverImage = ImageUtils.loadToParseFile(ctx, coverImageUrl, 640, 480);
                                    coverImage.save();
                                    // The user gets a cover list holding only this one image.
                                    user.setCoverPhotos(Collections.singletonList(coverImage));

                                    // Saving comes last, after both images are stored; an
                                    // exception earlier skips it and leaves the fields set so far
                                    // unsaved.
                                    user.save();

                                }catch(JSONException ex){
                                    Log.e(TAG, "Error populating data from Facebook", ex);
                                    Crashlytics.logException(ex);
                                }catch(ParseException ex){
                                    Log.e(TAG, "Error saving Parse User", ex);
                                    Crashlytics.logException(ex);
                                }catch(Exception ex){
                                    Log.e(TAG, "Unspecified error saving Parse User", ex);
                                    Crashlytics.logException(ex);
                                }
                        }
                    });

        Bundle parameters = new Bundle();
        // The callback reads only id, email, first_name, last_name, gender and cover; the profile
        // picture is fetched by URL instead.
        parameters.putString("fields", "id,cover,picture,name,email,first_name,last_name,gender,birthday,location,education");
        request.setParameters(parameters);
        request.executeAndWait();

        return "complete";
    }

    /**
     * A null gender becomes the empty string; otherwise the first character is upper-cased, so
     * "female" becomes "Female".
     */
    private String gender(String gender){
        if( gender == null)
            return "";

        return gender.substring(0, 1).toUpperCase() + gender.substring(1);
    }

    @Override
    protected void onPostExecute(String result){
        // Runs on the UI thread after doInBackground returns; the result string is not read.
        this.lsn.complete();
    }
}
