/*
 * Drives the launch screen under Robolectric against a backend: the splash's routing by
 * connectivity, login and profile state, then the email login dialog and the password reset it
 * offers. Each test launches the start activity, acts on its views or dialogs, and then checks
 * either the activity the app starts next or the dialog now showing. Started activities come from
 * the application's single queue. A launch's destination is read by clearing that queue before the
 * launch and then draining it for one class. Dialogs are compared by the joined texts of their
 * views against the same layout inflated on its own.
 */
package com.renrivan.kickon.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;
import com.renrivan.kickon.ui.StartUp.Controllers.StartFragment;
import com.renrivan.kickon.ui.fragment.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Splash routing, email login and password reset, from the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    /**
     * setup() takes the activity through create, start and resume, so whatever the splash does on
     * launch has already begun when this returns.
     */
    static StartActivity launch(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    static StartActivity startScreen() throws Exception {
        // Logged out first, since a logged-in user would be routed away from the start screen.
        ParseUser.logOut();
        // Emptied so that later started(...) calls see only what this launch starts.
        clearStarted();
        StartActivity start = launch(null);
        // Both conditions are awaited because openLoginDialog clicks that button, which must
        // already exist in the start fragment's view.
        Await.until("the start screen", () -> start.getCurrentFragment() instanceof StartFragment
                && start.findViewById(R.id.start_loginwith_KichOn) != null);
        return start;
    }

    /**
     * Waits until the app starts an activity of that class and returns its intent. Robolectric
     * keeps one queue of started activities for the whole app: what came before is passed over.
     */
    static Intent started(Class<?> cls) {
        // A one-slot array lets the lambda keep the match, since a captured local must stay
        // effectively final.
        Intent[] found = new Intent[1];
        Await.until(cls.getSimpleName(), () -> {
            Intent next;
            // Each intent taken from the queue is gone for good. Intents for other classes are
            // dropped, while the loop stops at the first match and leaves any later ones queued.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component, such as an implicit view intent, are passed over.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            // Returning false lets Await try again, and by then the loop drains whatever was
            // started in the meantime.
            return found[0] != null;
        });
        return found[0];
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        // getNextStartedActivity removes the head of the queue, so the empty loop runs until it
        // reports null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The texts on a dialog's screen. */
    static String texts(Dialog dialog) {
        // The decor view spans the whole window, so titles, messages and buttons all count.
        return texts(dialog.getWindow().getDecorView());
    }

    /** The notice's own text, as its layout holds it. */
    static String notice(int layout) {
        // Inflated with no parent, the layout shows only its own texts, so a dialog that adds text
        // around that layout would not match.
        return texts(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null));
    }

    private static String texts(View view) {
        // Each non-editable TextView, buttons included, adds its text and a "|": a title "Oops"
        // above an "OK" button gives "Oops|OK|". EditText is left out so typed input never enters
        // the comparison.
        String out = view instanceof TextView && !(view instanceof EditText) ? ((TextView) view).getText() + "|" : "";
        // Children are walked depth first, in order; for a leaf, the instanceof check ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static Dialog openLoginDialog(StartActivity start, String email, String password) {
        start.findViewById(R.id.start_loginwith_KichOn).performClick();
        // Assumes the click shows the login dialog at once, so that it is the latest dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.login_kickon_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_kickon_password)).setText(password);
        return login;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A Wi-Fi NetworkInfo, marked available, whose detailed and coarse states both follow the
        // flag.
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The same info serves as the active network and as Wi-Fi, and mobile is cleared, so no
        // network reports connected while offline.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    @Test
    public void splashRoutesByUserAndProfile() throws Exception {
        // Offline: the connection notice shows, and the splash goes on once a network is back.
        ParseUser.logOut();
        clearStarted();
        // Set before launch so that the splash's first check finds no network.
        setOnline(false);
        StartActivity offline = launch(null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice must be showing, and it must be the dialog holding the confirm OK button.
        assertTrue(notice.isShowing() && notice.findViewById(R.id.dialog_confrim_ok) != null);
        // After Await.settle(3500) with no network, the splash must still not have reached the
        // start fragment.
        Await.settle(3500);
        assertFalse(offline.getCurrentFragment() instanceof StartFragment);
        setOnline(true);
        // The running activity must notice the network coming back, with no relaunch, and the
        // notice must close.
        Await.until("the start screen once online", () -> offline.getCurrentFragment() instanceof StartFragment);
        assertFalse(notice.isShowing());

        // A returning user whose profile is complete reaches the main screen.
        ParseUser complete = Fixtures.completeUser("Splash", Fixtures.randomPlace());
        ParseUser.logIn(complete.getUsername(), Fixtures.PASSWORD);
        clearStarted();
        launch(null);
        // No assertion follows: the check is that started(...) finds the main activity being
        // started.
        started(MainActivity.class);

        // One whose profile lacks its date of birth and photo goes to registration.
        ParseUser.logOut();
        // This user gets a first name only, with no date of birth and no photo.
        ParseUser partial = new _User();
        partial.setUsername(Fixtures.uniqueEmail());
        partial.setPassword(Fixtures.PASSWORD);
        partial.put("firstName", "Part");
        partial.signUp();
        ParseUser.logIn(partial.getUsername(), Fixtures.PASSWORD);
        launch(null);
        // Registration is opened with its incomplete flag set.
        assertTrue(started(RegisterActivity.class).getBooleanExtra("incomplete_registration", false));

        // A kickon: link opened while logged in keeps its inviter, and the splash routes on.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("kickon://invite?inviterID=inv123&eventID=ev456")));
        // Constants holds the link's inviter and marks the launch as a deep link.
        assertEquals("inv123", Constants.inviterObjectId);
        assertTrue(Constants.isDeeplink);
        assertTrue(started(RegisterActivity.class).getBooleanExtra("incomplete_registration", false));
    }

    @Test
    public void emailLogin() throws Exception {
        ParseUser user = Fixtures.completeUser("Login", Fixtures.randomPlace());
        StartActivity start = startScreen();

        // An empty email with some password: the latest dialog must show exactly the no-email
        // notice.
        openLoginDialog(start, "", "whatever").findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(notice(R.layout.login_kickon_no_email), texts(ShadowDialog.getLatestDialog()));

        // A fresh dialog from the start button, this time with the email but no password.
        Dialog login = openLoginDialog(start, user.getUsername(), "");
        login.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(notice(R.layout.login_kickon_no_password), texts(ShadowDialog.getLatestDialog()));

        ((EditText) login.findViewById(R.id.login_kickon_password)).setText("wrong-password");
        login.findViewById(R.id.dialogButtonOK).performClick();
        // The failure alert is awaited rather than read at once.
        Await.until("the failure notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Login failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // A failed login leaves no current user.
        assertTrue(ParseUser.getCurrentUser() == null);

        ((EditText) login.findViewById(R.id.login_kickon_password)).setText(Fixtures.PASSWORD);
        login.findViewById(R.id.dialogButtonOK).performClick();
        started(MainActivity.class);
        // After login, the current user is the fixture's user.
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void forgotPassword() throws Exception {
        ParseUser user = Fixtures.completeUser("Forgot", Fixtures.randomPlace());
        StartActivity start = startScreen();

        // A malformed email with the forgot button; the notice is awaited because it may come
        // later.
        openLoginDialog(start, "not-an-email", "").findViewById(R.id.dialogButtonForgot).performClick();
        String invalid = notice(R.layout.password_recovery_failed_email_invalid);
        Await.until("the invalid-email notice", () -> invalid.equals(texts(ShadowDialog.getLatestDialog())));

        Dialog login = openLoginDialog(start, user.getEmail(), "");
        login.findViewById(R.id.dialogButtonForgot).performClick();
        String success = notice(R.layout.password_recovery_success);
        Await.until("the success notice", () -> success.equals(texts(ShadowDialog.getLatestDialog())));
        // A successful request closes the login dialog.
        assertFalse(login.isShowing());
        // The path is relative, so the test needs the working directory to hold the stub server's
        // folder.
        File mailLog = new File("stubs/parse-server/.mail/mail.log");
        // The reset counts as sent only once the mail log names the user's address.
        Await.until("the reset mail", () -> mailLog.exists()
                && new String(Files.readAllBytes(mailLog.toPath()), StandardCharsets.UTF_8).contains(user.getEmail()));
    }
}
