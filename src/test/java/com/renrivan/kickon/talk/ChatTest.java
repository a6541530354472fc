/*
 * Robolectric tests for the messages list, the two chat screens and the activity that opens a
 * tapped push, run against rows created through Talk and Fixtures. Each test starts with Bob and
 * Ann as attendees of one party at one shared place. The assertions expect Ann, the last user
 * created, to be signed in. The tests write rows, open activities, wait with Await.until for the
 * asynchronous loads, and then check adapters, stored rows and sent pushes. The helpers read and
 * tap rows of the expandable list, read the intent an activity started, and route a push's OPEN
 * broadcast to the receiver the manifest declares for it.
 */
package com.renrivan.kickon.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.message.Message;
import com.renrivan.kickon.client.UserNotification;
import com.renrivan.kickon.fragment.AttendingKickonFragment;
import com.renrivan.kickon.ui.activity.RespondToPushActivity;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The messages list, the chat screen, and the pushes that open them. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * A single place is shared by every user and by the event.
     */
    private final ParseGeoPoint place = Fixtures.randomPlace();
    /**
     * Builds the intents and answers the package-manager query for broadcast receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ParseUser bob;
    private ParseUser ann;
    private ParseObject party;
    private ParseObject annAttends;

    @Before
    public void annAndBobAtBobsParty() throws Exception {
        // Only Bob gets an installation, and the push checks look for pushes sent to him.
        bob = Fixtures.completeUser("Bob", place);
        Fixtures.installation(bob);
        ann = Fixtures.completeUser("Ann", place);
        party = Talk.event("Beach Party", place);
        Talk.attendee(bob, party, true);
        // The attendee row is kept because the attendee-updated push carries its id in evt__a_id.
        annAttends = Talk.attendee(ann, party, false);
    }

    @Test
    public void messagesListsGroupAndPrivateChatsWithUnreadCountsFiltersAndOpensThem() throws Exception {
        // Makes Bob one of Ann's contacts.
        Talk.row("KOContact", "ownerUser", ann, "associatedUser", bob);
        Talk.row("KOChatGroup", "eventId", party.getObjectId());
        // peerIDs joins two user ids with "|". This row puts Bob first, while a chat that Ann
        // starts is found under Ann's id first.
        ParseObject privateChat = Talk.row("KOChatGroup", "peerIDs", bob.getObjectId() + "|" + ann.getObjectId());
        // Two unread notifications for the event chat and one for the private chat, 2 + 1 = 3,
        // which appear as row counts of 2 and 1.
        for (int i = 0; i < 2; i++) {
            Talk.row("KOUserNotification", "user", ann, "type", "new-message", "msg__e_id", party.getObjectId());
        }
        Talk.row("KOUserNotification", "user", ann, "type", "new-message", "msg__g_id", privateChat.getObjectId());
        assertEquals(3, UserNotification.countUnreadMessage().count());

        MainActivity main = Talk.openFromLeftMenu(LeftMenuItems.MESSAGES);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.messages);
        // The assertions expect group 0 to hold the event chats and group 1 the private chats,
        // with one chat in each.
        Await.until("the chats", () -> list.getExpandableListAdapter().getChildrenCount(0) == 1
                && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        // A row reads as "name count": the event title followed by its 2 unread.
        assertEquals("Beach Party 2", row(list, 0));
        assertEquals("Bob Tester 1", row(list, 1));
        // Tapping an event chat starts the chat screen with the event id under idEvent, not the
        // chat group's row id.
        tap(list, 0);
        assertEquals("idEvent=" + party.getObjectId(), chatOpenedBy(main));

        ((SearchView) main.findViewById(R.id.search)).setQuery("bob", false);
        Await.until("the filter", () -> list.getExpandableListAdapter().getChildrenCount(0) == 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        tap(list, 1);
        // A private chat opens with the peer's user id under idSender.
        assertEquals("idSender=" + bob.getObjectId(), chatOpenedBy(main));
    }

    @Test
    public void groupChatShowsHistorySendsPushesPollsAndClearsOnLeaving() throws Exception {
        // Messages point at this group row's id through groupChatId, while the screen is opened
        // with the event id.
        String group = Talk.row("KOChatGroup", "eventId", party.getObjectId()).getObjectId();
        message(bob, group, "first");
        message(ann, group, "second");
        Talk.row("KOUserNotification", "user", ann, "type", "new-message", "msg__e_id", party.getObjectId());

        ActivityController<ShowMessageActivity> chat = openChat("idEvent", party.getObjectId());
        ListView list = (ListView) chat.get().findViewById(R.id.list_message);
        // The adapter stays null until the history has loaded, so both parts are checked.
        Await.until("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Bob Tester: first", text(list.getAdapter(), 0));
        assertEquals("Ann Tester: second", text(list.getAdapter(), 1));
        // Opening a second screen for another chat must leave the first list at its 2 rows,
        // without "psst".
        String privateChat = Talk.row("KOChatGroup", "peerIDs", bob.getObjectId() + "|" + ann.getObjectId()).getObjectId();
        message(bob, privateChat, "psst");
        ListView other = (ListView) openChat("idSender", bob.getObjectId()).get().findViewById(R.id.list_message);
        Await.until("a second chat", () -> other.getAdapter() != null && other.getAdapter().getCount() == 1);
        assertEquals(2, list.getAdapter().getCount());

        // Sent as Ann, so the author shown is "Ann Tester" and the push alert is "Ann: hello".
        send(chat, "hello");
        Await.until("the message", () -> !Talk.find("KOChatMessage", "groupChatId", group, "message", "hello").isEmpty());
        Await.until("the push", () -> Talk.pushTo(bob, "Ann: hello") != null);
        // The group push carries the event id under msg__g_id. The push test below opens the group
        // chat from that same key.
        assertTrue(Talk.pushTo(bob, "Ann: hello").contains("\"msg__g_id\":\"" + party.getObjectId() + "\""));
        // Bob's stored notification keys the event id under msg__e_id, the other key from the one
        // in the push.
        Await.until("bob's notification", () -> !Talk.find("KOUserNotification", "user", bob,
                "msg__e_id", party.getObjectId(), "type", "new-message").isEmpty());
        // Ann's own message is appended as the third row, at index 2.
        assertEquals("Ann Tester: hello", text(list.getAdapter(), 2));

        // Bob's message goes straight into storage. The open screen picks it up only by polling,
        // which brings the count to 4.
        message(bob, group, "from bob");
        Await.until("the poll", () -> list.getAdapter().getCount() == 4);
        assertEquals("Bob Tester: from bob", text(list.getAdapter(), 3));

        // Stopping the screen deletes Ann's notifications for this chat. The query matches user
        // and msg__e_id only, so rows of any type count.
        chat.pause().stop();
        Await.until("ann's notifications cleared",
                () -> Talk.find("KOUserNotification", "user", ann, "msg__e_id", party.getObjectId()).isEmpty());
    }

    @Test
    public void privateChatStartsTheChatIgnoresEmptyTextNotifiesThePeerAndPolls() throws Exception {
        // No private chat with Bob exists yet, so opening one has to create the group row.
        ActivityController<ShowMessageActivity> chat = openChat("idSender", bob.getObjectId());
        String peers = ann.getObjectId() + "|" + bob.getObjectId();
        // Waits both for the new group row and for the progress bar to leave, so that send works
        // on a ready screen.
        Await.until("the new chat", () -> !Talk.find("KOChatGroup", "peerIDs", peers).isEmpty()
                && chat.get().findViewById(R.id.pb_showmessage).getVisibility() != View.VISIBLE);
        String group = Talk.find("KOChatGroup", "peerIDs", peers).get(0).getObjectId();
        // Ann's notification is checked as cleared when the screen stops.
        Talk.row("KOUserNotification", "user", ann, "type", "new-message", "msg__g_id", group);

        // Whitespace-only text must not be stored. The size check below expects "hi" as the only
        // message.
        send(chat, "   ");
        send(chat, "hi");
        Await.until("the message", () -> !Talk.find("KOChatMessage", "groupChatId", group).isEmpty());
        assertEquals("hi", Talk.find("KOChatMessage", "groupChatId", group).get(0).getString("message"));
        assertEquals(1, Talk.find("KOChatMessage", "groupChatId", group).size());
        Await.until("the push", () -> Talk.pushTo(bob, "Ann: hi") != null);
        // A private push carries the sender's user id under msg__e_id, the reverse of the group
        // push. The push test below opens the private chat from it.
        assertTrue(Talk.pushTo(bob, "Ann: hi").contains("\"msg__e_id\":\"" + ann.getObjectId() + "\""));
        // Bob's stored notification keys the group row id under msg__g_id.
        Await.until("bob's notification", () -> !Talk.find("KOUserNotification", "user", bob, "msg__g_id", group).isEmpty());

        message(bob, group, "hey");
        ListView list = (ListView) chat.get().findViewById(R.id.list_message);
        // 2 rows: Ann's "hi" and Bob's polled "hey".
        Await.until("the poll", () -> list.getAdapter().getCount() == 2);
        assertEquals("Bob Tester: hey", text(list.getAdapter(), 1));

        chat.pause().stop();
        Await.until("ann's notifications cleared",
                () -> Talk.find("KOUserNotification", "user", ann, "msg__g_id", group).isEmpty());
    }

    @Test
    public void kickOnChatScreenKeepsOrderPollsAfterAPauseAndShowsAFirstMessage() throws Exception {
        // Exercises the second chat activity class, which has the same simple name in another
        // package.
        String group = Talk.row("KOChatGroup", "eventId", party.getObjectId()).getObjectId();
        message(bob, group, "first");
        ActivityController<?> chat = openKickOnChat("idEvent", party.getObjectId());
        ListView list = (ListView) chat.get().findViewById(R.id.list_message);
        Await.until("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        send(chat, "hello");
        Await.until("the message", () -> list.getAdapter().getCount() == 2);
        // Polling must still work after the screen is paused and resumed.
        chat.pause().resume();
        message(bob, group, "from bob");
        // Waits until Bob's message is last. The count of 3 then rules out a duplicated row, and
        // "hello" at index 1 shows the order was kept.
        Await.until("the poll", () -> text(list.getAdapter(), list.getAdapter().getCount() - 1).equals("Bob Tester: from bob"));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ann Tester: hello", text(list.getAdapter(), 1));

        // With no private chat yet, the first message sent must show once the chat has been
        // created.
        ActivityController<?> newChat = openKickOnChat("idSender", bob.getObjectId());
        Await.until("the new chat", () -> newChat.get().findViewById(R.id.pb_showmessage).getVisibility() != View.VISIBLE);
        send(newChat, "hi");
        ListView first = (ListView) newChat.get().findViewById(R.id.list_message);
        Await.until("the first message", () -> first.getAdapter() != null && first.getAdapter().getCount() == 1);
    }

    @Test
    public void attendeeUpdatedPushOpensTheKickonsPageAndRecordsTheNotification() throws Exception {
        // The push data is JSON with the type, the alert and the attendee row id under evt__a_id.
        RespondToPushActivity activity = openPush("{\"type\":\"attendee-updated\",\"alert\":\"You are in: Beach Party\","
                + "\"evt__a_id\":\"" + annAttends.getObjectId() + "\"}");
        Await.until("the kickon's page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(AttendingKickonFragment.class, page.getClass());
        // The page gets the event's id, which is reached from the attendee row.
        assertEquals(party.getObjectId(), page.getArguments().getString("object_id"));
        // The recent notification stores the alert as its message, with Ann as receiver and Bob as
        // sender.
        Await.until("the recent notification", () -> !Talk.find("KORecentNotification", "receiver", ann,
                "event", party, "sender", bob, "message", "You are in: Beach Party").isEmpty());
    }

    @Test
    public void newMessagePushOpensThePrivateOrTheGroupChat() throws Exception {
        // msg__e_id holds Bob's user id, so the private chat with Bob opens, titled with his name.
        RespondToPushActivity fromBob = openPush("{\"type\":\"new-message\",\"alert\":\"Bob: hi\",\"msg__e_id\":\""
                + bob.getObjectId() + "\"}");
        Await.until("the private chat", () -> shadowOf(fromBob).peekNextStartedActivity() != null);
        assertEquals("Bob Tester", shadowOf(fromBob).peekNextStartedActivity().getStringExtra("title"));
        assertEquals("idSender=" + bob.getObjectId(), chatOpenedBy(fromBob));

        // msg__g_id holds the event id, so the event's group chat opens.
        RespondToPushActivity fromParty = openPush("{\"type\":\"new-message\",\"alert\":\"Bob: hi all\",\"msg__g_id\":\""
                + party.getObjectId() + "\"}");
        Await.until("the group chat", () -> shadowOf(fromParty).peekNextStartedActivity() != null);
        assertEquals("idEvent=" + party.getObjectId(), chatOpenedBy(fromParty));
    }

    /** A chat row's name and unread count. */
    private static String row(ExpandableListView list, int group) {
        // A null convertView makes the adapter build a fresh row. Only the first child of the
        // group is read.
        View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
        return ((TextView) row.findViewById(R.id.chat_name)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText();
    }

    private static void tap(ExpandableListView list, int group) {
        // Both groups are expanded so that their children have flat positions. With one child in
        // each group, the child of group 1 sits at flat position 3: header 0, child 1, header 2,
        // child 3.
        list.expandGroup(0);
        list.expandGroup(1);
        // After the filter empties group 0, the child of group 1 is at flat position 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(list.getExpandableListAdapter().getChildView(group, 0, false, null, list), flat, 0);
    }

    /** The chat id extra of the chat screen the activity started. */
    private static String chatOpenedBy(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call checks the next start in order.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), chat.getComponent().getClassName());
        // Any intent without idEvent is read as a private chat.
        String key = chat.hasExtra("idEvent") ? "idEvent" : "idSender";
        return key + "=" + chat.getStringExtra(key);
    }

    private ActivityController<ShowMessageActivity> openChat(String key, String id) {
        Intent intent = new Intent(app, ShowMessageActivity.class).putExtra(key, id).putExtra("title", "Chat");
        // setup() takes the activity through create, start and resume, so loading begins at once.
        return Robolectric.buildActivity(ShowMessageActivity.class, intent).setup();
    }

    private static void message(ParseUser author, String group, String text) throws Exception {
        // authorName is firstName plus " Tester". Rows compare as "authorName: message".
        Talk.row("KOChatMessage", "authorId", author.getObjectId(), "authorName",
                author.getString("firstName") + " Tester", "groupChatId", group, "message", text);
    }

    /** The chat screen of KickOnActivity that the send button of ShowMessageLayout serves. */
    private ActivityController<?> openKickOnChat(String key, String id) {
        // Fully qualified because the imported ShowMessageActivity has the same simple name.
        Class<? extends Activity> screen = com.renrivan.kickon.ui.ShowMessage.Controllers.ShowMessageActivity.class;
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(key, id)).setup();
    }

    private static void send(ActivityController<?> chat, String text) {
        ((EditText) chat.get().findViewById(R.id.text_message)).setText(text);
        // The text has to be in the field before the click, since send reads it from there.
        chat.get().findViewById(R.id.sendMessage).performClick();
    }

    private static String text(ListAdapter adapter, int position) {
        // Items are Message objects, and getMessage yields the author-prefixed text the assertions
        // compare.
        return ((Message) adapter.getItem(position)).getMessage();
    }

    /**
     * Opens the push's notification as a tap does: the OPEN broadcast goes to the receiver the
     * manifest declares for it (Robolectric lists manifest receivers but doesn't deliver to them).
     */
    private RespondToPushActivity openPush(String data) throws Exception {
        // setPackage limits the receiver query to this app's own receivers.
        Intent tap = new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data);
        // Takes the first matching receiver, builds it through its no-argument constructor and
        // calls onReceive directly.
        String receiver = app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, tap);
        // The receiver starts the activity from the application context, so the start is read from
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RespondToPushActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(data, started.getStringExtra("com.parse.Data"));
        // A real activity is built from the intent the receiver started, keeping its push data.
        return Robolectric.buildActivity(RespondToPushActivity.class, started).setup().get();
    }
}
