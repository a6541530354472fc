/*
 * Drives the owner's manage-kickers screen end to end. Three kickers get rows on a kickon three
 * days ahead: two approved and one only asking. The screen is reached by tapping the manage button
 * on the kickon page opened from the right menu's YOUR group. The single test checks that only the
 * approved two are listed, that a recycled row drops a loaded photo, and that search filters and
 * then restores the list. It also checks that deleting in edit mode rejects a kicker on the
 * server, and which extras the chat, invite and scan buttons put on the intents they start.
 */
package com.renrivan.kickon.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.ManageKickonActivity;
import com.renrivan.kickon.activity.ScanKicketActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageKickonTest extends OwnerTest {

    @Test
    public void manageListsApprovedKickersRejectsOneAndOpensChatsInvitesAndScan() throws Exception {
        ParseUser anna = kicker("Anna");
        ParseUser boris = kicker("Boris");
        Fixtures.profilePhoto(boris);
        ParseUser asking = kicker("Asking");
        // Made after the kickers so the owner is the user logged in when the screens open; 3 days
        // ahead makes it an upcoming kickon under YOUR.
        ownerWithEvent(3);
        row(anna, 1, 1);
        row(boris, 1, 1);
        // organiserState 0 marks a kicker who asked but was not approved; he stays out of the
        // list, so the count awaited below is 2.
        row(asking, 0, 1);

        final ManageKickonActivity manage = click(openFromRightMenu(RightMenuGroups.YOUR), R.id.manage_kickers,
                ManageKickonActivity.class);
        final ListView list = manage.messages;
        Await.until("the approved kickers", () -> list.getCount() == 2);
        // Boris's row, once his photo shows, bound again to Anna, who has none, shows the placeholder.
        View recycled = list.getAdapter().getView("Boris Tester".equals(name(list, 0)) ? 0 : 1, null, list);
        ImageView avatar = (ImageView) recycled.findViewById(R.id.avatar);
        // The photo loads asynchronously, so poll until the avatar's drawable is no longer built
        // from the placeholder resource.
        Await.until("Boris's photo", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.person_icon);
        // Passing the recycled view as convertView rebinds it to Anna; positions are found by name
        // because the test does not fix the list order.
        list.getAdapter().getView("Anna Tester".equals(name(list, 0)) ? 0 : 1, recycled, list);
        assertEquals(R.drawable.person_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // false only sets the text without submitting; "ann" matches Anna alone.
        manage.search.setQuery("ann", false);
        Await.until("the search", () -> list.getCount() == 1);
        assertEquals("Anna Tester", name(list, 0));
        manage.search.setQuery("", false);
        Await.until("the whole list", () -> list.getCount() == 2);

        manage.findViewById(R.id.edit).performClick();
        // Looked up again by name, since the order can change after the search is cleared.
        int borisAt = "Boris Tester".equals(name(list, 0)) ? 0 : 1;
        View borisRow = list.getAdapter().getView(borisAt, null, list);
        assertEquals(View.VISIBLE, borisRow.findViewById(R.id.delete).getVisibility());
        borisRow.findViewById(R.id.delete).performClick();
        // The row leaves the list at once, before the server save that the next wait checks.
        assertEquals(1, list.getCount());
        assertEquals("Anna Tester", name(list, 0));
        // organiserState 2 is what a rejection stores on the kicker's KOAttendee row.
        Await.until("Boris rejected", () -> rowOf(boris).getInt("organiserState") == 2);

        // Anna is the only row left, so position 0 is hers and her chat opens with her id as
        // idSender.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = started(manage, ShowMessageActivity.class);
        assertEquals(anna.getObjectId(), chat.getStringExtra("idSender"));
        assertEquals("Anna Tester", chat.getStringExtra("title"));

        // Tell-all opens a chat for the whole kickon, keyed by idEvent rather than a sender.
        manage.findViewById(R.id.tell_all).performClick();
        Intent all = started(manage, ShowMessageActivity.class);
        assertEquals(event.getObjectId(), all.getStringExtra("idEvent"));
        assertEquals(event.getString("eventName"), all.getStringExtra("title"));

        manage.findViewById(R.id.invite_kickers).performClick();
        Intent kickers = started(manage, InviteFriendsActivity.class);
        assertEquals(event.getObjectId(), kickers.getStringExtra("object_id"));
        // Inviting kickers and inviting hosts start the same screen; only the hosts button adds
        // isHosts, with the value "yes".
        assertFalse(kickers.hasExtra("isHosts"));
        manage.findViewById(R.id.invite_hosts).performClick();
        assertEquals("yes", started(manage, InviteFriendsActivity.class).getStringExtra("isHosts"));

        manage.findViewById(R.id.scan_kicket).performClick();
        started(manage, ScanKicketActivity.class);
    }

    /**
     * Binds a fresh row (null convertView) so the name read reflects the adapter's data, not a
     * recycled view.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
