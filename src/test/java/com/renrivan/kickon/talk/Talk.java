/*
 * Helpers shared by the talk tests, for setting up backend rows, querying them, reaching a screen
 * and checking pushes. openFromLeftMenu builds the logged-in user's MainActivity and taps the
 * given left-menu row. row saves a ParseObject built from alternating key/value arguments; event
 * and attendee call it with fixed columns, and find reads rows back with the same pairing. pushTo
 * reads the push log file line by line.
 */
package com.renrivan.kickon.talk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

/** Backend rows and menu steps the talk tests share. */
final class Talk {

    /**
     * The path is relative to the process's working directory; while the file is absent, pushTo
     * reports no push.
     */
    private static final Path PUSH_LOG = Paths.get("stubs/parse-server/.push/push.log");

    /** The logged-in user's MainActivity, switched to a left-menu item as a tap on it does. */
    static MainActivity openFromLeftMenu(LeftMenuItems item) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work so the activity's posted setup has finished before
        // the drawer button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.action_left_holder).performClick();
        ListView menu = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame).getView();
        // The row view is built from the adapter so performItemClick gets a real view; the index
        // is passed as both position and id.
        menu.performItemClick(menu.getAdapter().getView(item.getIndex(), null, menu), item.getIndex(), item.getIndex());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Keys sit at even positions and their values just after: row("KOEvent", "eventName", "X")
     * puts eventName = X. An odd count throws on the last key, and a repeated key keeps its later
     * value.
     */
    static ParseObject row(String className, Object... keysAndValues) throws ParseException {
        ParseObject row = ParseObject.create(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        row.save();
        return row;
    }

    static ParseObject event(String name, ParseGeoPoint place) throws ParseException {
        return row("KOEvent", "eventName", name, "date", new Date(System.currentTimeMillis() + 86400000L),
                "location", place);
    }

    /** An approved attendee. */
    static ParseObject attendee(ParseUser user, ParseObject event, boolean owner) throws ParseException {
        // The owner flag sets both isOwner and isPlanner; the two state columns are 1 either way.
        return row("KOAttendee", "attendingUser", user, "event", event, "isOwner", owner, "isPlanner", owner,
                "organiserState", 1, "requesterState", 1);
    }

    static List<ParseObject> find(String className, Object... keysAndValues) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            query.whereEqualTo((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return query.find();
    }

    /** The recorded push that reached that user and carries that text, or null. */
    static String pushTo(ParseUser user, String text) throws Exception {
        if (!Files.exists(PUSH_LOG)) {
            return null;
        }
        for (String line : Files.readAllLines(PUSH_LOG)) {
            // Both the exact fragment "userId":"<id>" (no spaces) and the text must be on the same
            // line; the first such line in file order wins.
            if (line.contains("\"userId\":\"" + user.getObjectId() + "\"") && line.contains(text)) {
                return line;
            }
        }
        return null;
    }
}
