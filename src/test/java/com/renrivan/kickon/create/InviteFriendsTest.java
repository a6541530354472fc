/*
 * Drives the invite screen for a stored event against the backend: selecting contacts, a contact
 * group or hosts. For each invitee it checks the KOAttendee row and the push data the stub server
 * logs. setUp makes two invitable users with installations, the current user and a next-day event,
 * then waits for the config's invitation URL. Each test saves contacts or a group, opens the
 * screen through open(...), taps rows by name and presses the header button. awaitPush then reads
 * the push log for the user and the event.
 */
package com.renrivan.kickon.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Inviting contacts, contact groups or hosts to a kickon. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    private final ParseGeoPoint place = Fixtures.randomPlace();
    private ParseUser fern;
    private ParseUser gus;
    private ParseUser me;
    private ParseObject event;

    @Before
    public void setUp() throws Exception {
        fern = Fixtures.completeUser("Fern", place);
        // An installation gives the user a target for the push that awaitPush reads back.
        Fixtures.installation(fern);
        gus = Fixtures.completeUser("Gus", place);
        Fixtures.installation(gus);
        me = Fixtures.completeUser("Olive", place);
        event = ParseObject.create("KOEvent");
        event.put("eventName", "Picnic");
        event.put("date", new Date(System.currentTimeMillis() + 86400000L));
        event.put("location", place);
        event.save();
        // The invite test clears this config and expects nothing to be sent without it, so the
        // tests wait until it is loaded.
        Await.until("the config", () -> !Config.getInstance().getUrlInviteFriend().isEmpty());
    }

    @Test
    public void invitingSelectedContactsMakesThemAttendeesAndPushesTheInvitation() throws Exception {
        contact(fern);
        contact(gus);
        InviteFriendsActivity screen = open(null);
        ListView list = screen.findViewById(R.id.invite_friend_list_invites);
        // Two visible rows are expected, one per saved contact.
        Await.until("the contacts", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        // The address book shares the invitation by SMS.
        screen.findViewById(R.id.btn_create_invite_friend_addressbook).performClick();
        // The address book button starts a share intent of the SMS type.
        assertEquals("vnd.android-dir/mms-sms", shadowOf(screen).getNextStartedActivity().getType());

        ((SearchView) screen.findViewById(R.id.invite_friend_search_list_friend)).setQuery("FER", false);
        Await.until("the search", () -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        tap(list, "Fern Tester");
        // The header button shows the selection count.
        assertEquals("Invite(1)", text(screen, R.id.header_right_btn));

        // Without the config's invitation URL nothing is sent.
        Field cached = Config.class.getDeclaredField("instance");
        cached.setAccessible(true);
        Object loaded = cached.get(null);
        cached.set(null, null);
        try {
            screen.findViewById(R.id.header_right_btn).performClick();
        } finally {
            cached.set(null, loaded);
        }
        // With no config, the screen shows the offline toast and stays open.
        assertEquals(screen.getString(R.string.invite_is_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.header_right_btn).performClick();
        assertTrue(screen.isFinishing());
        // With the config back, the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Await.until("Fern's attendee row", () -> invited(fern).count() == 1);
        ParseObject row = invited(fern).getFirst();
        // An invited row gets organiserState 1, requesterState 0 and no owner flag; the unselected
        // contact gets no row.
        assertEquals(1, row.getInt("organiserState"));
        assertEquals(0, row.getInt("requesterState"));
        assertFalse(row.getBoolean("isOwner"));
        assertEquals(0, invited(gus).count());
        JSONObject push = awaitPush(fern);
        assertEquals("acticon_invited", push.getString("action"));
        assertTrue(push.getString("alert"), push.getString("alert").startsWith("You have been invited to Olive Tester's KickOn 'Picnic'"));
        // The push URL carries the inviter's and the event's ids.
        assertTrue(push.getString("url").endsWith("?inviterID=" + me.getObjectId() + "&eventID=" + event.getObjectId() + "&isOwner=true"));
    }

    @Test
    public void aGroupInvitesEachOfItsMembers() throws Exception {
        ParseObject group = ParseObject.create("KOContactGroup");
        group.put("name", "Team");
        group.put("ownerID", me);
        // The group holds its members' object ids, not user pointers.
        group.put("contacts", Arrays.asList(fern.getObjectId(), gus.getObjectId()));
        group.save();
        InviteFriendsActivity screen = open(null);
        ListView list = screen.findViewById(R.id.invite_friend_list_invites);
        // The group shows as a single row.
        Await.until("the group", () -> list.getChildCount() == 1);
        tap(list, "Team");
        screen.findViewById(R.id.header_right_btn).performClick();

        Await.until("both members' rows", () -> invited(fern).count() == 1 && invited(gus).count() == 1);
        assertEquals("acticon_invited", awaitPush(gus).getString("action"));
    }

    @Test
    public void hostsModeInvitesAsHosts() throws Exception {
        contact(fern);
        // Any non-null value is passed as the isHosts extra; here "yes" is passed.
        InviteFriendsActivity screen = open("yes");
        assertEquals("Invite Hosts", text(screen, R.id.header_text));
        // The hosts screen hides the bottom frame.
        assertFalse(screen.findViewById(R.id.framelayoutbottom).isShown());
        ListView list = screen.findViewById(R.id.invite_friend_list_invites);
        Await.until("the contacts", () -> list.getChildCount() == 1);
        tap(list, "Fern Tester");
        screen.findViewById(R.id.header_right_btn).performClick();

        Await.until("Fern's attendee row", () -> invited(fern).count() == 1);
        assertEquals("acticon_invitedHost", awaitPush(fern).getString("action"));
    }

    private InviteFriendsActivity open(String hosts) {
        Intent intent = new Intent().putExtra("object_id", event.getObjectId()).putExtra("title", "Picnic");
        if (hosts != null) intent.putExtra("isHosts", hosts);
        // Cleared before each build, so the static holds no event object from an earlier screen.
        InviteFriendsActivity.mKOEventObject = null;
        return Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
    }

    private void contact(ParseUser user) throws Exception {
        ParseObject contact = ParseObject.create("KOContact");
        contact.put("ownerUser", me);
        contact.put("associatedUser", user);
        contact.save();
    }

    private ParseQuery<ParseObject> invited(ParseUser user) {
        return ParseQuery.getQuery("KOAttendee").whereEqualTo("event", event).whereEqualTo("attendingUser", user);
    }

    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.invite_friend_txtname)).getText().toString())) {
                // Only attached children are searched, so the position counts from the first
                // visible row.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The push the backend recorded for the user's installation. */
    private JSONObject awaitPush(ParseUser user) {
        final List<JSONObject> found = new ArrayList<>();
        Await.until("a push to " + user.getString("firstName"), () -> {
            // Each log line is read as one JSON record holding a data object.
            for (String line : Files.readAllLines(Paths.get("stubs/parse-server/.push/push.log"))) {
                JSONObject data = new JSONObject(line).getJSONObject("data");
                // A line matches on its raw userId text and on a data URL that names this event.
                if (line.contains("\"userId\":\"" + user.getObjectId() + "\"")
                        && data.optString("url").contains("eventID=" + event.getObjectId())) {
                    found.add(data);
                }
            }
            return !found.isEmpty();
        });
        // The first matching push is returned.
        return found.get(0);
    }
}
