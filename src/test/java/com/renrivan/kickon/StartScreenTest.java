/*
 * Checks the start screen reached with no user logged in: it has no action bar, its pager has four
 * pages, and the description follows the page shown, with the first text on page 0 and the third
 * on page 2.
 */
package com.renrivan.kickon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.parse.ParseUser;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void withNoUserTheLauncherReachesTheStartScreenWhosePagerTurnsTheDescription() {
        // Leaves no current user from an earlier test in this JVM, the case this test covers.
        ParseUser.logOut();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        // The pager is polled for, not read right after setup, because the activity may show it
        // only after its own startup work.
        Await.until("the start screen", () -> activity.findViewById(R.id.start_app_pager) != null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.start_app_pager);
        TextView description = (TextView) activity.findViewById(R.id.start_description);
        assertNull(activity.getActionBar());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.start_text_one), description.getText().toString());

        pager.setCurrentItem(2);
        // Lets work posted by the page change run before the description is read again.
        Await.settle(100);
        assertEquals(activity.getString(R.string.start_text_three), description.getText().toString());
    }
}
