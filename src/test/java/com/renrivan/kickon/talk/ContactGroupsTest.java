/*
 * Robolectric tests for the contact-group list on the main screen and for the screen that edits a
 * group. They cover creating a group from marked contacts, recycled rows showing the right avatar,
 * reloading on a result, search, opening an existing group, and refusing a save before loading
 * finishes or with an empty name. Setup gives Ann two contacts, Bob (who has a photo) and Cid, and
 * one group, "Climbers", that holds only Cid. Setup then opens the list and waits for its single
 * row. Helpers open the edit screen once its two contacts have loaded and find, tap or inspect a
 * contact's row by object id.
 */
package com.renrivan.kickon.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.EditContactGroupActivity;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.adapter.holder.InviteFriendHolder;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {

    private ParseUser bob;
    private ParseUser cid;
    private ParseUser ann;
    /**
     * Set up before each test and shared by both tests.
     */
    private MainActivity main;
    private ListView groups;

    @Before
    public void annWithTwoContactsAndAGroup() throws Exception {
        ParseGeoPoint place = Fixtures.randomPlace();
        bob = Fixtures.completeUser("Bob", place);
        // Only Bob has a photo, so his row can be reused for Cid, who has none.
        Fixtures.profilePhoto(bob);
        cid = Fixtures.completeUser("Cid", place);
        ann = Fixtures.completeUser("Ann", place);
        Talk.row("KOContact", "ownerUser", ann, "associatedUser", bob);
        Talk.row("KOContact", "ownerUser", ann, "associatedUser", cid);
        // The group stores contacts as a list of user id strings.
        Talk.row("KOContactGroup", "name", "Climbers", "ownerID", ann,
                "contacts", Collections.singletonList(cid.getObjectId()));

        main = Talk.openFromLeftMenu(LeftMenuItems.CONTACT_GROUPS);
        groups = (ListView) main.findViewById(R.id.groups);
        Await.until("the groups", () -> groups.getAdapter().getCount() == 1);
    }

    @Test
    public void addsAGroupWithMarkedContactsReloadsSearchesAndOpensARow() throws Exception {
        main.findViewById(R.id.add).performClick();
        // A new group is started without an object_id extra.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertFalse(add.hasExtra("object_id"));
        EditContactGroupActivity edit = openEdit(add);
        // A row that showed Bob's photo, bound again to Cid, who has none, shows the placeholder.
        ListView friends = (ListView) edit.findViewById(R.id.friends);
        // Builds Bob's row fresh so that its view can be recycled below.
        View recycled = friends.getAdapter().getView(row(edit, bob), null, friends);
        ImageView avatar = ((InviteFriendHolder) recycled.getTag()).avatar;
        // The photo loads asynchronously, so the test waits until the drawable is no longer the
        // placeholder resource.
        Await.until("Bob's photo", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.person_icon);
        // Passing the recycled row as convertView rebinds the same holder, so avatar now shows
        // Cid's image.
        friends.getAdapter().getView(row(edit, cid), recycled, friends);
        assertEquals(R.drawable.person_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Only Bob is marked, so the saved group must list Bob alone.
        tapFriend(edit, bob);
        ((EditText) edit.findViewById(R.id.group_name)).setText("Runners");
        // rightHolder of the navigation bar is the Done button.
        edit.getNavigationBar().rightHolder.performClick();
        // The screen finishing is the sign that the save has completed.
        Await.until("the save", edit::isFinishing);
        ParseObject saved = Talk.find("KOContactGroup", "ownerID", ann, "name", "Runners").get(0);
        assertEquals(Collections.singletonList(bob.getObjectId()), saved.getList("contacts"));

        // Delivers RESULT_OK for the add intent to the main screen, which triggers the reload to 2
        // groups.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        Await.until("the reload", () -> groups.getAdapter().getCount() == 2);
        ((SearchView) main.findViewById(R.id.search)).setQuery("clim", false);
        Await.until("the search", () -> groups.getAdapter().getCount() == 1);
        assertEquals("Climbers", groups.getAdapter().getItem(0).toString());

        // Opening an existing group passes the tapped group, so both screens below load Climbers.
        groups.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Done, tapped while the group is still loading, is not taken.
        EditContactGroupActivity early = Robolectric.buildActivity(EditContactGroupActivity.class, open).create().start().get();
        ((EditText) early.findViewById(R.id.group_name)).setText("Early");
        // The screen was only created and started, never resumed.
        early.getNavigationBar().rightHolder.performClick();
        assertFalse(early.isFinishing());
        // A second screen from the same intent, fully set up, shows the stored name and Cid's
        // membership.
        edit = openEdit(open);
        assertEquals("Climbers", ((EditText) edit.findViewById(R.id.group_name)).getText().toString());
        // invitedMark shows a member as VISIBLE and a non-member as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, mark(edit, cid));
        assertEquals(View.INVISIBLE, mark(edit, bob));
    }

    @Test
    public void doneWithAnEmptyNameSavesNothing() throws Exception {
        main.findViewById(R.id.add).performClick();
        EditContactGroupActivity edit = openEdit(shadowOf(main).getNextStartedActivity());
        tapFriend(edit, bob);
        // Done is pressed with a contact marked but no name entered.
        edit.getNavigationBar().rightHolder.performClick();

        assertEquals(edit.getString(R.string.empty_group_name_error), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Leaves time for any asynchronous save before counting, so the group count must still be
        // the 1 from setup.
        Await.settle(500);
        assertEquals(1, Talk.find("KOContactGroup", "ownerID", ann).size());
        // No result is set, so the list screen has nothing to reload.
        assertNull(shadowOf(edit).getResultIntent());
    }

    private static EditContactGroupActivity openEdit(Intent intent) {
        EditContactGroupActivity edit = Robolectric.buildActivity(EditContactGroupActivity.class, intent).setup().get();
        ListView friends = (ListView) edit.findViewById(R.id.friends);
        // Both of Ann's contacts must be listed before a row can be looked up.
        Await.until("the contacts", () -> friends.getAdapter().getCount() == 2);
        return edit;
    }

    /** The row of that contact in the group's screen. */
    private static int row(EditContactGroupActivity edit, ParseUser user) {
        ListView friends = (ListView) edit.findViewById(R.id.friends);
        int i = 0;
        // Finds the position by comparing object ids instead of assuming a contact order.
        while (!((_User) friends.getAdapter().getItem(i)).getObjectId().equals(user.getObjectId())) {
            i++;
        }
        return i;
    }

    private static void tapFriend(EditContactGroupActivity edit, ParseUser user) {
        ((ListView) edit.findViewById(R.id.friends)).performItemClick(null, row(edit, user), 0);
    }

    private static int mark(EditContactGroupActivity edit, ParseUser user) {
        ListView friends = (ListView) edit.findViewById(R.id.friends);
        // A fresh row for the contact exposes the holder whose mark visibility is returned.
        return ((InviteFriendHolder) friends.getAdapter().getView(row(edit, user), null, friends).getTag())
                .invitedMark.getVisibility();
    }
}
