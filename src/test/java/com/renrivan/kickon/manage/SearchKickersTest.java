/*
 * Tests the swipe deck that finds kickers for an upcoming kickon, and the attendee queries beneath
 * it. The first test opens the deck from the YOUR group with Kim and Lev, Lev having asked to
 * come. It checks the top card's fields, reports the card through a dialog and a
 * started-for-result intent, and accepts the card, waiting for the approved row and for a push
 * line in the local Parse server's log. It then declines the next card and expects the empty text.
 * The second test calls KOAttendeeQueries methods directly and collects each callback's answer
 * into one list, in call order. The third checks that the nearby-kickers query leaves out the
 * event's owner.
 */
package com.renrivan.kickon.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.SearchKickersActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchKickersTest extends OwnerTest {

    /**
     * Relative path to the log written by the stub Parse server's push handler; the push wait
     * reads the whole file on each poll.
     */
    private static final File PUSH_LOG = new File("stubs/parse-server/.push/push.log");

    private SearchKickersActivity search;
    /**
     * Maps a card's displayed name to its user, since the test does not fix which kicker's card
     * comes first.
     */
    private final Map<String, ParseUser> byName = new HashMap<>();

    @Test
    public void swipingReportsApprovesWithAPushRejectsAndEndsEmpty() throws Exception {
        ParseUser lev = kicker("Lev");
        byName.put("Kim Tester", kicker("Kim"));
        byName.put("Lev Tester", lev);
        ownerWithEvent(3);
        row(lev, 0, 1); // Lev has asked to come: his card has the mark
        openSearch();

        View card = topCard();
        ParseUser first = byName.get(text(card, R.id.name));
        // Only a kicker who has asked to come shows the accept mark; the others keep it INVISIBLE,
        // not GONE.
        assertEquals(first == lev ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.accept_mark).getVisibility());
        assertTrue(text(card, R.id.age).startsWith("Female"));
        assertEquals("Melbourne University", text(card, R.id.university));
        // Kickers start with no ratings or contacts, and every kicker is made at the test's place,
        // so rating and distance read 0.0.
        assertEquals("0.0", text(card, R.id.rating));
        assertEquals("0.0", text(card, R.id.distance));
        assertEquals("0", text(card, R.id.contacts));

        card.findViewById(R.id.report).performClick();
        Await.settle(200);
        // The report dialog is found by its class's full name, while the info dialog later is
        // tagged with the simple name.
        dialog(ReportDialog.class.getName()).getView().findViewById(R.id.report).performClick();
        ShadowActivity.IntentForResult report = shadowOf(search).getNextStartedActivityForResult();
        assertEquals("Kicker Reported", report.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(report.intent.getStringExtra(Intent.EXTRA_TEXT).contains(text(card, R.id.name)));
        // Feeding RESULT_OK back for the report intent is what brings up the info dialog.
        shadowOf(search).receiveResult(report.intent, Activity.RESULT_OK, null);
        Await.settle(200);
        assertTrue(dialog(InfoDialog.class.getSimpleName()).isAdded());

        // This device is the first kicker's: the approval's push reaches it.
        ParseInstallation device = ParseInstallation.getCurrentInstallation();
        // Links this installation to the first kicker, so the push sent on approval targets a
        // device the stub server can log.
        device.put("user", first);
        device.save();
        card.findViewById(R.id.accept).performClick();
        // rowOf returns null until a row exists; Kim has none before accepting, while Lev's
        // existing row changes from 0 to 1.
        Await.until("the approval", () -> rowOf(first) != null && rowOf(first).getInt("organiserState") == 1);
        final String rowId = rowOf(first).getObjectId();
        // (?s) lets .* cross lines, while [^\n]* keeps the push type, the row id and the userId on
        // one log line, in that order.
        Await.until("the push", () -> new String(Files.readAllBytes(PUSH_LOG.toPath()), "UTF-8")
                .matches("(?s).*\"attendee-updated\"[^\\n]*\"evt__a_id\":\"" + rowId + "\"[^\\n]*\"userId\":\""
                        + first.getObjectId() + "\".*"));

        ParseUser second = byName.get(text(topCard(), R.id.name));
        // The accepted card is gone, so the new top card must be the other kicker.
        assertTrue(second != first);
        assertEquals(second == lev ? View.VISIBLE : View.INVISIBLE, topCard().findViewById(R.id.accept_mark).getVisibility());
        topCard().findViewById(R.id.decline).performClick();
        // Declining stores organiserState 2; after this last card the empty text shows.
        Await.until("the rejection", () -> rowOf(second) != null && rowOf(second).getInt("organiserState") == 2);
        Await.until("no kickers left", () -> search.emptyText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theAttendeeQueriesApproveInviteAndListTheEventsRequesters() throws Exception {
        ParseUser kim = kicker("Kim");
        ParseUser lev = kicker("Lev");
        ParseUser max = kicker("Max");
        ownerWithEvent(3);
        // Max's requester row belongs to a different, new event, so this event's requester list
        // must not count it.
        Attendee.createAttendee((_User) max, (Event) ParseObject.create("KOEvent"), 0, 1, false, false).save();
        List<Object> answers = new ArrayList<>();

        KOAttendeeQueries.checkAndCreateAnAttendeeInviteKicker(kim, event, answer(answers));
        Await.until("the approval", () -> answers.size() == 1);
        // The invite answers "1" and stores the row already approved.
        assertEquals("1", answers.get(0));
        assertEquals(1, rowOf(kim).getInt("organiserState"));
        KOAttendeeQueries.createAnAttendeeInviterKicker(lev, event);
        Await.until("Lev as an owner", () -> rowOf(lev) != null && rowOf(lev).getBoolean("isOwner"));
        KOAttendeeQueries.createAnAttendee(max, event); // a like, without isOwner or isPlanner
        Await.until("Max's like", () -> rowOf(max) != null);
        KOAttendeeQueries.createAnAttendeeWithSendNotification(event, max, true, owner, false, answer(answers));
        Await.until("Max as a planner", () -> answers.size() == 2 && rowOf(max).getBoolean("isPlanner"));

        // answers fills in call order, so this call's answer is at index 2 and the unknown event's
        // answer at index 3.
        KOAttendeeQueries.getUserIsRequester(event, answer(answers));
        Await.until("the requesters", () -> answers.size() == 3);
        assertEquals(2, ((List<?>) answers.get(2)).size()); // the owner and Max
        KOAttendeeQueries.getAttendingByEventID("noSuchEvent", answer(answers));
        // Both arguments are null for an unknown event, so answer() adds null.
        Await.until("no attendees of an unknown event", () -> answers.size() == 4 && answers.get(3) == null);
    }

    @Test
    public void kickersNearTheOwnerLeaveOutTheEventsOwnerBesideARowWithoutAUser() throws Exception {
        ParseUser kim = kicker("Kim");
        ownerWithEvent(3);
        // A row with no attendingUser, which the nearby query must tolerate.
        ParseObject userless = ParseObject.create("KOAttendee");
        userless.put("event", event);
        userless.put("organiserState", 1);
        userless.save();

        // Within 1.0 km of the event; the owner is made at the same place, yet only Kim comes
        // back.
        List<ParseObject> near = _User.getKickersNearWithKM(1.0, event).find();
        assertEquals(1, near.size());
        assertEquals(kim.getObjectId(), near.get(0).getObjectId());
    }

    /** A callback that adds its answer, the response or else the first argument, to answers. */
    private static <X> CallBackFromParse<Object, X> answer(List<Object> answers) {
        return new CallBackFromParse<Object, X>() {
            @Override
            public void done(Object request, X response) {
                // The response wins; with a null response the first argument, an error or a
                // result, is added, and null when both are null.
                answers.add(response != null ? response : request);
            }
        };
    }

    private void openSearch() {
        search = click(openFromRightMenu(RightMenuGroups.YOUR), R.id.search_kickers, SearchKickersActivity.class);
        // The deck fills asynchronously; the first card marks the screen as ready.
        Await.until("a kicker card", () -> topCard() != null);
    }

    private View topCard() {
        ViewGroup deck = (ViewGroup) search.findViewById(R.id.container);
        // The container's first child holds the cards, and its first child is the card the test
        // acts on; either being empty yields null.
        ViewGroup cards = deck.getChildCount() == 0 ? null : (ViewGroup) deck.getChildAt(0);
        return cards == null || cards.getChildCount() == 0 ? null : cards.getChildAt(0);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
