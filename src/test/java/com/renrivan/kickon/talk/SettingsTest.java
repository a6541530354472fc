/*
 * Robolectric tests for the settings screen of the main activity. They cover picking a search
 * distance through the selection screen, the contact and share intents, sign-out after a
 * confirmation, and refusing the distance picker when no config is loaded. Setup waits until
 * Config reports a non-empty invite URL, stores 40 as the distance, creates and signs in Ann, and
 * opens the screen from the left menu.
 */
package com.renrivan.kickon.talk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.SelectionActivity;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;
import com.renrivan.kickon.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void settingsOfALoggedInUser() throws Exception {
        // A non-empty invite URL is taken as the sign that the app's config has loaded.
        Await.until("the app's config", () -> !Config.getInstance().getUrlInviteFriend().isEmpty());
        // 40 matches "40 km", index 1 of the offered options, which the picker must preselect.
        AppPrefs.setCustomSearchDistance(40);
        Fixtures.completeUser("Ann", Fixtures.randomPlace());
        main = Talk.openFromLeftMenu(LeftMenuItems.SETTINGS);
    }

    @Test
    public void searchDistanceIsPickedStoredAndShownThenContactShareAndSignOut() throws Exception {
        main.findViewById(R.id.search_distance).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[]{"15 km", "40 km", "120 km"}, pick.getStringArrayExtra("data"));
        assertEquals(1, pick.getIntExtra("selected_position", -1));
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, pick).setup().get();
        ((ListView) selection.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Tapping index 2 ("120 km") sets RESULT_OK on the selection screen.
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The selection's result intent is handed back to the main screen as the reply to the pick
        // request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        assertEquals(120, AppPrefs.getCustomSearchDistance());
        ViewGroup field = (ViewGroup) main.findViewById(R.id.search_distance);
        // Child 1 of the field holds the value text.
        assertEquals("120 km", ((TextView) field.getChildAt(1)).getText().toString());

        main.findViewById(R.id.contact_kickon).performClick();
        // Contact starts a plain-text ACTION_SEND intent.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        main.findViewById(R.id.tell_you_friend).performClick();
        // Tell a friend starts an intent that wraps the share intent in EXTRA_INTENT, and the
        // invite text is read from that inner intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.invite_to_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.sign_out).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.signout_confirmation), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after confirming.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ParseUser.getCurrentUser());
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Sign-out logs the user out, starts StartActivity and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNoConfigLoadedTheDistanceCannotBePicked() {
        // Clearing the "app_prefs" preferences is enough for the screen to treat the config as not
        // loaded.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().clear().commit();
        main.findViewById(R.id.search_distance).performClick();
        assertEquals(main.getString(R.string.not_loaded_config), ShadowToast.getTextOfLatestToast());
        // Only a toast is shown, and nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
