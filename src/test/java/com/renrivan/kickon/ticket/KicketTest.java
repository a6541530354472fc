/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of the ticket flow. In the
 * first test the holder opens an attended event and its ticket screen, and the ticket's QR bitmap
 * is written to a temp PNG. The organiser then scans that file, and the validation screen must
 * show the holder. The second test feeds a foreign code, an undecodable code and a cancel through
 * the same scan path. scan passes the image path to CaptureActivity through a system property,
 * plays its result back to the host and returns whatever the host starts next. Each screen built
 * by start is kept in started, which pauseScreens pauses after each test.
 */
package com.renrivan.kickon.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.activity.ScanKicketActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.bl.KicketCrypto;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.activity.KicketValidateActivity;
import com.renrivan.kickon.ui.activity.ViewKicketActivity;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A kickon's ticket as a QR code, scanned by the organiser and validated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KicketTest {

    /**
     * Controllers in the order start built them; the last one is the screen that recreate
     * rebuilds.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void pauseScreens() {
        // Resumed screens stay on the static EventBus: leave none for the next test.
        started.forEach(ActivityController::pause);
        // Clearing lets pauseScreens run mid-test and again after it without pausing the same
        // screens twice.
        started.clear();
        // Dropped so a later test's scan never reads a stale image path.
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    @Test
    public void theTicketOfAnAttendeeScannedFromTheMenuValidatesItsHolder() throws Exception {
        ParseGeoPoint place = Fixtures.randomPlace();
        ParseUser organiser = Fixtures.completeUser("Olga", place);
        ParseObject event = ParseObject.create("KOEvent");
        event.put("eventName", "Ticket Party");
        event.put("date", new Date(System.currentTimeMillis() + 86400000L));
        event.put("location", place);
        event.save();
        ParseUser holder = Fixtures.completeUser("Holly", place);
        ParseFile photo = new ParseFile("holly.png", png(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)));
        holder.put("profilePhoto", photo);
        holder.save();
        Attendee.createAttendee((_User) holder, (Event) event, 1, 1, false, false).save();

        // The holder opens the attended kickon (as MainActivity does for an ATTENDED row) and its ticket.
        MainActivity home = start(MainActivity.class, null);
        home.onRightMenuItemClick(RightMenuGroups.ATTENDED, event.getObjectId(), false);
        Await.until("the attended kickon", () -> home.findViewById(R.id.view_kicket) != null
                && home.findViewById(R.id.view_kicket).isShown());
        home.findViewById(R.id.view_kicket).performClick();
        // The ticket screen is built from the intent the tap recorded, so it gets the same extras
        // the app put in.
        ViewKicketActivity ticket = start(ViewKicketActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Ticket Party", text(ticket, R.id.ev_name));
        Drawable qr = ((ImageView) ticket.findViewById(R.id.scan_kicket_image)).getDrawable();
        // Saved as a PNG file so the organiser's scan can read the very pixels the ticket showed.
        File image = write(((BitmapDrawable) qr).getBitmap());
        // Turned, the screen is rebuilt from its saved state and shows the ticket again.
        ViewKicketActivity turned = (ViewKicketActivity) started.get(started.size() - 1).recreate().get();
        assertEquals("Ticket Party", text(turned, R.id.ev_name));
        // The holder's screens are paused before switching user, so only the organiser's screens
        // stay resumed for the rest of the test.
        pauseScreens();

        // The organiser scans it from the left menu's Scan Kicket.
        ParseUser.logIn(organiser.getUsername(), Fixtures.PASSWORD);
        MainActivity scanner = start(MainActivity.class, null);
        scanner.findViewById(R.id.action_left_holder).performClick();
        ListView menu = (ListView) scanner.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame).getView();
        int item = LeftMenuItems.SCAN_KICKET.getIndex();
        // Same tap as a user makes on the drawer row: the row view, then its index as both
        // position and id.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        Await.settle(200);
        // Holds the screen the scan result opened, built next as KicketValidateActivity.
        Intent toValidate = scan(scanner, image);

        KicketValidateActivity validate = start(KicketValidateActivity.class, toValidate);
        TextView title = (TextView) validate.findViewById(R.id.kitket_validate_title);
        ImageView face = (ImageView) validate.findViewById(R.id.kicket_validate_image);
        // The holder's photo arrives last, scaled to 250x250 (the layout's own icon is 96 px).
        Await.until("the holder's photo", () -> face.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 250);
        // Only the photo was set here; name, gender and university come from the holder record
        // Fixtures.completeUser made.
        assertEquals("Holly's presence at 'Ticket Party' has been recorded", title.getText().toString());
        assertEquals("Holly Tester", text(validate, R.id.kitket_validate_name));
        assertEquals("Female", text(validate, R.id.kitket_validate_gender));
        assertEquals("Melbourne University", text(validate, R.id.kitket_validate_university));
    }

    @Test
    public void aForeignQrCodeAndACancelledScanOnlyShowTheirToasts() throws Exception {
        Fixtures.completeUser("Sam", Fixtures.randomPlace());
        ScanKicketActivity manage = start(ScanKicketActivity.class, null);

        // A foreign code, and one of the app's own whose text has no '$' between event and holder.
        for (String code : new String[] {"https://example.org/not-a-ticket", KicketCrypto.getCrypto().encrypt("no-separator")}) {
            // QRCodeWriter yields a module matrix, not an image, so it is painted pixel by pixel:
            // set bits black, others white, at 300x300.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap foreign = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    foreign.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            // Null means the host opened no screen after the result; the toast repeats the raw
            // code.
            assertNull(scan(manage, write(foreign)));
            assertEquals("Can't decrypted content: " + code, ShadowToast.getTextOfLatestToast());
        }

        // A null image clears the property, and the next toast reports the scan as cancelled.
        assertNull(scan(manage, null));
        assertEquals("Scan was Cancelled!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps Scan, lets the camera stand-in read the image, hands its answer back; the screen it opens. */
    private Intent scan(Activity host, File image) {
        if (image == null) {
            System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
        } else {
            System.setProperty(CaptureActivity.IMAGE_PROPERTY, image.getPath());
        }
        host.findViewById(R.id.bnt_scankicket).performClick();
        // startActivityForResult is recorded in both of the shadow's queues; this takes the
        // for-result entry with its intent.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Removes the same launch from the plain started queue, so the final
        // getNextStartedActivity sees only what the result handling starts.
        shadowOf(host).getNextStartedActivity();
        // setup runs CaptureActivity with the host's request; its shadow then holds the result
        // code and data it set.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        // Delivers that result to the host's onActivityResult, matched to the request by its
        // intent.
        shadowOf(host).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Await.settle(100);
        return shadowOf(host).getNextStartedActivity();
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup drives the activity through create, start and resume; the controller is kept for
        // pausing later.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView with that id in the activity's layout; an absent id throws
        // instead of returning empty text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File write(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("kicket", ".png");
        // The temp file is removed only when the JVM exits, so each scan image lasts the whole
        // run.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(bitmap));
        }
        return file;
    }
}
