/*
 * A scrolling form for signing up or editing a profile: it copies a _User into its widgets, checks
 * the input and writes the edits back to that user. A host supplies the user, the images and a
 * RegisterEventListener through the chainable with methods and picks a mode (editProfile,
 * signupKickon or signupFacebook). It then calls update(), which adds field rules, fills the
 * widgets and has CoverPhotoManager build the cover strip. Photo requests go out through the
 * listener. Images arrive as ParseImageWrapper values, drawn with Glide when local and ImageUtils
 * when remote.
 */
package com.renrivan.kickon.ui.Register.Views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.bumptech.glide.Glide;
import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KORefUniversityQueries;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.DateTimeUtils;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.Register.Controllers.PhotoOptionDialog;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * View for the register fragment
 */
public class RegisterScrollView extends ScrollView {
    private static final String TAG = "RegisterScrollView";

    @InjectView(R.id.img_pic_profile)
    ImageView profilePhotoImageView;
    @InjectView(R.id.register_clear_photo)
    ImageButton btnDeleteCoverPhoto;

    @InjectView(R.id.tv_name)
    TextView registerTitle;
    @InjectView(R.id.frm_register_add_photo)
    Button btnAddCoverPhoto;
    @InjectView(R.id.frm_unlink_fb)
    Button btnUnlinkFacebook;
    @InjectView(R.id.frm_register_firstname)
    EditText etFirstName;
    @InjectView(R.id.frm_register_lastname)
    EditText etLastName;
    @InjectView(R.id.frm_register_email)
    EditText etEmail;
    @InjectView(R.id.frm_register_dayofbirth)
    Button btnDob;
    @InjectView(R.id.frm_register_university)
    AutoCompleteTextView actvUniversity;
    @InjectView(R.id.frm_register_aboume)
    EditText etAboutMe;
    @InjectView(R.id.frm_register_password)
    EditText etPassword;
    @InjectView(R.id.frm_register_gender)
    Spinner spGender;
    @InjectView(R.id.frm_register_confrim_password)
    EditText etConfirmPassword;
    @InjectView(R.id.user_profile_cover_photo)
    ImageView profileCoverPhotoView;
    @InjectView(R.id.cover_image_thumbnails)
    RelativeLayout thumbnails;
    @InjectView(R.id.activity_register_prb)
    ProgressBar pbRegister;
    private _User user;
    private ParseImageWrapper profilePicture;
    /**
     * Read by CoverPhotoManager and validate(). The list given to withCoverPhotos is stored as the
     * same reference.
     */
    private List<ParseImageWrapper> coverPhotos;
    private RegisterEventListener eventListener;
    ArrayAdapter<String> adapterAutoCompleteUniversity;

    /**
     * Static, so every instance of this view shares it; each query result replaces it with a new
     * list.
     */
    private static List<String> listAutoCompleteUniversity;

    /**
     * Equals 13 × 365 × 86,400,000 ms, that is, thirteen 365-day years.
     */
    private static final long THIRTEEN_YEARS = 409968000000L;
    /**
     * Computed once when the class is loaded. A picked birth date at or after this instant is
     * rejected.
     */
    private static final long minDOB = System.currentTimeMillis() - THIRTEEN_YEARS;

