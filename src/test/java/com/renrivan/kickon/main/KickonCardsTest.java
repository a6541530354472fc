/*
 * Robolectric tests that drive MainActivity's kickon cards against a Parse backend. Each test
 * saves events, attendees and users through the Parse SDK and Fixtures, then builds MainActivity
 * and polls with Await until the swipe deck shows the expected card. It then clicks the card's
 * views and checks the shown texts, the started intents, or the backend rows that the clicks
 * wrote. setUp runs before every test: it fixes the device at a random place and saves an
 * organiser there, and event() positions kickons relative to that place. card() and topCard()
 * reach the deck through MainScreenTest's fragment helpers, search() calls the search handler
 * directly, and the nested Calendar provider records calendar inserts.
 */
package com.renrivan.kickon.main;

import static com.renrivan.kickon.main.MainScreenTest.kickonsChild;
import static com.renrivan.kickon.main.MainScreenTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.MapActivity;
import com.renrivan.kickon.adapter.RightMenuAdapter;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.ApiCallback;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.handler.LoadKickonsHandler;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;
import com.renrivan.kickon.api.request.LoadKickonsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.bl.queries.KOEventFunction;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Contact;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.fragment.KickonsSwipeCardFragment;
import com.renrivan.kickon.fragment.RightMenuFragment;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.renrivan.kickon.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Kickon cards on the main screen: the search, like, dislike, details, the card's links and report. */
@RunWith(RobolectricTestRunner.class)
public class KickonCardsTest {

    /**
     * Random per test and shared by event() and every user saved here, so kickons sit at known
     * distances from the device and its users.
     */
    private ParseGeoPoint place;
    /**
     * Saved in setUp; the profile test expects this user's object id in the organiser profile
     * intent.
     */
    private ParseUser organiser;

    @Before
    public void setUp() throws Exception {
        place = Fixtures.randomPlace();
        // The device fix is set before any user is saved, so the app's location and the users'
        // saved place agree.
        MainScreenTest.deviceAt(place);
        organiser = Fixtures.completeUser("Olga", place);
    }

    /** A kickon km north of the place, days ahead, saved as the logged-in organiser's, as the app saves one. */
    private Event event(String name, double km, int days) throws ParseException {
        Event event = new Event();
        event.setName(name);
        event.setDescription("About " + name);
        event.setAddress("1 " + name + " Street");
        // 86400000 is milliseconds per day; the long literal keeps days * 86400000 from
        // overflowing int, e.g. 2 days gives 172,800,000 ms ahead.
        event.setDate(new Date(System.currentTimeMillis() + days * 86400000L));
        // Dividing by 111.2 turns km into degrees of latitude with longitude unchanged, so the
        // kickon lies due north: 2 km gives about 0.018 degrees and the card shows "2KM".
        event.setLocation(new ParseGeoPoint(place.getLatitude() + km / 111.2, place.getLongitude()));
        event.setPrivacyStatus(Event.PRIVACY_STATUS_OPEN);
        event.save();
        // Runs after save() because the attendee row points at the saved event; this row is the
        // one that makes invited_kickers read 1 and shows the organiser details.
        Attendee.getCreateAnAttendeeWithNewEventQuery(event).save();
        return event;
    }

    /** The top card, once its details (loaded apart from the search) are in. */
    private static View card(MainActivity activity, String name) {
        // A matching title alone is not enough: commons_friends becoming visible is what shows the
        // separately loaded details are in.
        Await.until("the card of " + name, () -> {
            View card = topCard(activity);
            return card != null && name.equals(text(card, R.id.title))
                    && card.findViewById(R.id.commons_friends).getVisibility() == View.VISIBLE;
        });
        // Read again instead of kept from inside the lambda, since the deck can swap its child
        // between polls.
        return topCard(activity);
    }

