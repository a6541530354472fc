/*
 * Exercises the registration form end to end against the backend: email sign-up from the start
 * screen's login dialog, the checks that stop Done, a camera photo kept across the form being
 * recreated, and Facebook sign-up followed by a return login. Static helpers type into fields,
 * answer the date and picture dialogs the form opens, and press Done; ProfileTest reuses text.
 * Each sign-up ends by querying the new user from the server and comparing its stored fields with
 * what was entered.
 */
package com.renrivan.kickon.account;

import static com.renrivan.kickon.account.SplashLoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.parse.ParseFacebookUtils;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import bolts.Task;

import javax.imageio.ImageIO;

/** Sign-up from the start screen, by email and through Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Builds the form from the intent the last click started, so any extras that click set are
     * kept.
     */
    static RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Casting to TextView also covers EditText fields, so the same helper reads inputs and labels.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the birth date on the form's date dialog. */
    static void pickBirthDate(Activity activity, int yearsBack) {
        // The birth-date field opens a DatePickerDialog, taken as the newest dialog shown.
        activity.findViewById(R.id.frm_register_dayofbirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsBack);
        // Calendar's months are 0-based, as updateDate expects, so the values pass through
        // unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, such as the error dialog for an age under 13.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture from the gallery for the tapped view: the gallery answers with a PNG's Uri. */
    static void pickPicture(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Item 1 of the picture source dialog is the gallery; item 0, used in the camera test, is
        // the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A start for result is recorded in both of Robolectric's lists; taking it off the plain
        // list too keeps a later started(...) from reading the pick instead.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file sits in the app's cache dir, so the form can open it through a file Uri.
        File png = File.createTempFile("pick", ".png", activity.getCacheDir());
        // ImageIO writes real PNG bytes, which the form must be able to load and show through
        // Glide.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }


    static void done(RegisterActivity register) {
        register.getNavigationBar().rightHolder.performClick();
    }

    /**
     * Returns the message of the newest alert or null; an earlier message stays the latest until a
     * new alert appears, so each check reads what the step just before it showed.
     */
    static String latestError() {
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        return error == null ? null : shadowOf(error).getMessage().toString();
    }

    @Test
    public void signUpByEmail() throws Exception {
        StartActivity start = SplashLoginTest.startScreen();
        start.findViewById(R.id.start_loginwith_KichOn).performClick();
        // The login dialog's Register button starts the form, which open() then builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonRegister).performClick();
        RegisterActivity register = open();

        String email = Fixtures.uniqueEmail();
        type(register, R.id.frm_register_firstname, "Sally");
        type(register, R.id.frm_register_lastname, "Signup");
        type(register, R.id.frm_register_email, email);
        type(register, R.id.frm_register_aboume, "Likes kickons");
        type(register, R.id.frm_register_university, "Monash University");
        type(register, R.id.frm_register_password, Fixtures.PASSWORD);
        type(register, R.id.frm_register_confrim_password, Fixtures.PASSWORD);
        ((Spinner) register.findViewById(R.id.frm_register_gender)).setSelection(2);
        pickBirthDate(register, 20);
        pickPicture(register, R.id.img_pic_profile);
        pickPicture(register, R.id.frm_register_add_photo);
        // Glide loads pictures asynchronously; a GlideDrawable on both views shows that each pick
        // reached its view.
        for (int shown : new int[] {R.id.img_pic_profile, R.id.user_profile_cover_photo}) {
            ImageView view = register.findViewById(shown);
            Await.until("the picked picture shown", () -> view.getDrawable() instanceof GlideDrawable);
        }
        done(register);
        // A completed sign-up goes on to MainActivity.
        started(MainActivity.class);
        _User user = (_User) ParseQuery.getQuery(_User.class).whereEqualTo("username", email).getFirst();
        assertEquals("Sally Signup", user.getFullName());
        assertEquals("Female", user.getGender());
        assertEquals("Monash University", user.getUniversity());
        assertEquals("Likes kickons", user.getInfo());
        // Age 20 follows from the date picked 20 years back.
        assertEquals(Integer.valueOf(20), user.getAge());
        assertNotNull(user.getProfilePhoto().getData());
        assertNotNull(user.getCoverPhotos().get(0).getData());
        // Logging in throws unless the typed password was stored with the user.
        ParseUser.logIn(email, Fixtures.PASSWORD);
    }

    @Test
    public void formChecksStopDone() throws Exception {
        // With no user logged in, the form opens for a new sign-up rather than an update.
        ParseUser.logOut();
        SplashLoginTest.clearStarted();
        // Built with no intent, since this test does not go through the start screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = Fixtures.uniqueEmail();
        type(register, R.id.frm_register_lastname, "Checks");
        type(register, R.id.frm_register_email, email);
        type(register, R.id.frm_register_aboume, "About");
        type(register, R.id.frm_register_university, "Monash");
        type(register, R.id.frm_register_password, Fixtures.PASSWORD);
        type(register, R.id.frm_register_confrim_password, Fixtures.PASSWORD);

        // Under 13: the date is refused.
        pickBirthDate(register, 12);
        // The refused date is not kept, so the next Done reports that no date is set.
        assertEquals("Minimum allowed age is 13.", latestError());
        done(register);
        assertEquals("Please select date of birth", latestError());

        // Exactly 13 years back meets the minimum.
        pickBirthDate(register, 13);
        done(register);
        // Each Done reports only the first failing check, in the order date, profile picture,
        // cover photo, then the text fields.
        assertEquals("Please upload profile picture", latestError());

        pickPicture(register, R.id.img_pic_profile);
        done(register);
        assertEquals("Please upload at least one cover photo", latestError());

        // The empty first name is marked, and nobody is signed up.
        pickPicture(register, R.id.frm_register_add_photo);
        done(register);
        // Lets the work Done queued run before the field error is read.
        Await.settle(500);
        assertEquals("Required Field", ((EditText) register.findViewById(R.id.frm_register_firstname)).getError());

        // With the first name, passwords that differ are marked and stop Done too.
        type(register, R.id.frm_register_firstname, "Checks");
        type(register, R.id.frm_register_confrim_password, "other-pass");
        done(register);
        // The longer wait gives any sign-up that Done might start time to reach the server, so the
        // checks below show that none took place.
        Await.settle(2000);
        assertEquals("Passwords do not match", ((EditText) register.findViewById(R.id.frm_register_password)).getError());
        // No next screen, the progress bar hidden again, and no user with this email on the
        // server.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(View.GONE, register.findViewById(R.id.activity_register_prb).getVisibility());
        assertEquals(0, ParseQuery.getQuery(_User.class).whereEqualTo("username", email).count());
    }

    @Test
    public void aCameraPhotoOutlivesTheFormBeingRecreated() throws Exception {
        ParseUser.logOut();
        // The controller is kept so the same form can later be recreated as the system would.
        ActivityController<RegisterActivity> form = Robolectric.buildActivity(RegisterActivity.class).setup();
        form.get().findViewById(R.id.img_pic_profile).performClick();
        // Item 0 of the picture source dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(form.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its photo where it was told; meanwhile the system recreates the form.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Robolectric's content resolver serves these PNG bytes for the output Uri the form put in
        // EXTRA_OUTPUT, as if the camera had written them there.
        shadowOf(form.get().getContentResolver()).registerInputStreamSupplier(
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(photo.toByteArray()));
        // recreate saves the form's state, destroys it and builds a new one; the result goes to
        // the new form, which must still know the output Uri.
        RegisterActivity register = form.recreate().get();
        // The result intent is empty, so the form has to find the photo at the output Uri, not in
        // the result's data.
        shadowOf(register).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        ImageView view = register.findViewById(R.id.img_pic_profile);
        Await.until("the photo shown", () -> view.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void signUpWithFacebook() throws Exception {
        // The stand-in's account starts afresh: a user that an earlier run left on the backend goes.
        Task<ParseUser> earlier = ParseFacebookUtils.logInWithReadPermissionsInBackground(null, null, null);
        // The login runs in the background; its result is read only after the task completes.
        Await.until("the account signed in", earlier::isCompleted);
        // Deleting the user makes the next login a first sign-up, which opens the form.
        earlier.getResult().delete();
        ParseUser.logOut();

        StartActivity start = SplashLoginTest.startScreen();
        start.findViewById(R.id.start_register_facebook).performClick();
        RegisterActivity register = open();
        // The test waits for the form's fields before reading what the account filled in.
        Await.until("the form from the account", () -> register.findViewById(R.id.frm_register_firstname) != null);
        assertEquals("Test", text(register, R.id.frm_register_firstname));
        assertEquals("Kicker", text(register, R.id.frm_register_lastname));
        assertEquals("test.kicker@example.com", text(register, R.id.frm_register_email));
        assertEquals("Male", ((Spinner) register.findViewById(R.id.frm_register_gender)).getSelectedItem());

        type(register, R.id.frm_register_aboume, "From Facebook");
        type(register, R.id.frm_register_university, "Deakin");
        pickBirthDate(register, 30);
        done(register);
        started(MainActivity.class);
        // The user is found by the Facebook id saved with the sign-up.
        _User user = (_User) ParseQuery.getQuery(_User.class).whereEqualTo("facebookId", "100000000000001").getFirst();
        assertEquals("Test Kicker", user.getFullName());
        // A profile photo and one cover photo are saved although this test picked no picture.
        assertNotNull(user.getProfilePhoto().getData());
        assertEquals(1, user.getCoverPhotos().size());

        // The same account again: its profile is complete, so it goes straight to the main screen.
        StartActivity again = SplashLoginTest.startScreen();
        again.findViewById(R.id.start_register_facebook).performClick();
        started(MainActivity.class);
        // The current user is the one signed up above, not a new user.
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
    }
}
