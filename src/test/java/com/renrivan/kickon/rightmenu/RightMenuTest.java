/*
 * Tests MainActivity's right menu, which lists the logged-in user's kickons by group, and the
 * pages and screens its rows lead to. setUp puts the simulated device at a random place and saves
 * Olga's five kickons and Mia's two there. Mia's attendee rows give each group its members, and
 * Olga's notification is addressed to her. Mia is made last and the tests treat her as the menu's
 * user. launch() waits for the menu fragment, openMenu() taps the bar button and waits for loading
 * to end, and open() taps a row and waits for its page. Every started activity is kept in screens
 * so tearDown can end it.
 */
package com.renrivan.kickon.rightmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.ManageKickonActivity;
import com.renrivan.kickon.activity.RateAttendeesActivity;
import com.renrivan.kickon.activity.SearchKickersActivity;
import com.renrivan.kickon.adapter.RightMenuAdapter;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.ApiCallback;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.handler.DeleteKickonHandler;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;
import com.renrivan.kickon.api.request.DeleteKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.fragment.AttendingKickonFragment;
import com.renrivan.kickon.fragment.KickonsFragment;
import com.renrivan.kickon.fragment.LikedKickonFragment;
import com.renrivan.kickon.fragment.PastAttendingKickonFragment;
import com.renrivan.kickon.fragment.PastYourKickonFragment;
import com.renrivan.kickon.fragment.RightMenuFragment;
import com.renrivan.kickon.fragment.YourKickonFragment;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;
import com.renrivan.kickon.ui.activity.ViewKicketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    /**
     * One day in milliseconds, 86,400,000, added to the current time to date kickons.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private ParseGeoPoint place;
    private ParseUser olga;
    private ParseUser me;
    private ParseObject mine;
    private ParseObject pastAttended;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MainActivity activity;
    private RightMenuFragment menu;

    @Before
    public void setUp() throws Exception {
        place = Fixtures.randomPlace();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(place.getLatitude());
        here.setLongitude(place.getLongitude());
        here.setTime(System.currentTimeMillis());
        // A fresh GPS fix at the kickons' own place, so the app sees the device right where they
        // are.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);

        // Olga runs five kickons; Mia runs two, and attends, likes, dislikes, attended or is
        // invited to Olga's.
        olga = Fixtures.completeUser("Olga", place);
        ParseObject attended = event("Attended", DAY, olga);
        ParseObject liked = event("Liked", DAY, olga);
        ParseObject disliked = event("Disliked", DAY, olga);
        ParseObject invited = event("Invited", DAY, olga);
        // Two days past, so it is listed under PAST rather than ATTENDED.
        pastAttended = event("PastAttended", -2 * DAY, olga);
        me = Fixtures.completeUser("Mia", place);
        mine = event("Mine", DAY, me);
        // Olga approved on Mia's kickon, so its row counts two kickers: her and Mia.
        row(olga, mine, false, 1, 1);
        event("PastMine", -2 * DAY, me);
        // Organiser and requester states decide the group: 1,1 goes to ATTENDED (or PAST once the
        // date has passed), 0,1 to LIKED, and 0,2 to DISLIKED.
        row(me, attended, false, 1, 1);
        row(me, liked, false, 0, 1);
        row(me, disliked, false, 0, 2);
        row(me, invited, false, 1, 0);
        row(me, pastAttended, false, 1, 1);
        // Shown in NOTIFICATIONS by its message, and opening it leads to the Attended kickon's
        // page.
        ParseObject note = ParseObject.create("KORecentNotification");
        note.put("sender", olga);
        note.put("receiver", me);
        note.put("event", attended);
        note.put("message", "Olga: see you at Attended");
        note.save();
    }

    /** The screens leave EventBus, which outlives the test. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, which is why tearDown
        // pauses and stops before destroying.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** A kickon at the test's place, dated from now, with its owner's row. */
    private ParseObject event(String name, long fromNow, ParseUser owner) throws ParseException {
        ParseObject event = ParseObject.create("KOEvent");
        event.put("eventName", name);
        event.put("date", new Date(System.currentTimeMillis() + fromNow));
        event.put("location", place);
        event.save();
        // The owner's row is approved on both sides, and the same flag is passed for isOwner and
        // isPlanner.
        row(owner, event, true, 1, 1);
        return event;
    }

    private ParseObject row(ParseUser user, ParseObject event, boolean owner, int org, int req) throws ParseException {
        ParseObject row = Attendee.createAttendee((_User) user, (Event) event, org, req, owner, owner);
        row.save();
        return row;
    }

    private void launch() {
        activity = start(MainActivity.class, null);
        // Assigns menu inside the poll, so menu is set once the fragment exists and has a view.
        Await.until("the right menu", () -> {
            menu = (RightMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame);
            return menu != null && menu.getView() != null;
        });
    }

    private RightMenuAdapter adapter() {
        return (RightMenuAdapter) menu.kickons.getExpandableListAdapter();
    }

    /** Taps the bar's "K" button (the first time while the menu's own first load runs) and waits for its rows. */
    private void openMenu() {
        activity.getNavigationBar().rightHolder.performClick();
        // The first tap can come while the menu's own first load is still running, so the rows are
        // awaited instead of read at once.
        awaitRows();
        assertTrue(activity.getNavigationMenu().isShowRightMenu());
    }

    private void awaitRows() {
        // Both are needed: loaders can be done while the adapter still shows its refreshing state,
        // and the reverse.
        Await.until("the right menu's rows", () -> !activity.getSupportLoaderManager().hasRunningLoaders()
                && adapter().getMode() != RightMenuAdapter.ViewedMode.REFRESH_MODE);
    }

    private List<String> names(RightMenuGroups group) {
        List<String> names = new ArrayList<>();
        for (FullRightMenuItemModel item : adapter().getGroup(group.getGroup())) {
            names.add(item.getText());
        }
        return names;
    }

    private View childView(RightMenuGroups group, int child) {
        // A null convertView builds a new child view, so each call reflects the adapter's current
        // state.
        return adapter().getChildView(group.getGroup(), child, false, null, menu.kickons);
    }

    /** Opens the menu, taps the named row and waits for the page it opens, titled by the kickon. */
    private <F extends Fragment> F open(RightMenuGroups group, String name, Class<F> page) {
        return open(group, name, page, name);
    }

    private <F extends Fragment> F open(RightMenuGroups group, String name, final Class<F> page, final String kickon) {
        openMenu();
        // The row's index within its group, by the text shown.
        int child = names(group).indexOf(name);
        menu.kickons.expandGroup(group.getGroup()); // as the group's header does once scrolled into view
        // performItemClick takes a flat position across all expanded groups, so the packed group
        // and child index are converted first.
        int position = menu.kickons.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group.getGroup(), child));
        menu.kickons.performItemClick(null, position, 0);
        // KickonsFragment pages are matched by finding the kickon's name anywhere in their views,
        // the others by the navigation bar title; for the notification row that name is
        // "Attended".
        Await.until(kickon + "'s page", () -> page.isInstance(container()) && container().getView() != null
                && (page == KickonsFragment.class ? shows(container().getView(), kickon)
                : kickon.equals(activity.getNavigationBar().actionTitle.getText().toString())));
        // The menu must also close after a row is tapped.
        Await.until("the menu hidden", () -> !activity.getNavigationMenu().isShowMenu());
        return page.cast(container());
    }

    private Fragment container() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean shows(View view, String text) {
        // Depth-first over the view tree, true on the first TextView whose text equals the given
        // text exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a page's button and returns the screen it starts. */
    private Intent tap(Fragment page, int buttonId, Class<? extends Activity> expected) {
        page.getView().findViewById(buttonId).performClick();
        // Takes only the next started intent and fails if it is a different screen, without
        // skipping over other intents.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<ParseObject> rows(ParseObject event) throws ParseException {
        return ParseQuery.getQuery("KOAttendee").whereEqualTo("event", event).find();
    }

    private static <T> T await(CompletableFuture<T> future) throws Exception {
        // Gives up after 20 seconds with a TimeoutException; a failed call surfaces as an
        // ExecutionException wrapping the AssertionError.
        return future.get(20, TimeUnit.SECONDS);
    }

    private static <T> ApiCallback<ObjectResponse<T>> into(final CompletableFuture<T> future) {
        return new ApiCallback<ObjectResponse<T>>() {
            @Override
            public void onSuccess(ObjectResponse<T> response) {
                // Hands the response's result to the future, so await() returns it.
                future.complete(response.result);
            }

            @Override
            public void onFail(ApiErrorResponse error) {
                // The API error's text goes into the AssertionError, so a failed call shows why.
                future.completeExceptionally(new AssertionError(error.toString()));
            }
        };
    }

    @Test
    public void theKButtonShowsMyKickonsByGroupFoldsLongGroupsAndRefreshes() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten more of Mia's kickons, i minutes after two days, so they sort after "Mine" (one
            // day ahead) in the order Mine1 to Mine10.
            event("Mine" + i, 2 * DAY + i * 60000L, me);
        }
        launch();
        openMenu();

        assertEquals(Arrays.asList("Attended"), names(RightMenuGroups.ATTENDED));
        assertEquals(Arrays.asList("Liked"), names(RightMenuGroups.LIKED));
        assertEquals(Arrays.asList("Disliked"), names(RightMenuGroups.DISLIKED));
        // Both past kickons, attended and run, share the PAST group.
        assertEquals(Arrays.asList("PastAttended", "PastMine"), names(RightMenuGroups.PAST));
        assertEquals(Arrays.asList("Olga: see you at Attended"), names(RightMenuGroups.NOTIFICATIONS));
        // Only my kickons, upcoming or past, are marked as mine.
        for (RightMenuGroups group : RightMenuGroups.values()) {
            for (FullRightMenuItemModel item : adapter().getGroup(group.getGroup())) {
                assertEquals(item.getText(), item.getText().startsWith("Mine") || item.getText().equals("PastMine"), item.isYourKickon());
            }
        }
        // Eleven of mine: ten rows, then "see all"; a row shows its approved kickers (Olga and me).
        assertEquals(11, adapter().getChildrenCount(RightMenuGroups.YOUR.getGroup()));
        View first = childView(RightMenuGroups.YOUR, 0);
        assertEquals("Mine", ((TextView) first.findViewById(R.id.kickon_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.kickers_number)).getText().toString());
        View seeAll = childView(RightMenuGroups.YOUR, 10);
        // The row, recycled for another group, toggles that group and leaves mine folded.
        adapter().getChildView(RightMenuGroups.PAST.getGroup(), 10, false, seeAll, menu.kickons).performClick();
        // YOUR is still folded, so its child 10 is still the "See all" row.
        seeAll = childView(RightMenuGroups.YOUR, 10);
        assertTrue(seeAll instanceof TextView);
        assertEquals("See all", ((TextView) seeAll).getText().toString());
        seeAll.performClick();
        // Once unfolded, child 10 is the eleventh kickon by date, Mine10.
        assertEquals("Mine10", ((TextView) childView(RightMenuGroups.YOUR, 10).findViewById(R.id.kickon_name)).getText().toString());

        // A kickon made since is there after a pull to refresh.
        event("Late", 3 * DAY, me);
        menu.onRefresh();
        // Refreshing shows at once and clears only after the reload.
        assertTrue(menu.refreshLayout.isRefreshing());
        Await.until("the refreshed rows", () -> names(RightMenuGroups.YOUR).contains("Late"));
        assertFalse(menu.refreshLayout.isRefreshing());
        // With twelve kickons of Mia's, eleven children means ten rows plus See all, so the
        // refresh folds the group again.
        assertEquals(11, adapter().getChildrenCount(RightMenuGroups.YOUR.getGroup()));
    }

    @Test
    public void eachRowOpensItsKickonsPage() throws Exception {
        launch();

        // My kickon's page leads to managing its kickers and finding new ones, which open on it.
        YourKickonFragment your = open(RightMenuGroups.YOUR, "Mine", YourKickonFragment.class);
        for (Intent intent : Arrays.asList(tap(your, R.id.manage_kickers, ManageKickonActivity.class),
                tap(your, R.id.search_kickers, SearchKickersActivity.class))) {
            assertEquals(mine.getObjectId(), intent.getStringExtra("object_id"));
            assertEquals("Mine", intent.getStringExtra("title"));
            // Each intent is started as the system would; isFinishing false means the screen
            // accepted the kickon's extras.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            assertFalse(start(screen, intent).isFinishing());
        }

        AttendingKickonFragment attending = open(RightMenuGroups.ATTENDED, "Attended", AttendingKickonFragment.class);
        // View kicket passes the kickon as id_Event, checked by loading that event's name.
        String attendedId = tap(attending, R.id.view_kicket, ViewKicketActivity.class).getStringExtra("id_Event");
        assertEquals("Attended", ParseQuery.getQuery("KOEvent").get(attendedId).getString("eventName"));
        assertEquals(attendedId, tap(attending, R.id.send_message, ShowMessageActivity.class).getStringExtra("idEvent"));
        assertEquals(attendedId, tap(attending, R.id.invite_friends, InviteFriendsActivity.class).getStringExtra("object_id"));

        open(RightMenuGroups.LIKED, "Liked", LikedKickonFragment.class);
        // Disliked kickons open the generic KickonsFragment, found by the name in its views.
        open(RightMenuGroups.DISLIKED, "Disliked", KickonsFragment.class);
        open(RightMenuGroups.NOTIFICATIONS, "Olga: see you at Attended", KickonsFragment.class, "Attended");

        PastYourKickonFragment pastYour = open(RightMenuGroups.PAST, "PastMine", PastYourKickonFragment.class);
        tap(pastYour, R.id.rate_attendees, RateAttendeesActivity.class);
        open(RightMenuGroups.PAST, "PastAttended", PastAttendingKickonFragment.class);
    }

    @Test
    public void deletingMyKickonInEditModeDeletesItAndItsKickers() throws Exception {
        launch();
        openMenu();
        // Edit mode shows the edit control on Mia's own kickons only, and leaves it GONE on
        // kickons she attends.
        menu.getView().findViewById(R.id.change_list_mode).performClick();
        assertEquals(RightMenuAdapter.ViewedMode.EDIT_MODE, adapter().getMode());
        assertEquals(View.GONE, childView(RightMenuGroups.ATTENDED, 0).findViewById(R.id.kickon_edit).getVisibility());
        View edit = childView(RightMenuGroups.YOUR, 0).findViewById(R.id.kickon_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        Await.until("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete Mine?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        // Polls the server until no KOEvent with this id is left.
        Await.until("the kickon deleted", () -> ParseQuery.getQuery("KOEvent").whereEqualTo("objectId", mine.getObjectId()).count() == 0);
        // Both of Mine's attendee rows, Mia's and Olga's, go with it.
        assertEquals(0, rows(mine).size());
        // The menu reloads after the delete, so rows are awaited before its names are read.
        awaitRows();
        assertFalse(names(RightMenuGroups.YOUR).contains("Mine"));
    }

    @Test
    public void ratingAPastKickonSavesTheRatingAndDidNotAttendSavesZero() throws Exception {
        // Mia's existing rating of 2 for the past kickon, which the page must load into its bar.
        ParseObject rating = ParseObject.create("KOEventRating");
        rating.put("author", me);
        rating.put("event", pastAttended);
        rating.put("value", 2);
        rating.save();
        launch();

        final PastAttendingKickonFragment page = open(RightMenuGroups.PAST, "PastAttended", PastAttendingKickonFragment.class);
        final RatingBar bar = (RatingBar) page.getView().findViewById(R.id.rating_bar);
        Await.until("my rating shown", () -> bar.getRating() == 2f);

        // Setting the bar saves 4 to the same rating row, refetched on each poll.
        bar.setRating(4);
        Await.until("the rating saved", () -> rating.fetch().getInt("value") == 4);
        page.getView().findViewById(R.id.did_not_attend).performClick();
        Await.until("did not attend saved", () -> rating.fetch().getInt("value") == 0);
        // One rating row after both changes: they update the existing row in place.
        assertEquals(1, ParseQuery.getQuery("KOEventRating").whereEqualTo("event", pastAttended).count());
    }

    @Test
    public void deletingAKickonIRunButDoNotOwnRemovesOnlyMyRow() throws Exception {
        ParseObject planned = event("Planned", DAY, olga);
        // Mia is only a planner here: row() gives her no owner flags, and isPlanner is then set
        // alone.
        ParseObject myRow = row(me, planned, false, 1, 1);
        myRow.put("isPlanner", true);
        myRow.save();

        CompletableFuture<Void> deleted = new CompletableFuture<>();
        // Calls the delete handler directly, without the menu, and waits on its callback through
        // the future.
        new DeleteKickonHandler(new DeleteKickonRequest(planned.getObjectId())).processForResult(into(deleted));
        await(deleted);

        // The fetch must succeed, since the kickon itself is kept when its owner is someone else.
        planned.fetch();
        List<ParseObject> left = rows(planned);
        assertEquals(1, left.size());
        // Only Olga's owner row is left; Mia's planner row was removed.
        assertEquals(olga.getObjectId(), left.get(0).getParseUser("attendingUser").getObjectId());
    }
}