    private static View topCard(MainActivity activity) {
        // Null while the kickons child is another fragment or not yet inflated, so callers can
        // keep polling instead of failing.
        if (!(kickonsChild(activity) instanceof KickonsSwipeCardFragment) || kickonsChild(activity).getView() == null) {
            return null;
        }
        ViewGroup deck = (ViewGroup) kickonsChild(activity).getView();
        // Child 0 is taken as the top card; an empty deck gives null, which the empty-search
        // checks rely on.
        return deck.getChildCount() > 0 ? deck.getChildAt(0) : null;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsAreLikedAndDislikedUntilNoneAreLeft() throws Exception {
        Event rooftop = event("Rooftop", 2, 1);
        // The photo bytes come from a drawable in the source tree by a relative path, so the test
        // must run from the module root.
        rooftop.put("photos", Collections.singletonList(new ParseFile("roof.png", Files.readAllBytes(Paths.get("src/main/res/drawable/person_icon.png")))));
        rooftop.save();
        Event picnic = event("Picnic", 3, 2);
        // Removes Picnic's only attendee row, the organiser's, which is why its card hides the
        // organiser details below.
        ParseQuery.getQuery("KOAttendee").whereEqualTo("event", picnic).getFirst().delete(); // its organiser has left
        Fixtures.completeUser("Ann", Fixtures.randomPlace()); // saved elsewhere: the device's location counts
        // setup() takes the activity through create, start and resume, so the first search is
        // already under way.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View card = card(activity, "Rooftop");
        ImageView picture = (ImageView) card.findViewById(R.id.kickon_image);
        // Waits until the drawable is something other than the no-image placeholder, i.e. the
        // photo has loaded.
        Await.until("Rooftop's picture", () -> picture.getDrawable() != null
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.kickon_no_image);
        Drawable roofPicture = picture.getDrawable();
        assertEquals(KOEventFunction.getCalendar(rooftop.getDate()), text(card, R.id.date));
        assertEquals(KOEventFunction.getTime(rooftop.getDate()), text(card, R.id.time));
        // "2KM" and "1" follow from event("Rooftop", 2, 1): 2 km north, and one attendee row.
        assertEquals("2KM", text(card, R.id.distance));
        assertEquals("About Rooftop", text(card, R.id.description));
        assertEquals(activity.getString(R.string.privacy_status_open), text(card, R.id.privacy_status));
        assertEquals("Olga Tester", text(card, R.id.organizer_name));
        assertEquals("1", text(card, R.id.invited_kickers));
        card.findViewById(R.id.details).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.details_layout).getVisibility());

        // Accept likes Rooftop; the deck moves on to Picnic, the only other kickon.
        card.findViewById(R.id.accept).performClick();
        card = card(activity, "Picnic");
        assertEquals(View.GONE, card.findViewById(R.id.organizer_details).getVisibility());
        // The card, reused for Picnic, which has no picture, drops Rooftop's.
        Await.until("Picnic's picture", () -> picture.getDrawable() != null && picture.getDrawable() != roofPicture);
        // The like is written asynchronously, so this polls for exactly one attendee row for the
        // current user with requesterState 1.
        Await.until("the like", () -> ParseQuery.getQuery("KOAttendee").whereEqualTo("event", rooftop)
                .whereEqualTo("attendingUser", ParseUser.getCurrentUser()).whereEqualTo("requesterState", 1).count() == 1);

        // Declining the last card leaves the deck empty, so the search fragment comes back with
        // the no_kickons status.
        card.findViewById(R.id.decline).performClick();
        String none = activity.getString(R.string.no_kickons);
        Await.until("no kickons left", () -> none.equals(status(activity)));
        List<ParseObject> disliked = ParseUser.getCurrentUser().getRelation("dislikedEvents").getQuery().find();
        // Only the first disliked event is checked; the right-menu check below confirms Picnic is
        // the only one.
        assertEquals(picnic.getObjectId(), disliked.get(0).getObjectId());

        // A new search, as the search screen's "kickons" button starts it: neither comes back.
        kickonsChild(activity).getView().findViewById(R.id.kickons).performClick();
        // The pause lets the new search replace the old status first, so the poll does not pass on
        // the stale "no kickons" text.
        Await.settle(500);
        Await.until("a search with nothing left", () -> none.equals(status(activity)));
        assertTrue(topCard(activity) == null);

