/*
 * Tests the owner's rating screen for a kickon three days past, reached through the PAST group's
 * rate button. The stored values follow the tests' expectations: pp stores 1, mvp stores -1, and
 * clearing stores 0. The first test seeds the owner's rating of 1 for Ben, expects it shown as a
 * checked pp box, and then rates Ada mvp and sees -1 on her profile. It also checks the legend
 * toggle and search. The second pins that switching between boxes updates one rating row in place.
 * The third calls the rating queries directly to show a change to one kicker leaves another's
 * rating alone.
 */
package com.renrivan.kickon.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.RateAttendeesActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOAttendeeRatingQueries;
import com.renrivan.kickon.ui.ProfileShow.Controllers.ProfileActivity;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateAttendeesTest extends OwnerTest {

    /**
     * Set by open(); row() and name() read it, so open() must run first.
     */
    private ListView list;

    @Test
    public void rateShowsGivenRatingsSavesAToggleAndHasLegendAndSearch() throws Exception {
        ParseUser ada = kicker("Ada");
        ParseUser ben = kicker("Ben");
        Fixtures.profilePhoto(ben);
        ParseUser cy = kicker("Cy");
        // Three days in the past, so the kickon sits in the PAST group that open() uses.
        ownerWithEvent(-3);
        row(ada, 1, 1);
        row(ben, 1, 1);
        // Cy is only asking (organiserState 0), so two attendees are listed.
        row(cy, 0, 1);
        // An existing rating of 1 from the owner, which the screen must show as a checked pp box
        // on Ben's row.
        ParseObject given = ParseObject.create("KOAttendeeRating");
        given.put("author", owner);
        given.put("event", event);
        given.put("user", ben);
        given.put("value", 1);
        given.save();

        RateAttendeesActivity rate = open();
        Await.until("the attendees", () -> list.getCount() == 2);
        View benRow = row("Ben Tester");
        assertTrue(((CheckedTextView) benRow.findViewById(R.id.pp)).isChecked());
        assertFalse(((CheckedTextView) benRow.findViewById(R.id.mvp)).isChecked());
        View adaRow = row("Ada Tester");
        assertFalse(((CheckedTextView) adaRow.findViewById(R.id.pp)).isChecked());
        // Ben's row, once his photo shows, bound again to Ada, who has none, shows the placeholder.
        ImageView avatar = (ImageView) benRow.findViewById(R.id.avatar);
        Await.until("Ben's photo", () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_user_icon_profile);
        // Reusing Ben's view as convertView for Ada's position must reset the avatar to the
        // default icon.
        list.getAdapter().getView("Ada Tester".equals(name(0)) ? 0 : 1, benRow, list);
        assertEquals(R.drawable.default_user_icon_profile, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        adaRow.findViewById(R.id.mvp).performClick();
        // "[-1]" means exactly one rating row for Ada, holding the mvp value.
        Await.until("Ada's MVP", () -> values(ada).equals("[-1]"));
        // Her profile shows the rating she has now: the mean of those given to her.
        ViewedDetailsKickerActivity profile = start(ViewedDetailsKickerActivity.class,
                new Intent().putExtra(ProfileActivity.ARG_USER_ID, ada.getObjectId()));
        Await.until("Ada's profile", () -> "Ada Tester".equals(text(profile, R.id.frm_profile_name)));
        // With one rating of -1, the mean shown is -1.
        assertEquals("-1", text(profile, R.id.frm_profile_rating));

        // The same button shows the legend on the first tap and hides it on the second.
        rate.rateMore.performClick();
        assertEquals(View.VISIBLE, rate.legend.getVisibility());
        rate.rateMore.performClick();
        assertEquals(View.GONE, rate.legend.getVisibility());

        rate.search.setQuery("ben", false);
        Await.until("the search", () -> list.getCount() == 1);
        assertEquals("Ben Tester", name(0));
    }

    @Test
    public void aRatingChangedTwiceStaysOneRowWithTheLastValue() throws Exception {
        ParseUser ada = kicker("Ada");
        ownerWithEvent(-3);
        row(ada, 1, 1);
        open();
        Await.until("the attendee", () -> list.getCount() == 1);

        // row() binds a fresh view each time, so each tap acts on the adapter's current state.
        row("Ada Tester").findViewById(R.id.mvp).performClick();
        Await.until("MVP", () -> values(ada).equals("[-1]"));
        row("Ada Tester").findViewById(R.id.pp).performClick();
        // A single value in the brackets proves the mvp row was changed to 1, not joined by a
        // second row.
        Await.until("PP instead", () -> values(ada).equals("[1]"));
        View adaRow = row("Ada Tester");
        assertFalse(((CheckedTextView) adaRow.findViewById(R.id.mvp)).isChecked());
        adaRow.findViewById(R.id.pp).performClick();
        // Tapping the checked pp box again clears the rating: the row stays, holding 0.
        Await.until("no rating", () -> values(ada).equals("[0]"));
    }

    @Test
    public void theRatingQueriesKeepOneRatingPerKicker() throws Exception {
        ParseUser ada = kicker("Ada");
        ParseUser ben = kicker("Ben");
        ownerWithEvent(-3);
        CallBackFromParse<Object, ParseObject> ignored = new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object error, ParseObject response) {
            }
        };
        // Create for Ada then Ben, then update Ada; Ben's value must still be -1 afterwards.
        KOAttendeeRatingQueries.createAttendeeRating(ada, event, 1, ignored);
        Await.until("Ada's rating", () -> values(ada).equals("[1]"));
        KOAttendeeRatingQueries.createAttendeeRating(ben, event, -1, ignored);
        Await.until("Ben's rating", () -> values(ben).equals("[-1]"));
        KOAttendeeRatingQueries.updateAttendeeRating(ada, event, -1, ignored);
        Await.until("Ada's rating changed", () -> values(ada).equals("[-1]"));
        assertEquals("[-1]", values(ben));
    }

    private RateAttendeesActivity open() {
        RateAttendeesActivity rate = click(openFromRightMenu(RightMenuGroups.PAST), R.id.rate_attendees,
                RateAttendeesActivity.class);
        list = rate.kickers;
        return rate;
    }

    /** The owner's ratings of a kicker at the event, by value. */
    private String values(ParseUser kicker) throws Exception {
        // All ratings this owner gave this kicker at this event, so more than one row would show
        // as several values.
        List<ParseObject> ratings = ParseQuery.getQuery("KOAttendeeRating").whereEqualTo("author", owner)
                .whereEqualTo("event", event).whereEqualTo("user", kicker).find();
        StringBuilder values = new StringBuilder("[");
        for (ParseObject rating : ratings) {
            // A comma goes only before the second and later values: ratings 1 and -1 give
            // "[1,-1]"; none gives "[]".
            values.append(values.length() > 1 ? "," : "").append(rating.getInt("value"));
        }
        return values.append("]").toString();
    }

    /**
     * Linear search by displayed name; a missing name fails the test with an AssertionError
     * instead of returning null.
     */
    private View row(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(name(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String name(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }
}