    /**
     * Rules are added in update() and checked in validate(). COLORATION marks failing fields with
     * a color, set to yellow in onFinishInflate.
     */
    private AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.COLORATION);
    private CoverPhotoManager coverPhotoManager = new CoverPhotoManager();
    /**
     * Controls whether update() adds password rules, validate() compares the passwords and
     * updateUserFields() stores one. Set by editProfile, signupKickon and signupFacebook, so one
     * of these must run before update().
     */
    private boolean passwordRequired;

    /**
     * For a view built in code, calls onFinishInflate directly so the binding and spinner setup
     * also run on this path.
     */
    public RegisterScrollView(Context context) {
        super(context);
        onFinishInflate();
    }

    /**
     * Used when inflated from XML; setup then happens in onFinishInflate once the children exist.
     */
    public RegisterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binds the annotated fields and click handlers. It must come first, since the spinner
        // setup below uses spGender.
        ButterKnife.inject(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.gender,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(adapter);

        mAwesomeValidation.setColor(Color.YELLOW);
    }

    /**
     * Reads user, passwordRequired, coverPhotos and profilePicture, so the with setters and the
     * mode call go first. Returns without change while user is null.
     */
    public void update() {
        if (user == null) {
            return;
        }

        // Letters and whitespace only: "Mary Ann" passes, while "O'Neil" or an empty field is
        // flagged.
        mAwesomeValidation.addValidation(etFirstName, "[a-zA-Z\\s]+", "Required Field");
        mAwesomeValidation.addValidation(etLastName, "[a-zA-Z\\s]+", "Required Field");
        mAwesomeValidation.addValidation(etEmail, ".+", "Required Field");
        mAwesomeValidation.addValidation(etAboutMe, ".+", "Required Field");
        // Letters, digits and whitespace only: "State 2" passes, while a name with a period or
        // hyphen is flagged.
        mAwesomeValidation.addValidation(actvUniversity, "[a-zA-Z0-9\\s]+", "Required Field");

        if (passwordRequired) {
            mAwesomeValidation.addValidation(etPassword, ".+", "Required Field");
            mAwesomeValidation.addValidation(etConfirmPassword, ".+", "Required Field");
        }

        etFirstName.setText(user.getFirstName());
        etLastName.setText(user.getLastName());
        etEmail.setText(user.getEmail());
        actvUniversity.setText(user.getUniversity());
        etAboutMe.setText(user.getInfo());

        // Finds the row whose entry equals the stored gender string and selects it.
        int spinnerPosition = ((ArrayAdapter<String>) spGender.getAdapter()).getPosition(user.getGender());
        spGender.setSelection(spinnerPosition);
        if (user.hasDOB()) {
            btnDob.setText(DateTimeUtils.normalDate(user.getDOB()));
        }

        // Rebuilds the cover strip from the current coverPhotos on every update.
        coverPhotoManager.initCoverPhotos();

        if (profilePicture != null) {
            show(profilePicture, profilePhotoImageView, R.drawable.default_user_icon_profile);
        }

        // Adds a watcher that fetches university suggestions as the text changes.
        setEditUniversityListener();
    }

    @OnClick(R.id.img_pic_profile)
    void profilePictureClick() {
        // Both choices go to eventListener, so withEventListener must be called before the picture
        // can be tapped.
        new PhotoOptionDialog(new PhotoOptionDialog.Listener() {
            @Override
            public void onCamera() {
                eventListener.profilePictureRequestedCamera();
            }

            @Override
            public void onGallery() {
                eventListener.profilePictureRequestedGallery();
            }
        }).show(getContext());
    }

    @OnClick(R.id.frm_register_dayofbirth)
    void btnDobClick() {
        // The picker opens at the stored birth date, or at today when none is set.
        Calendar cal = Calendar.getInstance();
        if (user.getDOB() != null)
            cal.setTime(user.getDOB());
        WindowUtils.buildDateSelectionDialog(getContext(), cal, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,
                                  int year, int monthOfYear, int dayOfMonth) {
                if (view.isShown()) {
                    // Starts from now, so the current time of day is kept; only the year, month
                    // and day come from the picker.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // The picked time is compared with the cutoff fixed at class load. A date
                    // fewer than 13 × 365 days before that instant is at or above minDOB, so it
                    // shows the error and the stored date stays as it was.
                    if (cal.getTime().getTime() >= minDOB) {
                        WindowUtils.showErrorDialog(getContext(), "Minimum allowed age is 13.");
                    } else {
                        user.setDOB(cal.getTime());
                        btnDob.setText(DateTimeUtils.normalDate(user.getDOB()));
                    }

                }

            }
        }).show();
    }

    @OnClick(R.id.frm_register_add_photo)
    void btnAddCoverPhotoClick() {
        new PhotoOptionDialog(new PhotoOptionDialog.Listener() {
            @Override
            public void onCamera() {
                eventListener.coverPhotoAddedCamera();
            }

            @Override
            public void onGallery() {
                eventListener.coverPhotoAddedGallery();
            }
        }).show(getContext());
    }

    @OnClick(R.id.frm_unlink_fb)
    void unlinkFacebook() {
        // Starts unlinking Facebook from the current user in the background; no result is handled
        // here.
        ParseFacebookUtils.unlinkInBackground(user);
    }

    /**
     * Writes the widget values into user without checking them; validate() is separate.
     */
    public void updateUserFields() {
        user.setFirstName(String.valueOf(etFirstName.getText()));
        user.setLastName(String.valueOf(etLastName.getText()));
        user.setInfo(String.valueOf(etAboutMe.getText()));
        user.setUniversity(String.valueOf(actvUniversity.getText()));

        user.setEmail(String.valueOf(etEmail.getText()));
        // Hidden when editing and for Facebook, where an empty field would replace the password.
        if (passwordRequired)
            user.setPassword(String.valueOf(etPassword.getText()));

        // Position 0 is skipped, so gender is written only when a later entry is selected.
        if (spGender.getSelectedItemPosition() > 0)
            user.setGender(String.valueOf(spGender.getSelectedItem()));

    }

    /**
     * The field rules run first, so every failing field is highlighted. Then the first missing
     * date, profile picture or cover photo shows a dialog and returns false. The gender check
     * below only marks the field; passwords that do not match are marked and also return false.
     */
    public boolean validate() {
        boolean validationResult;
        validationResult = mAwesomeValidation.validate();
        // Looks at user rather than the button text, so a date already stored or one set through
        // the picker both pass.
        if (user.getDOB() == null) {
            WindowUtils.showErrorDialog(getContext(), "Please select date of birth");
            return false;
        }

        //profile picture
        if (profilePicture == null) {
            WindowUtils.showErrorDialog(getContext(), "Please upload profile picture");
            return false;
        }

        // A null list and an empty list fail alike.
        if (coverPhotos == null || coverPhotos.isEmpty()) {
            WindowUtils.showErrorDialog(getContext(), "Please upload at least one cover photo");
            return false;
        }

        // The selected item is compared with the literal "Gender". This matches only when the
        // gender array has an entry with exactly that text. The cast treats the selected row view
        // as a TextView.
        if (spGender.getSelectedItem() == null || "Gender".equals(spGender.getSelectedItem())) {
            ((TextView) spGender.getSelectedView()).setError("Gender is required");
        }
        if (passwordRequired) {
            String pwd = String.valueOf(etPassword.getText());
            String confirmPwd = String.valueOf(etConfirmPassword.getText());
            if (!pwd.equals(confirmPwd)) {
                etPassword.setError("Passwords do not match");
                validationResult = false;
            }
        }
        return validationResult;
    }

    /**
     * Fetches an image ahead of display. Local images load through Glide by Uri; remote ones load
     * through ImageUtils by the ParseFile URL.
     */
    private void preload(ParseImageWrapper file) {
        if (file.isLocal()) {//this is local file
            Glide.with(getContext()).fromUri().load(file.getUri()).preload();
        } else {
            ImageUtils.preloadImageAsync(getContext(), file.getFile().getUrl());
        }
    }

    /**
     * Loads strip images at a fixed 130 × 65 pixels; local ones are also center-cropped.
     */
    private void thumbnail(ParseImageWrapper file, ImageView target) {
        if (file.isLocal()) {
            Glide.with(getContext()).fromUri().load(file.getUri())
                    .centerCrop()
                    .override(130, 65)
                    .into(target);
        } else {
            ImageUtils.displayImageAsync(getContext(), file.getFile().getUrl(), target, 130, 65);
        }
    }

    /**
     * Used for the large cover view; a remote wrapper reaches getFile().getUrl() without a null
     * check.
     */
    private void show(ParseImageWrapper file, ImageView target) {
        if (file.isLocal()) {
            Glide.with(getContext()).fromUri().load(file.getUri())
                    .centerCrop()
                    .into(target);
        } else {
            ImageUtils.displayImageAsync(getContext(), file.getFile().getUrl(), target);
        }
    }

    /**
     * Used for the profile picture, with no animation. A remote wrapper without a ParseFile shows
     * the placeholder drawable instead of loading a URL.
     */
    private void show(ParseImageWrapper file, ImageView target, int placeholder) {
        if (file.isLocal()) {
            Glide.with(getContext()).fromUri().load(file.getUri())
                    .centerCrop()
                    .placeholder(placeholder)
                    .dontAnimate()
                    .into(target);
        } else {
            if (file.getFile() != null) {
                ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(getContext(), file.getFile().getUrl(), target, placeholder);
            } else {
                ImageUtils.displayLocalImage(getContext(), placeholder, target);
            }
        }
    }

    /**
     * The with setters return this for chaining. The values are read only later, by update(),
     * validate() or a click handler.
     */
    public RegisterScrollView withProfilePicture(ParseImageWrapper profilePicture) {
        this.profilePicture = profilePicture;
        return this;
    }

    /**
     * Hides both password inputs and their labels and turns off password checks. Call before
     * update() so no password rules are added.
     */
    public RegisterScrollView editProfile() {
        etConfirmPassword.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
        findViewById(R.id.frm_register_label_password).setVisibility(View.GONE);
        findViewById(R.id.frm_register_label_confirmpassword).setVisibility(View.GONE);
        registerTitle.setText("Update Profile");
        passwordRequired = false;
        return this;
    }

    /**
     * Only turns password checks on and sets the title. The password fields keep whatever
     * visibility the layout gives them.
     */
    public void signupKickon() {
        passwordRequired = true;
        registerTitle.setText("Sign Up");
    }

    /**
     * Same field hiding as editProfile, with a different title.
     */
    public void signupFacebook() {
        passwordRequired = false;
        etConfirmPassword.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
        findViewById(R.id.frm_register_label_password).setVisibility(View.GONE);
        findViewById(R.id.frm_register_label_confirmpassword).setVisibility(View.GONE);
        registerTitle.setText("Sign Up with Facebook");
    }

    private void setEditUniversityListener() {
        actvUniversity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the full current text as a query on every change; the callback fills the
                // suggestions.
                KORefUniversityQueries.list_University(actvUniversity.getText().toString(), new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object request, List<ParseObject> result) {
                        if (result != null) {
                            // Builds a new list of displayName values. A null result leaves the
                            // current suggestions unchanged.
                            listAutoCompleteUniversity = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                listAutoCompleteUniversity.add(result.get(i).getString("displayName"));
                            }
                            // The adapter is created once and keeps the first list as its backing
                            // data. Later results are copied into it with clear and addAll.
                            if (adapterAutoCompleteUniversity == null) {
                                adapterAutoCompleteUniversity = new ArrayAdapter<>(getContext(),
                                        android.R.layout.simple_dropdown_item_1line, listAutoCompleteUniversity);
                                actvUniversity.setAdapter(adapterAutoCompleteUniversity);
                            } else {
                                adapterAutoCompleteUniversity.clear();
                                adapterAutoCompleteUniversity.addAll(listAutoCompleteUniversity);
                            }
                            // Suggestions can appear after one typed character.
                            actvUniversity.setThreshold(1);

                            adapterAutoCompleteUniversity.setNotifyOnChange(true);
                        }
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public RegisterScrollView withCoverPhotos(List<ParseImageWrapper> coverPhotos) {
        this.coverPhotos = coverPhotos;
        return this;
    }

    public RegisterScrollView withEventListener(RegisterEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public RegisterScrollView withUser(_User user) {
        this.user = user;
        return this;
    }

    public void showProgress() {
        pbRegister.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        pbRegister.setVisibility(View.GONE);
    }

    /**
     * Runs the cover strip. A large view shows the selected photo, a row of thumbnails lets the
     * user choose one, and a delete button acts on the chosen one. activeImage holds the chosen
     * index, and photos is a snapshot of coverPhotos taken at each init.
     */
    private class CoverPhotoManager {
        List<ParseImageWrapper> photos;
        AtomicInteger activeImage;
        List<ImageView> images;

        public void initCoverPhotos() {
            photos = coverPhotos;
            activeImage = new AtomicInteger();
            images = new ArrayList<>();

            // With no photos, tapping the large cover opens the add-photo dialog; otherwise that
            // tap does nothing.
            if (photos == null || photos.isEmpty()) {
                profileCoverPhotoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnAddCoverPhotoClick();
                    }
                });
            } else {
                profileCoverPhotoView.setOnClickListener(null);
            }

            // Old thumbnails are removed before new ones are added, so repeated update calls do
            // not stack them.
            clearThumbnailView();

            if (photos != null && !photos.isEmpty()) {
                // For example, with 3 photos the add button is hidden, and with 2 it shows.
                btnAddCoverPhoto.setVisibility(photos.size() >= 3 ? View.GONE : View.VISIBLE);

                ParseImageWrapper first = photos.get(0);
                // The first photo is displayed, and activeImage starts at 0 to match, so delete
                // targets it until another thumbnail is tapped.
                show(first, profileCoverPhotoView);

                for (int i = 0; i < photos.size(); ++i) {
                    final int idx = i;
                    final ParseImageWrapper photo = photos.get(i);
                    preload(photo);

                    ImageView img = new ImageView(getContext());
                    // Ids start at 1 so each thumbnail can be placed RIGHT_OF the previous one's
                    // id. For example, i = 2 gets id 3 and sits right of id 2.
                    img.setId(i + 1);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(110), dp(65));
                    if (i > 0) {
                        params.addRule(RelativeLayout.RIGHT_OF, i);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    img.setLayoutParams(params);
                    // Tapping a thumbnail shows that photo large and records its index for the
                    // delete button.
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show(photo, profileCoverPhotoView);
                            activeImage.set(idx);
                        }
                    });

                    thumbnail(photos.get(idx), img);

                    thumbnails.addView(img);
                    images.add(img);
                }
            } else {
                ImageUtils.displayLocalImage(getContext(), R.drawable.placeholder_cover, profileCoverPhotoView);
            }
            btnDeleteCoverPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is checked against the list size before use; the listener decides
                    // how removal happens.
                    if (photos != null && activeImage.get() < photos.size())
                        eventListener.coverPhotoRemoved(photos.get(activeImage.get()));
                }
            });
        }

        /**
         * Converts dp to pixels by scaling with screen density and truncating. For example, 65 dp
         * at density 1.5 gives 97.
         */
        private int dp(int dp) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (dp * scale);
        }

        /**
         * Each pass removes the first ImageView child and clears its listener. The loop repeats
         * while more than one child remains. Example: [label, img1, img2] loses img1 and then
         * img2, stopping with only the label.
         */
        private void clearThumbnailView() {
            do {
                for (int i = 0; i < thumbnails.getChildCount(); ++i) {
                    View view = thumbnails.getChildAt(i);
                    if (view instanceof ImageView) {
                        view.setOnClickListener(null);
                        thumbnails.removeView(view);
                        // The scan stops after one removal because removing a child shifts the
                        // indexes of the children after it.
                        break;
                    }
                }
            } while (thumbnails.getChildCount() > 1);
        }
    }
}
