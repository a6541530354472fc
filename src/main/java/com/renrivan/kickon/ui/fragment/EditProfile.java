/*
 * Lets the signed-in Parse user edit birthday, university, description, profile photo and up to
 * six cover images, then saves them. onCreateView reads the current user and fills the views.
 * Tapping a cover slot or the profile image starts a gallery pick, and onActivityResult decodes
 * the chosen image into bitmaps by slot or into profilePic. The Save action in the navigation bar
 * shows progress and calls updateData, which uploads the picked covers in parallel and polls on
 * the main handler until each upload callback has counted in. updateUserInfo then merges the
 * uploads into coverPhotos, uploads the profile photo if one was picked and saves the user, and
 * every path ends in showUpdateResult.
 */
package com.renrivan.kickon.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.ThreadSafeResultCallback;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.log.Toaster;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.toolbox.DateTimeUtils;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.toolbox.JsonUtils;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends BaseKickOnFragment {
    private NavigationController navigationController ;
    /**
     * Request codes that let onActivityResult tell a cover pick from a profile-photo pick.
     */
    private final int RESULT_LOAD_IMAGE =12323;
    private final int RESULT_LOAD_IMAGE_PROFILE =22323;
    /**
     * The cover view tapped most recently; the decoded bitmap is drawn into it and its view id
     * picks the slot. A second tap before the result arrives replaces it.
     */
    public ImageView currentExpectingImage;
    public ImageView profileImg;
    /**
     * Null until a profile image is picked; updateUserInfo uploads it only when it is not null.
     */
    public Bitmap profilePic;
    /**
     * Created in onCreateView, so it runs on the main thread's looper; it drives the upload poll
     * in updateData.
     */
    Handler mHandler ;
    /**
     * Counts cover uploads whose callback has run, whether or not they failed. The poll in
     * updateData waits until this reaches bitmaps.size(); each save counts from 0 again.
     */
    int numberBitmapSaved = 0;
    /**
     * The error of a failed cover upload in the current save, or null.
     */
    ParseException coverUploadError;
    /**
     * Keys of each cover entry, used both in jsonArrayBitmap and in the stored coverPhotos list;
     * showImageCover reads the "url" key back.
     */
    public static final String TYPE = "__type";
    public static final String NAME = "name";
    public static final String URL = "url";
    /**
     * Holds the {url, name, __type} entry of each cover uploaded by the current save, at the index
     * of its slot.
     */
    JSONArray jsonArrayBitmap ;
    /**
     * The picked cover bitmaps by slot index, as in COVER_SLOTS; picking twice into the same slot
     * keeps only the second bitmap. Emptied once the uploads are put on the user.
     */
    private SparseArray<Bitmap> bitmaps;
    /**
     * The cover slots in layout order; slot i shows the stored cover i.
     */
    private static final int[] COVER_SLOTS = { R.id.cover_photo, R.id.add_image_one, R.id.add_image_two,
            R.id.add_image_three, R.id.add_image_four, R.id.add_image_five};
    private ParseUser currentUser ;
    private  EditText edit_description ;
    private TextView tv_name ;
    private Button btn_birthday ;
    private EditText tv_university;
    /**
     * Starts at the current time; the date dialog opens on it and writes the picked day into it.
     */
    private Calendar dob_calendar = Calendar.getInstance();
    /**
     * Set only by the date picker, so saving without picking a date leaves the stored dob
     * untouched instead of writing today's date.
     */
    private boolean isSetCalendar = false ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_profile, container, false);
        // Fresh containers each time the view is built, so picks from an earlier view are not
        // carried over.
        jsonArrayBitmap = new JSONArray();
        bitmaps = new SparseArray<Bitmap>();
        mHandler = new Handler();
        // If this throws a NullPointerException the field stays null; showUpdateResult checks for
        // that before hiding progress.
        try{
            navigationController = getNavigationController();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        currentUser = ParseUser.getCurrentUser();
        showInfor(rootView);

        return rootView;
    }
    private void showInfor(View layout){
        profileImg = (ImageView) layout.findViewById(R.id.img_pic_profile);
        tv_name = (TextView) layout.findViewById(R.id.tv_name);
        btn_birthday = (Button)layout.findViewById(R.id.btn_birthday);
        edit_description = (EditText) layout.findViewById(R.id.edit_description);
        tv_university = (EditText) layout.findViewById(R.id.tv_university);

        ParseFile profile = currentUser.getParseFile("profilePhoto");
        if (profile != null) {
            Picasso.with(getActivity()).load(profile.getUrl()).into(profileImg);
        }
        // The name is shown read-only; updateUserInfo does not write it back.
        tv_name.setText(currentUser.getString("firstName") + " " + currentUser.getString("lastName"));
        Date dob =currentUser.getDate("dob");
        // dob_calendar is not set from this stored date, so the picker opens on today.
        btn_birthday.setText(DateTimeUtils.normalDate(dob));
        tv_university.setText(currentUser.getString("university"));
        edit_description.setText(currentUser.getString("info"));
        showImageCover(layout);



        btn_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WindowUtils.buildDateSelectionDialog(getActivity(), dob_calendar, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        dob_calendar.set(Calendar.YEAR, year);
                        dob_calendar.set(Calendar.MONTH, monthOfYear);
                        dob_calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Calendar now = Calendar.getInstance();
                        // Only the year, month and day are compared; picking today's date shows
                        // the "today" string, any other date goes through normalDate.
                        if ((now.get(Calendar.YEAR) == dob_calendar.get(Calendar.YEAR))
                                && (now.get(Calendar.MONTH) == dob_calendar.get(Calendar.MONTH))
                                && (now.get(Calendar.DAY_OF_MONTH) == dob_calendar.get(Calendar.DAY_OF_MONTH))) {
                            btn_birthday.setText(getString(R.string.today));
                        } else {
                            btn_birthday.setText(DateTimeUtils.normalDate(dob_calendar));
                        }
                        isSetCalendar = true ;
                    }
                }).show();
            }
        });

        // Both profile views share one listener; all six cover slots share another, which tells
        // them apart by the clicked view.
        layout.findViewById(R.id.img_pic_profile).setOnClickListener(picProfileOnClickListener);
        layout.findViewById(R.id.tv_pic_profile).setOnClickListener(picProfileOnClickListener);
        layout.findViewById(R.id.cover_photo).setOnClickListener(imageGetOnClickListener);
        layout.findViewById(R.id.add_image_one).setOnClickListener(imageGetOnClickListener);
        layout.findViewById(R.id.add_image_two).setOnClickListener(imageGetOnClickListener);
        layout.findViewById(R.id.add_image_three).setOnClickListener(imageGetOnClickListener);
        layout.findViewById(R.id.add_image_four).setOnClickListener(imageGetOnClickListener);
        layout.findViewById(R.id.add_image_five).setOnClickListener(imageGetOnClickListener);

    }
    private View.OnClickListener imageGetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentExpectingImage = (ImageView)v ;
            // ACTION_PICK on the external images collection opens a gallery chooser; the chosen
            // image comes back as a content Uri in data.getData().
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
    };
    private View.OnClickListener picProfileOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE_PROFILE);
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one with no data, changes nothing.
        if (resultCode == Activity.RESULT_OK
                && data != null) {
            // Decoding runs through ImageUtils and the callback is delivered on the main looper,
            // so the views can be updated inside it.
            ImageUtils.decodeFromUri(getActivity(), data.getData(), new ThreadSafeResultCallback<Object, Bitmap>(Looper.getMainLooper()) {
                @Override
                public void doOnSuccess(Object request, Bitmap result) {
                    if(requestCode == RESULT_LOAD_IMAGE) {
                        currentExpectingImage.setImageBitmap(result);
                        // Maps the tapped view to its slot index; for example tapping
                        // add_image_two stores the bitmap under key 2.
                        for (int slot = 0; slot < COVER_SLOTS.length; slot++) {
                            if (COVER_SLOTS[slot] == currentExpectingImage.getId()) bitmaps.put(slot, result);
                        }
                    }
                    if(requestCode == RESULT_LOAD_IMAGE_PROFILE) {
                        profilePic =result;
                        profileImg.setImageBitmap(result);
                    }
                }

                @Override
                public void doOnError(ApplicationError error) {

                }
            });


        }
    }
    @Override
    public void onResume() {
        super.onResume();
        applyStyles();
    }
    @Override
    public void applyStyles() {
        super.applyStyles();
        // A new bar is built on every resume, with Save on the right and a back arrow on the left.
        NavigationBar navigationBar = new NavigationBar(getActivity(), R.layout.view_action_bar);

        navigationBar.initialize();
        navigationBar.setActionTitle("Edit Profile12");
        TextView edit = new TextView(getActivity());
        edit.setTextSize(25);
        edit.setTextColor(getResources().getColor(R.color.menu_selector));
        edit.setText("Save");
        navigationBar.setRightAction(edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress shows before the save starts; showUpdateResult hides it when the save
                // ends.
                navigationController.showProgress();
                updateData();
            }
        });
        navigationBar.setLeftActionButton(R.drawable.icon_arrow_orange_mirrored, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back without saving, so unsaved picks and edits are dropped.
                getActivity().getFragmentManager().popBackStack();
            }
        });
    }
    public void updateData(){
        Logger.logMessage("update Data");
        // Per-save state starts over so counts and entries from an earlier save are not mixed in.
        numberBitmapSaved = 0;
        coverUploadError = null;
        jsonArrayBitmap = new JSONArray();
        // All uploads start at once and run in parallel; each result is kept at its slot.
        for(int i =0 ; i < bitmaps.size(); i++ ){
            createImageParseFile(bitmaps.keyAt(i), bitmaps.valueAt(i));
        }

        // Poll until every cover image upload has finished, then save the user, or report the
        // upload that failed
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no picked covers the size is 0 and the first run goes straight on. With
                // three covers it rechecks every 500 ms until three callbacks have counted, so a
                // 3-second upload takes about six rechecks.
                if(numberBitmapSaved >= bitmaps.size()){
                    Logger.logMessage("removeCallbacks");
                    if (coverUploadError == null) {
                        updateUserInfo();
                    } else {
                        showUpdateResult(coverUploadError);
                    }
                    mHandler.removeCallbacks(this);
                }else {
                    mHandler.postDelayed(this, 500);
                }
            }
        });

    }
    public void createImageParseFile(final int slot, Bitmap bm){
        Logger.logMessage("createImageParseFile");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        final ParseFile pFile  = new ParseFile("file" , stream.toByteArray());
        pFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // A failed upload has no url to store; the poll in updateData reports it.
                if (e != null) {
                    coverUploadError = e;
                } else try {
                    JSONObject imageObject = new JSONObject();
                    imageObject.put(URL , pFile.getUrl());
                    imageObject.put(NAME, pFile.getName());
                    imageObject.put(TYPE, "File");
                    // JSONArray.put at an index pads the gap with nulls; if only slot 3 was picked
                    // the array becomes [null, null, null, entry] with length 4.
                    jsonArrayBitmap.put(slot, imageObject);
                } catch (Exception e1) {
                    Logger.logMessage("createImageParseFile Error");
                }
                // Counted on success and failure alike, so the poll in updateData always reaches
                // its count once every callback has run.
                numberBitmapSaved ++;
            }
        });

    }
    public void updateUserInfo(){
        // The user is fetched again here instead of reusing currentUser.
        final ParseUser user = ParseUser.getCurrentUser();
        // dob is written only when a date was picked; university and info are always written from
        // the fields.
        if(isSetCalendar){
            user.put("dob" , dob_calendar.getTime());
        }
        user.put("university" , tv_university.getText().toString());
        user.put("info" , edit_description.getText().toString());
        // Each new upload replaces the stored cover of its slot, or is added after the stored
        // covers when its slot had none. With no new uploads, the stored list is kept.
        if(jsonArrayBitmap != null && jsonArrayBitmap.length() >0){
            JSONArray covers = user.getJSONArray("coverPhotos");
            if (covers == null) covers = new JSONArray();
            for (int slot = 0; slot < jsonArrayBitmap.length(); slot++) {
                JSONObject cover = jsonArrayBitmap.optJSONObject(slot);
                // Nulls are padding for slots that had no upload or whose upload failed.
                if (cover == null) continue;
                try {
                    // Example: with two stored covers, an upload at slot 1 replaces index 1, an
                    // upload at slot 4 goes to index 2, and a following one at slot 5 goes to
                    // min(5, 3) = 3.
                    covers.put(Math.min(slot, covers.length()), cover);
                } catch (JSONException e) {
                    Logger.logMessage("updateUserInfo cover Error");
                }
            }
            user.put("coverPhotos",covers);
            // Clearing the picks keeps the next save from uploading them again.
            bitmaps.clear();
        }
        // The profile photo is uploaded before the user is saved so the saved user holds the
        // uploaded file. If that upload fails the user is not saved, so the text edits are not
        // saved either.
        if(profilePic != null){

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            profilePic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            final ParseFile pFile  = new ParseFile("file" , stream.toByteArray());
            pFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        showUpdateResult(e);
                        return;
                    }
                    user.put("profilePhoto",pFile);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            showUpdateResult(e);
                        }
                    });
                }
            });



        }else{
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    showUpdateResult(e);
                }
            });
        }

    }

    /**
     * Ends the save: hides the progress indicator and tells whether it succeeded (e is null).
     */
    private void showUpdateResult(ParseException e) {
        // navigationController can be null when getNavigationController threw in onCreateView.
        if(navigationController != null){
            navigationController.hideProgress();
        }
        Toaster.showToast(getActivity(), e == null ? "Successfully updating data"
                : "Error updating data: " + e.getLocalizedMessage());
    }

    /**
     * Stored covers fill the slots in list order, the same index mapping updateUserInfo uses;
     * entries past the sixth are not shown, so with eight stored only the first six appear.
     */
    private void showImageCover(View layout){
        ArrayList<String> imgCoverLink = JsonUtils.getStringList(ParseUser.getCurrentUser().getJSONArray("coverPhotos"),"url");
        for (int i = 0; i < imgCoverLink.size() && i < COVER_SLOTS.length; i ++) {
            ImageView img  = (ImageView) layout.findViewById(COVER_SLOTS[i]);

            Picasso.with(getActivity()).load(imgCoverLink.get(i)).into(img);
        }
    }
}
