/*
 * Runs the image uploads for the register screen on a background thread. doInBackground fills the
 * error field, and onPostExecute, which runs on the UI thread after it, hands that field to the
 * listener, so the caller can carry on with the user on the UI thread.
 */
package com.renrivan.kickon.ui.Register.Controllers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.ProfileShow.Views.ProfileLayout;
import com.renrivan.kickon.ui.Register.Views.ParseImageWrapper;
import com.parse.ParseException;
import com.parse.ParseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads only images that are still local, then rebuilds the user's cover photo list. It does not
 * save the user itself. The listener gets the error that stopped the uploads, or null.
 */
public class UpdateProfileImages extends AsyncTask<String, Void, String> {

    private _User user;
    private final OnCompleteListener lsn;
    private final Context  ctx;

    private List<ParseImageWrapper> newCoverPhotos;
    private ParseImageWrapper newProfilePicture;
    /**
     * Written only in doInBackground and read in onPostExecute; it stays null when every upload
     * succeeded.
     */
    private Exception error;


    private static final String TAG = "PopulateFbData";

    public UpdateProfileImages(final Context ctx,
                               final _User user,
                               final OnCompleteListener lsn,
                               final List<ParseImageWrapper> newCoverPhotos,
                               final ParseImageWrapper newProfilePicture){
        this.user = user;
        this.lsn = lsn;
        this.ctx = ctx;

        this.newCoverPhotos = newCoverPhotos;
        this.newProfilePicture = newProfilePicture;
    }

    public interface OnCompleteListener {
        public void complete(Exception error);
    }

    @Override
    protected void onPreExecute(){ }

    @Override
    protected void onProgressUpdate(Void... values){  }

    @Override
    protected String doInBackground (String... params){
        try {
            // The profile picture goes first, so a failure here skips the cover photos entirely.
            if (newProfilePicture.isLocal()) {
                ParseFile parseFile = ImageUtils.loadToParseFile(ctx, newProfilePicture.getUri(), ProfileLayout.PROFILE_IMAGE_MAX_WIDTH, ProfileLayout.PROFILE_IMAGE_MAX_HEIGHT);
                parseFile.save();
                user.setProfilePhoto(parseFile);
            }
            // The cover list is rebuilt from scratch in wrapper order: local images are uploaded,
            // and stored ones keep their existing file.
            List<ParseFile> userCoverPhotos = new ArrayList<>();
            for(ParseImageWrapper w : newCoverPhotos)
                if(w.isLocal()) {
                    ParseFile f = ImageUtils.loadToParseFile(ctx, w.getUri(), 640, 480);
                    f.save();
                    userCoverPhotos.add(f);
                }else
                    userCoverPhotos.add(w.getFile());

            // Reached only when every upload succeeded, so on error the user keeps its old cover
            // list even though a new profile photo may already be set.
            user.setCoverPhotos(userCoverPhotos);
        }catch(ParseException ex){
            Log.e(TAG, "Error saving Parse User", ex);
            Crashlytics.logException(ex);
            error = ex;
        }catch(Exception ex){
            Log.e(TAG, "Unspecified error saving Parse User", ex);
            Crashlytics.logException(ex);
            error = ex;
        }
        return "complete";
    }

    @Override
    protected void onPostExecute(String result){
        this.lsn.complete(error);
    }
}