        // The right menu, opened with the bar's "K" button, has the disliked one under Disliked.
        activity.getNavigationBar().rightHolder.performClick();
        RightMenuFragment menu = (RightMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame);
        RightMenuAdapter rows = (RightMenuAdapter) menu.kickons.getExpandableListAdapter();
        // Rows are read only after the loaders finish and the adapter leaves REFRESH_MODE; before
        // that the groups may still be empty.
        Await.until("the right menu's rows", () -> !activity.getSupportLoaderManager().hasRunningLoaders()
                && rows.getMode() != RightMenuAdapter.ViewedMode.REFRESH_MODE);
        List<String> dislikedNames = new ArrayList<>();
        // Collects names from the Disliked group only; liked Rooftop must not appear there.
        for (FullRightMenuItemModel item : rows.getGroup(RightMenuGroups.DISLIKED.getGroup())) {
            dislikedNames.add(item.getText());
        }
        assertEquals(Collections.singletonList("Picnic"), dislikedNames);
    }

    @Test
    public void cardShowsFriendsGoingAndOpensMapProfilesAndReport() throws Exception {
        Event rooftop = event("Rooftop", 2, 1);
        ParseUser finn = Fixtures.completeUser("Finn", place);
        // Finn has accepted on both sides, so he counts as a second kicker going alongside the
        // organiser.
        Attendee.createAttendee((_User) finn, rooftop, Attendee.INVITATION_STATE_ACCEPTED, Attendee.INVITATION_STATE_ACCEPTED,
                false, false).save();
        ParseUser ann = Fixtures.completeUser("Ann", place);
        // Contact links Ann to Finn and is added to Ann's contacts relation, which makes Finn a
        // common friend on Rooftop's card.
        Contact contact = Contact.newInstance((_User) ann, (_User) finn);
        contact.save();
        ann.getRelation(_User.RELATION_CONTACTS).add(contact);
        ann.save();
        // The controller is kept so the activity's lifecycle can be driven around the mail app
        // later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();

        View card = card(activity, "Rooftop");
        // 2 counts the organiser's attendee row plus Finn's.
        assertEquals("2", text(card, R.id.invited_kickers));
        assertEquals(activity.getString(R.string.commons_friends_title_text, 1), text(card, R.id.commons_friends));
        card.findViewById(R.id.friend_avatar).performClick();
        // Tapping the friend avatar starts an activity with Finn's id under "idUser".
        assertEquals(finn.getObjectId(), shadowOf(activity).getNextStartedActivity().getStringExtra("idUser"));
        card.findViewById(R.id.organizer_details).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewedDetailsKickerActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(organiser.getObjectId(), profile.getStringExtra("idUser"));

        card.findViewById(R.id.distance).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent is replayed into a real MapActivity to check what it shows, rather than
        // only reading the intent.
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        SupportMapFragment mapFragment = (SupportMapFragment) mapActivity.getSupportFragmentManager().findFragmentById(R.id.map);
        // Only the first marker is checked; it must sit on the event's location within 1e-6
        // degrees and carry its name.
        Marker marker = mapFragment.getMap().getMarkers().get(0);
        assertEquals(rooftop.getLocation().getLatitude(), marker.getPosition().latitude, 1e-6);
        assertEquals(rooftop.getLocation().getLongitude(), marker.getPosition().longitude, 1e-6);
        assertEquals("Rooftop", marker.getTitle());

        card.findViewById(R.id.report).performClick();
        // Lets the report dialog show before its own report button is clicked.
        Await.settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        // The mail intent is started for a result; the support address and the event id in the
        // body are checked.
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("report@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(rooftop.getObjectId()));
        // The mail app covers the screen, then hands back.
        screen.pause().stop();
        // The result is delivered while the activity is stopped; restarting and resuming it lets
        // the confirmation dialog show.
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        screen.restart().start().resume();
        Await.settle(100);
        assertEquals(activity.getString(R.string.report_kickon_confirmation_title),
                MainScreenTest.text(ShadowDialog.getLatestDialog(), R.id.title));
    }

    @Test
    public void locationOffAsksToTurnItOn() throws Exception {
        Fixtures.completeUser("Ann", place);
        // Both GPS and network providers are switched off, leaving the app no provider to use.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the app time to show its location dialog before the latest dialog is read.
        Await.settle(300);
        assertEquals(activity.getString(R.string.location_available_dialog_title),
                MainScreenTest.text(ShadowDialog.getLatestDialog(), R.id.title));
    }

    /** What V1_Event__Search gives the handler, as names. */
    private static TreeSet<String> search() throws Exception {
        // Filled from the callback, which may run on another thread; the latch await below makes
        // these writes visible to the test thread.
        List<String> names = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Calls the search handler directly with an empty list, bypassing the UI, so only the
        // distance logic decides the result.
        new LoadKickonsHandler(new LoadKickonsRequest(new ArrayList<String>())).processForResult(
                new ApiCallback<ObjectResponse<List<EventModel>>>() {
                    @Override
                    public void onSuccess(ObjectResponse<List<EventModel>> response) {
                        for (EventModel event : response.result) {
                            names.add(event.getName());
                        }
                        done.countDown();
                    }

                    @Override
                    public void onFail(ApiErrorResponse error) {
                        // A failure counts down too, so the test does not hang; it returns an
                        // empty set and fails at the caller's assertion.
                        done.countDown();
                    }
                });
        // Fails if neither callback arrives within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // A TreeSet makes the comparison ignore order and collapses duplicate names.
        return new TreeSet<>(names);
    }

    @Test
    public void searchFromTheSavedLocationWithTheChosenDistanceElseTheConfigsLargestElseTwenty() throws Exception {
        // Kickons at 10, 30 and 100 km separate each distance rule: 40 km keeps two of them, 120
        // km keeps all three, and 20 km keeps one.
        event("Ten", 10, 1);
        event("Thirty", 30, 1);
        event("Hundred", 100, 1);
        Fixtures.completeUser("Ann", place);
        // No fix on the device: the search goes from the user's saved location.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // The search reads distances from Config, so this waits until Config has loaded, using a
        // non-empty invite URL as the sign.
        Await.until("the config", () -> !Config.getInstance().getUrlInviteFriend().isEmpty());

        // A custom 40 km keeps Ten and Thirty and drops Hundred at 100 km.
        AppPrefs.setCustomSearchDistance(40);
        assertEquals(new TreeSet<>(Arrays.asList("Ten", "Thirty")), search());

        // Clearing app_prefs removes the custom distance, so the largest config distance, 120,
        // applies and all three come back.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().clear().commit();
        assertEquals(new TreeSet<>(Arrays.asList("Ten", "Thirty", "Hundred")), search()); // [15, 40, 120]

        // eventSearchDistances is private, so it is emptied through reflection to force the 20 km
        // fallback, which keeps only Ten.
        Field distances = Config.class.getDeclaredField("eventSearchDistances");
        distances.setAccessible(true);
        Object loaded = distances.get(Config.getInstance());
        distances.set(Config.getInstance(), Collections.emptyList());
        try {
            assertEquals(new TreeSet<>(Collections.singletonList("Ten")), search());
        } finally {
            // Restored in finally because the Config singleton outlives this test and would leave
            // later tests with no distances.
            distances.set(Config.getInstance(), loaded);
        }
    }

    /** The device calendar: one calendar; the entries added to it. */
    public static class Calendar extends ContentProvider {
        /**
         * Static so tests can read inserts made by the instance Robolectric creates; synchronized
         * because inserts may come from a background thread. Tests clear it before use.
         */
        static final List<ContentValues> ADDED = Collections.synchronizedList(new ArrayList<ContentValues>());

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, returns one calendar with _ID 1, so the
            // app always finds a calendar to write to.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{1L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ADDED.add(values);
            // The new row's id is the list size, so the first insert returns id 1.
            return ContentUris.withAppendedId(uri, ADDED.size());
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void approvedLikeGoesToTheCalendarAndAFailedLikeIsPassedOver() throws Exception {
        // Registers the fake provider under the calendar authority, so the app's calendar writes
        // land in ADDED.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // ADDED is static and outlives earlier tests, so it is emptied before counting.
        Calendar.ADDED.clear();
        Event invited = event("Invited", 2, 1);
        Event gone = event("Gone", 2, 2);
        ParseUser ann = Fixtures.completeUser("Ann", place);
        // Ann already has an attendee row on Invited, which is what makes its card show
        // invited_mask.
        Attendee.createAttendee((_User) ann, invited, Attendee.INVITATION_STATE_ACCEPTED, Attendee.INVITATION_STATE_UNKNOWN,
                false, false).save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View card = card(activity, "Invited");
        assertEquals(View.VISIBLE, card.findViewById(R.id.invited_mask).getVisibility());
        card.findViewById(R.id.accept).performClick();
        Await.until("the calendar entry", () -> Calendar.ADDED.size() == 1);
        assertEquals("Invited", Calendar.ADDED.get(0).getAsString(CalendarContract.Events.TITLE));
        // DTSTART must equal the event date in epoch milliseconds.
        assertEquals(invited.getDate().getTime(), (long) Calendar.ADDED.get(0).getAsLong(CalendarContract.Events.DTSTART));

        card = card(activity, "Gone");
        // Deleted after its card is shown, so the like that follows fails on the backend.
        gone.delete();
        card.findViewById(R.id.accept).performClick();
        String none = activity.getString(R.string.no_kickons);
        Await.until("the next search", () -> none.equals(status(activity)));
        // Gives any late calendar insert time to land before the count, so a missing entry is
        // truly missing.
        Await.settle(1000);
        assertEquals(1, Calendar.ADDED.size());
        // The failed like leaves no attendee row for Ann on the deleted event.
        assertEquals(0, ParseQuery.getQuery("KOAttendee").whereEqualTo("attendingUser", ann)
                .whereEqualTo("event", gone).count());
    }
}
