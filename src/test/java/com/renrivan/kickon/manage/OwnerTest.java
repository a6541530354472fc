package com.renrivan.kickon.manage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.fragment.KickonFragment;
import com.renrivan.kickon.fragment.RightMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * An event owner's screens: kickers made at a place of the test's own, the owner logged in last,
 * the owner's kickon opened from the right menu in MainActivity.
 */
abstract class OwnerTest {

    protected ParseGeoPoint place;
    protected ParseUser owner;
    protected ParseObject event;
    private final List<ActivityController<?>> resumed = new ArrayList<>();

    @Before
    public void makePlace() {
        place = Fixtures.randomPlace();
    }

    /** What a user leaving a screen would do: no screen of this test stays on the EventBus. */
    @After
    public void pauseScreens() {
        for (ActivityController<?> controller : resumed) {
            controller.pause().stop();
        }
    }

    protected ParseUser kicker(String name) throws Exception {
        return Fixtures.completeUser(name, place);
    }

    /** Logs the owner in and makes the event with the owner's row; daysFromNow < 0 is past. */
    protected void ownerWithEvent(int daysFromNow) throws Exception {
        owner = Fixtures.completeUser("Olga", place);
        event = ParseObject.create("KOEvent");
        event.put("eventName", "Party " + place.getLatitude());
        event.put("date", new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
        event.put("location", place);
        event.put("address", "1 Test Street");
        event.put("eventDescription", "A test kickon");
        event.put("privacyStatus", 1);
        event.save();
        Attendee.createAttendee((_User) owner, (Event) event, 1, 1, true, true).save();
    }

    /** A KOAttendee row of the event for a kicker, saved. */
    protected ParseObject row(ParseUser user, int organiserState, int requesterState) throws Exception {
        ParseObject row = Attendee.createAttendee((_User) user, (Event) event, organiserState, requesterState, false, false);
        row.save();
        return row;
    }

    /** The kicker's row of the event, or null. */
    protected ParseObject rowOf(ParseUser user) throws Exception {
        List<ParseObject> rows = ParseQuery.getQuery("KOAttendee").whereEqualTo("event", event)
                .whereEqualTo("attendingUser", user).find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        resumed.add(controller);
        return controller.get();
    }

    /**
     * MainActivity with the event opened from the right menu's group; returns the kickon page
     * once the kickon has loaded.
     */
    protected Fragment openFromRightMenu(RightMenuGroups group) {
        final MainActivity main = start(MainActivity.class, new Intent());
        Await.settle(300);
        EventBus.getDefault().post(new RightMenuFragment.OnRightMenuItemClickEvent(group, event.getObjectId(), true));
        Await.until("the kickon page", () -> {
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container);
            return page instanceof KickonFragment && page.getView() != null
                    && page.getView().getVisibility() == View.VISIBLE;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks a button of the page and starts the screen it opens, as the system would. */
    protected <A extends Activity> A click(Fragment page, int buttonId, Class<A> cls) {
        page.getView().findViewById(buttonId).performClick();
        Intent next = started(page.getActivity(), cls);
        resumed.get(0).pause();
        resumed.remove(0).stop();
        return start(cls, next);
    }

    /** The next activity started from a screen, which must be of that class. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + cls.getSimpleName() + " started", next);
        } while (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
