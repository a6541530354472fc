/*
 * Drives two profile flows against the backend. The first saves a complete user with one cover
 * photo, opens the left menu in MainActivity and its first item to reach ProfileActivity, checks
 * the fields shown, then opens the edit form, changes the about text and saves it. The second
 * views one user's profile while another is logged in, reports it, and returns the mail result to
 * reach a confirmation dialog. Activities started by clicks are not run by Robolectric, so each
 * one is built from the intent that SplashLoginTest.started hands back.
 */
package com.renrivan.kickon.account;

import static com.renrivan.kickon.account.SignUpTest.text;
import static com.renrivan.kickon.account.SplashLoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.ProfileShow.Controllers.ProfileActivity;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** One's own profile from the left menu and its edit; another kicker's profile and its report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The image bytes uploaded as the first test's cover photo.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN4kKCAFTEMLQkAksZYAaMB5tAAAAAASUVORK5CYII=", 0);

    /**
     * Finds a dialog by the fragment tag equal to its class's full name; it returns null until
     * such a fragment is attached, which callers poll for.
     */
    static DialogFragment dialog(FragmentActivity activity, Class<?> cls) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    @Test
    public void ownProfileFromTheMenuAndItsEdit() throws Exception {
        _User me = (_User) Fixtures.completeUser("Prue", Fixtures.randomPlace());
        ParseFile cover = new ParseFile("cover.png", PNG);
        // Uploaded on its own before being set on the user, so the profile's pager has one stored
        // cover to show.
        cover.save();
        me.setCoverPhotos(Collections.singletonList(cover));
        me.save();
        SplashLoginTest.clearStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The right holder opens the left menu; its list is the first child of the menu frame, and
        // item 0 leads to one's own profile.
        main.getNavigationBar().leftHolder.performClick();
        ViewGroup frame = (ViewGroup) main.getWindow().getDecorView().findViewById(R.id.left_menu_frame);
        ListView menu = (ListView) frame.getChildAt(0);
        menu.performItemClick(null, 0, 0);
        // The intent the menu click started is built here into a real ProfileActivity.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup().get();
        assertEquals("Prue Tester", text(profile, R.id.frm_profile_name));
        // Age 25 comes from the fixture's birth date, set 25 years before today.
        assertEquals("Female, 25", text(profile, R.id.frm_profile_age));
        assertEquals("Melbourne University", text(profile, R.id.frm_profile_unisversity));
        assertEquals("About Prue", text(profile, R.id.fragment_profile_txtInfo));
        // Nobody has rated this new user, and the rating reads 0.
        assertEquals("0", text(profile, R.id.frm_profile_rating));
        // One page, for the single cover photo saved above.
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.fragment_profile_pager)).getAdapter().getCount());
        // On one's own profile the report button is not visible; the second test uses it on
        // another kicker's.
        assertTrue(profile.findViewById(R.id.report).getVisibility() != View.VISIBLE);

        // On one's own profile the navigation bar's right holder opens the edit form.
        profile.getNavigationBar().rightHolder.performClick();
        RegisterActivity edit = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        // Opened by a logged-in user, the form is titled for an update and filled from that user.
        assertEquals("Update Profile", text(edit, R.id.tv_name));
        assertEquals("About Prue", text(edit, R.id.frm_register_aboume));
        ((TextView) edit.findViewById(R.id.frm_register_aboume)).setText("Edited about");
        edit.getNavigationBar().rightHolder.performClick();
        // Saving runs in the background, and the form finishes itself only once it is done, so the
        // test polls isFinishing.
        Await.until("the edit saved", edit::isFinishing);

        // Saved on the server, and the password still works.
        ParseUser.logOut();
        // A fresh login loads the user from the server, so the check below reads what was saved,
        // not the local object.
        _User again = (_User) ParseUser.logIn(me.getUsername(), Fixtures.PASSWORD);
        assertEquals("Edited about", again.getInfo());
    }

    @Test
    public void anotherKickersProfileIsReported() throws Exception {
        // Ollie is the kicker viewed; signing up Rita afterwards logs Ollie out, leaving Rita as
        // the current user who reports.
        _User other = (_User) Fixtures.completeUser("Ollie", Fixtures.randomPlace());
        Fixtures.completeUser("Rita", Fixtures.randomPlace());
        // The profile to show is chosen by the user id extra alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewedDetailsKickerActivity.class)
                .putExtra(ProfileActivity.ARG_USER_ID, other.getObjectId());
        ViewedDetailsKickerActivity view = Robolectric.buildActivity(ViewedDetailsKickerActivity.class, intent).setup().get();
        // The profile is fetched after setup, so the test waits for the name to appear.
        Await.until("the kicker's profile", () -> "Ollie Tester".equals(text(view, R.id.frm_profile_name)));

        // The profile's report button opens ReportDialog, and the dialog's own report button sends
        // the report.
        view.findViewById(R.id.report).performClick();
        Await.until("the report dialog", () -> dialog(view, ReportDialog.class) != null);
        dialog(view, ReportDialog.class).getDialog().findViewById(R.id.report).performClick();
        Await.settle(100);

        // The report is sent through an activity started for result, whose intent carries the mail
        // intent in EXTRA_INTENT.
        org.robolectric.shadows.ShadowActivity.IntentForResult mail = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(1000, mail.requestCode);
        Intent send = mail.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Kicker Reported", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body names the reported kicker by full name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ollie Tester"));

        // Returning RESULT_OK with the same intent, as the mail app would, makes the screen show
        // its InfoDialog.
        shadowOf(view).receiveResult(mail.intent, Activity.RESULT_OK, null);
        Await.until("the confirmation", () -> dialog(view, InfoDialog.class) != null);
        TextView title = (TextView) dialog(view, InfoDialog.class).getDialog().findViewById(R.id.title);
        assertEquals(view.getString(R.string.report_kicker_confirmation_title), title.getText().toString());
    }
}
