/*
 * Drives the kickon creation wizard end to end under Robolectric against the backend. The first
 * test reaches the wizard from the left menu and the policy dialog, fills every field and saves.
 * It then checks the stored KOEvent, its photos, its organiser and the owner's attendee row. A
 * second test edits a stored event passed in through the fragment's static holder. A third checks
 * that invalid input is refused with a dialog and that nothing is saved. The Geocoder is shadowed
 * by FedGeocoder, so the spot's address and the typed suggestions are fixed.
 */
package com.renrivan.kickon.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.NewKickonActivity;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.dialog.PolicyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Creating a kickon: the wizard behind the policy dialog's agree, its checks, and its save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateKickonTest.FedGeocoder.class)
public class CreateKickonTest {

    /** The device's geocoder: a spot gives "1 Test Street, Springfield", a typed text "<text> Avenue". */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Any coordinates give the same single address, so the spot's address below is known in
         * advance.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return address("1 Test Street", "Springfield");
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Typed "Kick" gives the lines "Kick Avenue" and "Springfield".
            return address(name + " Avenue", "Springfield");
        }

        /**
         * Builds one Address whose lines are set in the order given; it carries no coordinates.
         */
        private static List<Address> address(String... lines) {
            Address address = new Address(Locale.ENGLISH);
            for (int i = 0; i < lines.length; i++) address.setAddressLine(i, lines[i]);
            return Collections.singletonList(address);
        }
    }

    /**
     * Both users share this place, and the event's saved location is later compared with it.
     */
    private final ParseGeoPoint place = Fixtures.randomPlace();
    private ParseUser fern;
    private ParseUser me;

    @Before
    public void logIn() throws Exception {
        // The contact list and the default kickon name both depend on these two users; the default
        // name asserted later carries the second user's first name.
        fern = Fixtures.completeUser("Fern", place);
        me = Fixtures.completeUser("Olive", place);
    }

    @Test
    public void agreeingOpensTheWizardWhoseSaveStoresTheKickonAndOpensItsInvites() throws Exception {
        String university = "Zebrafield University";
        // The row is inserted only when absent, so reruns keep a single row and the typed prefix
        // below matches exactly one university.
        if (ParseQuery.getQuery("KORefUniversity").whereEqualTo("displayName", university).find().isEmpty()) {
            ParseObject row = ParseObject.create("KORefUniversity");
            row.put("displayName", university);
            row.save();
        }
        // This contact gives the second user exactly one contact, the first user, whom the
        // wizard's invite page must list.
        ParseObject contact = ParseObject.create("KOContact");
        contact.put("ownerUser", me);
        contact.put("associatedUser", fern);
        contact.save();
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is enabled so that the simulated fix reaches the wizard.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Left menu, New KickOn, the policy dialog's agree.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.settle(300);
        main.findViewById(R.id.action_left_holder).performClick();
        // The menu list is the frame's first child.
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.left_menu_frame)).getChildAt(0);
        // Position 1, the second item, opens New KickOn.
        menu.performItemClick(null, 1, 1);
        Await.settle(100);
        // The policy dialog is found by its class name, used as the fragment tag.
        DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PolicyDialog.class.getName());
        policy.getDialog().findViewById(R.id.agree).performClick();
        Await.settle(100);
        Intent agreed = shadowOf(main).getNextStartedActivity();
        assertEquals(NewKickonActivity.class.getName(), agreed.getComponent().getClassName());
        // Robolectric only records the started intent, so the wizard is built from it here.
        NewKickonActivity wizard = Robolectric.buildActivity(NewKickonActivity.class, agreed).setup().get();
        assertEquals("Olive's KickOn", text(wizard, R.id.kickon_edit_name));
        // The wizard's own invite page holds the contacts.
        final ListView contacts = (ListView) ((ViewGroup) wizard.findViewById(R.id.secondLayout)).getChildAt(0);
        // Exactly one row is expected: the contact saved above.
        Await.until("the contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        assertEquals("Fern Tester", ((FriendObject) contacts.getAdapter().getItem(0)).getName());

        // The device's spot fills the address; typing offers the geocoder's match.
        Location spot = new Location(LocationManager.GPS_PROVIDER);
        spot.setLatitude(place.getLatitude());
        spot.setLongitude(place.getLongitude());
        // The fix is stamped with the current time.
        spot.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(spot);
        // The two lines of the shadow's address are shown joined with ", ".
        Await.until("the spot's address", () -> "1 Test Street, Springfield".equals(text(wizard, R.id.kickon_location)));
        final AutoCompleteTextView address = wizard.findViewById(R.id.kickon_location);
        // Focused before typing, since the suggestion list below follows the typed text.
        address.requestFocus();
        address.setText("Kick");
        Await.until("suggestions", () -> address.getAdapter().getCount() == 1);
        // Typed "Kick" becomes "Kick Avenue, Springfield", with the lines joined the same way.
        assertEquals("Kick Avenue, Springfield", address.getAdapter().getItem(0));
        // The chosen suggestion becomes the address; the saved location below still equals the
        // spot, because this Address has no coordinates.
        address.setText((String) address.getAdapter().getItem(0));

        ((TextView) wizard.findViewById(R.id.edit_description)).setText("Bring a ball");
        Calendar when = Calendar.getInstance();
        // Two days ahead, so the date passes the future check.
        when.add(Calendar.DAY_OF_MONTH, 2);
        wizard.findViewById(R.id.kickon_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wizard.findViewById(R.id.kickon_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 is shown in twelve-hour form with a padded hour, as "06:30 pm".
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("06:30 pm", text(wizard, R.id.kickon_time));

        // Three photos from the gallery; the third, shown last, is deleted again.
        int[] thumbs = {R.id.add_image_one, R.id.add_image_two, R.id.add_image_three};
        for (int i = 0; i < 3; i++) {
            wizard.findViewById(R.id.createstep1_bnt_add_image).performClick();
            Await.settle(50);
            // Each add starts a pick intent for a result, which is answered with the file's URI.
            Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png()));
            final int shown = i;
            // Thumbnail i becomes visible once photo i is taken.
            Await.until("photo " + i, () -> wizard.findViewById(thumbs[shown]).getVisibility() == View.VISIBLE);
        }
        // Deletes the last shown photo, the third, leaving two to upload.
        wizard.findViewById(R.id.create_clear_photo).performClick();
        Await.settle(50);
        // The cleared thumbnail is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.add_image_three).getVisibility());

        ((Spinner) wizard.findViewById(R.id.privacy_status)).setSelection(2);
        ((TextView) wizard.findViewById(R.id.filter_age_from)).setText("18");
        ((TextView) wizard.findViewById(R.id.filter_age_to)).setText("30");
        final AutoCompleteTextView universities = wizard.findViewById(R.id.filter_university);
        // The university list must be loaded before typing can filter it.
        Await.until("universities", () -> universities.getAdapter().getCount() > 0);
        universities.requestFocus();
        // A lowercase prefix still matches the capitalised name.
        universities.getText().insert(0, "zebraf");
        Await.until("the university offered", () -> universities.getAdapter().getCount() == 1
                && university.equals(universities.getAdapter().getItem(0)));
        // The text is split on commas with blanks dropped: "Zebrafield University, RMIT," is
        // stored as two names.
        universities.setText(university + ", RMIT,");
        ((TextView) wizard.findViewById(R.id.filter_email)).setText("mail.example, uni.example");

        button(wizard, "Create KickOn").performClick();
        // Peeks without removing, so the wait can repeat until the invite screen is the next
        // started activity.
        Await.until("the invite screen", () -> InviteFriendsActivity.class.getName().equals(
                shadowOf(wizard).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent invites = shadowOf(wizard).getNextStartedActivityForResult().intent;

        // The invite intent carries the saved event's id and title.
        ParseObject event = ParseQuery.getQuery("KOEvent").get(invites.getStringExtra("object_id"));
        assertEquals("Olive's KickOn", invites.getStringExtra("title"));
        assertEquals("Olive's KickOn", event.getString("eventName"));
        assertEquals("Bring a ball", event.getString("eventDescription"));
        assertEquals("Kick Avenue, Springfield", event.getString("address"));
        // The latitude must be within 1e-6 degrees of the shared place.
        assertEquals(place.getLatitude(), event.getParseGeoPoint("location").getLatitude(), 1e-6);
        Calendar saved = Calendar.getInstance();
        saved.setTime(event.getDate("date"));
        // Compared by day of year, hour and minute, not by exact millis, since the pickers set
        // only the date and time.
        assertEquals(when.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        assertEquals(18, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
        // 40 is never entered, so it is the wizard's default.
        assertEquals(40, event.getInt("maxMembers"));
        assertEquals(2, event.getInt("privacyStatus"));
        assertEquals(18, event.getInt("minAge"));
        assertEquals(30, event.getInt("maxAge"));
        assertEquals(Arrays.asList(university, "RMIT"), event.getList("universitiesFilter"));
        assertEquals(Arrays.asList("mail.example", "uni.example"), event.getList("emailsFilter"));
        List<ParseFile> photos = event.getList("photos");
        // Three photos added, less the one deleted, leaves two.
        assertEquals(2, photos.size());
        assertTrue(photos.get(0).getData().length > 0);
        List<ParseObject> organisers = event.getRelation("organisers").getQuery().find();
        assertEquals(me.getObjectId(), organisers.get(0).getObjectId());
        ParseQuery<ParseObject> owner = ParseQuery.getQuery("KOAttendee").whereEqualTo("event", event)
                .whereEqualTo("attendingUser", me).whereEqualTo("isOwner", true).whereEqualTo("isPlanner", true)
                .whereEqualTo("organiserState", 1).whereEqualTo("requesterState", 1);
        // The owner's attendee row is checked by polling rather than read once.
        Await.until("the owner's attendee row", () -> owner.count() == 1);

        // Invites sent end the creation.
        shadowOf(wizard).receiveResult(invites, Activity.RESULT_OK, null);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void anEditedKickonKeepsItsTimeAndBothSavesStoreIt() throws Exception {
        // Seconds and millis are left unset, so the exact-millis check below shows that the edit
        // keeps the time untouched.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        when.set(Calendar.HOUR_OF_DAY, 18);
        when.set(Calendar.MINUTE, 0);
        ParseFile photo = new ParseFile("photo.png", java.nio.file.Files.readAllBytes(new File(png().getPath()).toPath()));
        photo.save();
        // The cast relies on creating a KOEvent returning an Event object.
        Event kickon = (Event) ParseObject.create("KOEvent");
        kickon.put("eventName", "Old Name");
        kickon.put("address", "1 Test Street");
        kickon.put("date", when.getTime());
        kickon.addPhoto(photo);
        kickon.save();
        // Set before the wizard is built, so the wizard opens on this stored event.
        NewKickOnFragment.eventParamHolder = kickon;
        NewKickonActivity wizard = Robolectric.buildActivity(NewKickonActivity.class).setup().get();
        Await.settle(200);
        // 18:00 shows as "06:00 pm".
        assertEquals("06:00 pm", text(wizard, R.id.kickon_time));

        // Its stored photo needs no upload: Save KickOn stores the event and opens its invites.
        ((TextView) wizard.findViewById(R.id.kickon_edit_name)).setText("New Name");
        // With an event to edit, the button reads Save KickOn.
        button(wizard, "Save KickOn").performClick();
        // Any activity started for a result counts as the invite screen here.
        Await.until("the invite screen", () -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        ParseObject saved = ParseQuery.getQuery("KOEvent").get(kickon.getObjectId());
        assertEquals("New Name", saved.getString("eventName"));
        assertEquals(when.getTimeInMillis(), saved.getDate("date").getTime());

        // The navigation bar's Save stores it too, and closes the screen.
        ((TextView) wizard.findViewById(R.id.kickon_edit_name)).setText("Newer Name");
        wizard.getNavigationBar().rightHolder.performClick();
        // This save closes the screen at once; the stored name is awaited afterwards.
        assertTrue(wizard.isFinishing());
        Await.until("the name saved", () -> "Newer Name".equals(
                ParseQuery.getQuery("KOEvent").get(kickon.getObjectId()).getString("eventName")));
    }

    @Test
    public void theWizardSavesNothingWithoutNameAddressOrATimeAhead() throws Exception {
        NewKickonActivity wizard = Robolectric.buildActivity(NewKickonActivity.class).setup().get();
        Await.settle(200);
        TextView name = wizard.findViewById(R.id.kickon_edit_name);
        TextView address = wizard.findViewById(R.id.kickon_location);

        // A name made only of spaces counts as empty.
        name.setText("  ");
        address.setText("1 Test Street");
        assertRefused(wizard, "Please enter KickOn's name");

        name.setText("Kick");
        address.setText("");
        assertRefused(wizard, "Please enter KickOn's address.");

        address.setText("1 Test Street");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        wizard.findViewById(R.id.kickon_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday's date fails the future check.
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRefused(wizard, "Please select a date/time in the future");

        // After the three refusals, no event has this user as organiser.
        assertEquals(0, ParseQuery.getQuery("KOEvent").whereEqualTo("organisers", me).count());
    }

    /**
     * Clicks Create KickOn, checks the refusal dialog's message and dismisses it. Then it checks
     * that nothing was started and that the create button is still shown.
     */
    private static void assertRefused(NewKickonActivity wizard, String message) {
        button(wizard, "Create KickOn").performClick();
        Await.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read from the confirm dialog's title view.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_confrim_delete_event_title)).getText().toString());
        dialog.findViewById(R.id.dialog_confrim_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());
        assertTrue(button(wizard, "Create KickOn").isShown());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Button button(Activity activity, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Takes the first view findViewsWithText reports for the label; get(0) throws if nothing
        // matches.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    /** A small picture in the gallery. */
    private static Uri png() throws Exception {
        File file = File.createTempFile("photo", ".png");
        // An 8x8 bitmap filled with one colour, compressed into a temp PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a file URI, which both the gallery result and the edit test's ParseFile read.
        return Uri.fromFile(file);
    }
}
