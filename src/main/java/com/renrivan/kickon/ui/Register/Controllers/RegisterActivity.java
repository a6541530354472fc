/*
 * Drives the sign-up and profile-edit screen for the Parse user. onCreate either starts
 * PopulateFacebookDataOperation and defers init until it completes, or calls init at once. init
 * takes either a freshly fetched current user or a new unsaved one, builds the layout, and hands
 * the user, cover list and profile picture to RegisterScrollView in one of three modes. The view
 * asks for photos through RegisterEventListener, and camera and gallery results come back in
 * onActivityResult, where they are wrapped and added to the same state. onDoneClick copies the
 * form into the user, validates, has UpdateProfileImages upload new images, then signs up or
 * saves.
 */
package com.renrivan.kickon.ui.Register.Controllers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.BackActivity;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.Register.Views.ParseImageWrapper;
import com.renrivan.kickon.ui.Register.Views.RegisterEventListener;
import com.renrivan.kickon.ui.Register.Views.RegisterScrollView;
import com.renrivan.kickon.ui.navigation.DoneNavigationBar;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BackActivity implements RegisterEventListener, DoneNavigationBar.OnDoneClickListener {
    private static final String TAG = "RegisterActivity";

    public static final String NAME = "name";
    public static final String TYPE = "__type";
    public static final String URL = "url";

    /**
     * Request codes that route onActivityResult, so the four values must stay distinct.
     */
    private static final int PROFILE_PICTURE_CAMERA = 20001;
    private static final int PROFILE_PICTURE_GALLERY = 20002;
    private static final int COVER_PHOTO_CAMERA = 19001;
    private static final int COVER_PHOTO_GALLERY = 19002;
    private static final String TEMP_IMAGE_FILE = "tempImageFile";

    private _User user;
    private ParseImageWrapper profilePicture;
    private List<ParseImageWrapper> coverPhotos;
    /**
     * Set for a first registration; after a successful done click the screen then opens
     * MainActivity instead of only closing.
     */
    private boolean isNewUser;
    private boolean isFacebookUser;
    /**
     * Target Uri handed to the camera; camera results are read from here rather than from the
     * returned intent.
     */
    private Uri tempImageFile;

    RegisterScrollView registerScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (_User) ParseUser.getCurrentUser();
        if (savedInstanceState != null)
            tempImageFile = savedInstanceState.getParcelable(TEMP_IMAGE_FILE);

        Bundle bundle  = getIntent().getExtras();

        boolean willInitialiseEventually = false;

        if(bundle != null) {
            // The Facebook prefill runs only when the user has no Facebook id yet, so a returning
            // Facebook user skips it.
            if (bundle.getBoolean("from_fb") && !user.hasFacebookId()) {
                isNewUser =true;
                isFacebookUser = true;
                // On this path init is called by the prefill's listener once the Facebook data is
                // handled, so the layout is only set then.
                willInitialiseEventually = true;
                prePopulateFacebookData();
            }
            // This check is separate from the one above, so either extra on its own marks the user
            // as new.
            if(bundle.getBoolean("incomplete_registration")){
                isNewUser = true;
            }
        }

        if(!willInitialiseEventually)
            init();
    }

    private void init(){
        // With a logged-in user, unsaved edits are dropped and the stored data reloaded before the
        // photos are wrapped for the form.
        if (ParseUser.getCurrentUser() != null) {
            resetUserData();
            user = (_User)ParseUser.getCurrentUser();
            coverPhotos = ParseImageWrapper.fromParseFiles(user.getCoverPhotos());
            profilePicture = new ParseImageWrapper(user.getProfilePhoto());
        }else {
            // Without one, a blank user is created; it has no object id, so the form below opens
            // in Kickon sign-up mode.
            isNewUser = true;
            user = new _User();
            coverPhotos = new ArrayList<>(3);
            Location lc = Injector.LOCATION_MANAGER().getLastKnownLocation();
            if(lc != null) {
                ParseGeoPoint currentParseGeoPoint = new ParseGeoPoint(lc.getLatitude(), lc.getLongitude());
                user.setLocation(currentParseGeoPoint);
            }
        }

        // Permits all operations on the main thread, where the blocking signUp and save in
        // onDoneClick's callback run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        setContentView(R.layout.activity_register);

        registerScrollView = (RegisterScrollView) findViewById(R.id.registerScrollView);
        registerScrollView.withUser(user)
                .withEventListener(this)
                .withCoverPhotos(coverPhotos)
                .withProfilePicture(profilePicture);

        // No object id means a new Kickon sign-up; a saved user coming through the Facebook path
        // gets the Facebook sign-up form; any other saved user edits the profile.
        if(user.getObjectId() == null)
            registerScrollView.signupKickon();
        else {
            if (isFacebookUser)
                registerScrollView.signupFacebook();
            else
                registerScrollView.editProfile();
        }
        registerScrollView.update();
    }

    private void prePopulateFacebookData() {
        // The listener runs from onPostExecute on the UI thread, so init can set up views there.
        new PopulateFacebookDataOperation(this, new PopulateFacebookDataOperation.OnCompleteListener() {
            @Override
            public void complete() {
                init();
            }
        }).execute("");
    }

    @Override
    protected void initNavigationBar() {
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            navigationBar = new DoneNavigationBar(this, R.layout.view_action_bar);
            navigationBar.initialize();
        }
    }

    @Override
    public void onDoneClick() {
        registerScrollView.showProgress();
        // The form values are copied into the user first, so the user holds what was typed before
        // validating and uploading.
        registerScrollView.updateUserFields();

        if(registerScrollView.validate()) {
            // Images are uploaded first. This callback runs on the UI thread once they are
            // attached to the user, or with the error that stopped the uploads.
            new UpdateProfileImages(this, user, new UpdateProfileImages.OnCompleteListener() {
                @Override
                public void complete(Exception error) {
                    try {
                        // Rethrowing an upload error sends it to the same catch as a sign-up or
                        // save failure.
                        if (error != null)
                            throw error;

                        if (user.getObjectId() == null) {

                            // A new account uses the email as its username before signUp creates
                            // it.
                            user.setUsername(user.getEmail());

                            user.signUp();
                            Log.d(TAG, ((_User) ParseUser.getCurrentUser()).getObjectId());
                        }

                        // save runs after signUp as well, so the user is written in both the new
                        // and the existing case.
                        user.save();
                    } catch (Exception e) {
                        Log.e(TAG, "Error in signup", e);
                        Crashlytics.logException(e);
                        WindowUtils.showErrorDialog(RegisterActivity.this, "Signup error: " + e.getLocalizedMessage());
                        registerScrollView.hideProgress();
                        // On failure the screen stays open with the form as it was, so the user
                        // can try again.
                        return;
                    }

                    // Only a new user is sent on to MainActivity; an edited profile just closes
                    // back to the previous screen.
                    if (isNewUser)
                        navigateTo(MainActivity.class, false, null, null);

                    registerScrollView.hideProgress();
                    finish();
                }
            }, coverPhotos, profilePicture).execute();
        } else {
            registerScrollView.hideProgress();
        }
    }

    private void resetUserData() {
        if (ParseUser.getCurrentUser() != null) {
            try {
                // fetch reloads the stored object and revert drops local changes not yet saved; if
                // fetch fails, the error is logged and revert is skipped.
                ParseUser.getCurrentUser().fetch();
                ParseUser.getCurrentUser().revert();
            } catch (ParseException e) {
                Log.e(TAG, "Error refreshing Parse User", e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After leaving with back, edits copied into the current user but not saved are discarded.
        resetUserData();
    }

    @Override
    public void coverPhotoRemoved(ParseImageWrapper p){
        coverPhotos.remove(p);
        registerScrollView.update();
    }

    @Override
    public void coverPhotoAddedCamera(){
        imageFromCamera(COVER_PHOTO_CAMERA);
    }

    @Override
    public void coverPhotoAddedGallery(){
        imageFromGallery(COVER_PHOTO_GALLERY);
    }

    @Override
    public void profilePictureRequestedCamera(){
        imageFromCamera(PROFILE_PICTURE_CAMERA);
    }

    @Override
    public void profilePictureRequestedGallery(){
        imageFromGallery(PROFILE_PICTURE_GALLERY);
    }

    public void imageFromCamera(int result){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty MediaStore entry is inserted first and its Uri passed as EXTRA_OUTPUT, so the
        // camera writes the full image there.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Kickon Photos");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken in Kickon app!");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Kept in a field because onActivityResult takes the camera image's Uri from here, not
        // from the result intent.
        tempImageFile = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageFile);
        startActivityForResult(intent, result);
    }

    /**
     * The system may recreate this activity while the camera is in front, so tempImageFile is
     * kept in the saved state and read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TEMP_IMAGE_FILE, tempImageFile);
    }

    public void imageFromGallery(int result ) {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick is only logged and changes no state.
        if(resultCode != Activity.RESULT_OK){
            Log.e(TAG, "Activity result error: "+resultCode);
        }else {
            // update() refills the form from the user: what was typed so far goes to the user first.
            registerScrollView.updateUserFields();
            switch (requestCode) {
                case PROFILE_PICTURE_CAMERA:
                    // Camera cases use the saved tempImageFile and gallery cases the Uri in the
                    // returned intent; an unknown request code does nothing.
                    onProfilePictureChange(data, tempImageFile);
                    break;
                case PROFILE_PICTURE_GALLERY:
                    onProfilePictureChange(data, data.getData());
                    break;
                case COVER_PHOTO_CAMERA:
                    onCoverPhotoAdd(data, tempImageFile);
                    break;
                case COVER_PHOTO_GALLERY:
                    onCoverPhotoAdd(data, data.getData());
                    break;
            }
        }
    }

    /**
     * The new wrapper replaces the previous profile picture both here and in the view;
     * UpdateProfileImages uploads it later only if it is still local.
     */
    private void onProfilePictureChange(Intent data, Uri uri){
        ParseImageWrapper w = new ParseImageWrapper(uri);
        this.profilePicture = w;
        this.registerScrollView.withProfilePicture(w).update();
        this.registerScrollView.update();
    }

    private void onCoverPhotoAdd(Intent data, Uri uri){
        ParseImageWrapper w = new ParseImageWrapper(uri);
        // Cover photos are appended in the order picked, which is the order UpdateProfileImages
        // keeps when rebuilding the user's list.
        this.coverPhotos.add(w);
        this.registerScrollView.update();
    }
}
