/*
 * Robolectric tests of MainActivity as a logged-in user starts it. They cover linking the
 * installation to the user, logging out a blocked user, opening each left-menu screen, and the
 * policy dialog that comes before creating a kickon. The package-level helpers, also used by
 * KickonCardsTest, walk the fragment tree: the activity's container holds KickonsFragment, and
 * that fragment's own child container holds either the search status fragment or the swipe deck.
 * masterGet reads the Parse server's REST API with the master key, to check server rows the client
 * SDK does not expose. setUp places the device's GPS fix before each test, and each test then
 * saves its user before building the activity.
 */
package com.renrivan.kickon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.NewKickonActivity;
import com.renrivan.kickon.fragment.ContactGroupsFragment;
import com.renrivan.kickon.fragment.KickonsFragment;
import com.renrivan.kickon.fragment.MessagesFragment;
import com.renrivan.kickon.fragment.SearchKickonFragment;
import com.renrivan.kickon.fragment.SettingsFragment;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;
import com.renrivan.kickon.ui.ProfileShow.Controllers.ProfileActivity;
import com.renrivan.kickon.ui.dialog.PolicyDialog;
import com.renrivan.kickon.ui.fragment.ScanKicketFragment;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

/** The main screen as a logged-in user meets it: start, left menu, and the policy before organizing. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A fresh random place per test, used both for the device fix and for the saved user.
     */
    private ParseGeoPoint place;

    @Before
    public void setUp() {
        place = Fixtures.randomPlace();
        deviceAt(place);
    }

    /** The device's GPS is on and reports this place. */
    static void deviceAt(ParseGeoPoint place) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The provider is enabled before the fix is simulated, so the app can get a location from
        // it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(place.getLatitude());
        here.setLongitude(place.getLongitude());
        // The fix is stamped with the current time, so it reads as a current location.
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    static Fragment shownIn(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Fragment kickonsChild(MainActivity activity) {
        Fragment kickons = shownIn(activity);
        // The child lookup uses R.id.container in KickonsFragment's own child manager, not the
        // activity's; it returns null when another screen is shown.
        return kickons instanceof KickonsFragment ? kickons.getChildFragmentManager().findFragmentById(R.id.container) : null;
    }

    static String status(MainActivity activity) {
        Fragment child = kickonsChild(activity);
        // Null unless the search fragment is shown and inflated, so pollers can wait on it without
        // a NullPointerException.
        return child instanceof SearchKickonFragment && child.getView() != null
                ? ((SearchKickonFragment) child).status.getText().toString() : null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String masterGet(String path) throws Exception {
        // Sends the app id and master key headers and returns the whole response body decoded as
        // UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        connection.setRequestProperty("X-Parse-Application-Id", "kickon-app-id");
        connection.setRequestProperty("X-Parse-Master-Key", "kickon-master-key");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void mainLinksTheInstallationAndLogsOutABlockedUser() throws Exception {
        ParseUser user = Fixtures.completeUser("Ann", place);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shownIn(activity) instanceof KickonsFragment);
        // A JSON where-clause matching this device's installation id, URL-encoded for the query
        // string.
        String where = Uri.encode("{\"installationId\":\"" + ParseInstallation.getCurrentInstallation().getInstallationId() + "\"}");
        // Linking happens asynchronously after start, so this polls until the installation row
        // carries the user's objectId.
        Await.until("the installation linked to the user",
                () -> masterGet("installations?where=" + where).contains("\"objectId\":\"" + user.getObjectId() + "\""));

        // Flags the user as blocked on the server; the next MainActivity create is expected to log
        // out and kill the process.
        user.put("nonAllowLogin", true);
        user.save();
        try {
            Robolectric.buildActivity(MainActivity.class).create();
        } catch (NullPointerException ignored) {
            // On a device the process is gone by now; Robolectric's killProcess only records it.
        }
        // Robolectric only records the kill, so the test checks the record and that no current
        // user remains.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void leftMenuOpensEachScreen() throws Exception {
        Fixtures.completeUser("Ben", place);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        clickLeftMenu(activity, LeftMenuItems.PROFILE);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickLeftMenu(activity, LeftMenuItems.INVITE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("www.app.example/download"));
        // New kickon shows the policy dialog first; it is dismissed so the later menu clicks are
        // not blocked by it.
        clickLeftMenu(activity, LeftMenuItems.NEW_KICKON);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PolicyDialog.class.getName()) instanceof PolicyDialog);
        ((PolicyDialog) activity.getSupportFragmentManager().findFragmentByTag(PolicyDialog.class.getName())).dismiss();

        // Item and expected fragment pairs; KICKONS is last, so the walk ends back on the start
        // screen.
        Object[][] screens = {{LeftMenuItems.MESSAGES, MessagesFragment.class},
                {LeftMenuItems.CONTACT_GROUPS, ContactGroupsFragment.class}, {LeftMenuItems.SETTINGS, SettingsFragment.class},
                {LeftMenuItems.SCAN_KICKET, ScanKicketFragment.class}, {LeftMenuItems.KICKONS, KickonsFragment.class}};
        for (Object[] screen : screens) {
            clickLeftMenu(activity, (LeftMenuItems) screen[0]);
            // The item's name serves as the failure message, so a mismatch shows which row opened
            // the wrong screen.
            assertEquals(screen[0].toString(), screen[1], shownIn(activity).getClass());
        }
    }

    /** Opens the left menu from the bar's left button and taps the item's row; the menu closes. */
    private static void clickLeftMenu(MainActivity activity, LeftMenuItems item) {
        activity.getNavigationBar().leftHolder.performClick();
        assertTrue(activity.getNavigationMenu().isShowMenu());
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame).getView();
        int position = item.getIndex();
        // The row view is built from the adapter because performItemClick needs one;
        // item.getIndex() is used as the list position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // Idles the main looper past the menu's 50 ms close delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the menu closes after 50 ms
        assertTrue(!activity.getNavigationMenu().isShowMenu());
    }

    @Test
    public void nothingNearThenOrganizeAsksThePolicyBeforeNewKickon() throws Exception {
        Fixtures.completeUser("Cat", place);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String none = activity.getString(R.string.no_kickons);
        // With only Cat near the device, the search finds nothing and shows the no_kickons status.
        Await.until("the empty search", () -> none.equals(status(activity)));

        // The organize button sits on the search fragment shown for an empty result.
        kickonsChild(activity).getView().findViewById(R.id.organize).performClick();
        Await.settle(100);
        // Here the policy dialog lives in KickonsFragment's child manager, not in the activity's
        // manager as when opened from the left menu.
        PolicyDialog policy = (PolicyDialog) shownIn(activity).getChildFragmentManager().findFragmentByTag(PolicyDialog.class.getName());
        // The policy and terms links each open a dialog; after each click the latest dialog's
        // title is checked.
        policy.getView().findViewById(R.id.policy).performClick();
        Await.settle(100);
        assertEquals(activity.getString(R.string.privacy_policy_title), text(ShadowDialog.getLatestDialog(), R.id.title));
        policy.getView().findViewById(R.id.terms).performClick();
        Await.settle(100);
        assertEquals(activity.getString(R.string.service_terms_title), text(ShadowDialog.getLatestDialog(), R.id.title));

        policy.getView().findViewById(R.id.agree).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewKickonActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a real NewKickonActivity to check that it hosts
        // NewKickOnFragment.
        Activity create = Robolectric.buildActivity(NewKickonActivity.class, next).setup().get();
        assertTrue(((NewKickonActivity) create).getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewKickOnFragment);
    }
}
