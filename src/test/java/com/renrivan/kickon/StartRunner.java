/*
 * Launches StartActivity with a launcher intent, lets the main looper and background work run for
 * four seconds of real time, then reads the decor view twice: once to print it and once to draw it
 * into a bitmap that is compressed to PNG. print walks the tree depth first, adding two spaces of
 * indent per level and tagging each view with its resource entry name and, for text views, its
 * text; safeName leaves a view untagged when its id has no resource entry.
 */
package com.renrivan.kickon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, under Robolectric, against the backend in stubs/parse-server:
 * {@code mvn -q test -Dtest=StartRunner}. Prints the view tree of the screen it reaches and writes
 * a screenshot to target/start.png. It is no test: Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The explicit class name in the app's package makes the intent resolve to StartActivity,
        // as a launcher's would.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renrivan.kickon", StartActivity.class.getName());
        Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // setup() only brings the activity to resumed; settling lets work it started there finish
        // before the tree is read.
        Await.settle(4000);

        View root = activity.getWindow().getDecorView();
        print(root, "");
        // A view not yet laid out has a width or height of 0, which createBitmap refuses, so each
        // side is at least 1 pixel.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        File out = new File("target/start.png");
        // Creates target/ if it is missing, since FileOutputStream does not create parent
        // directories.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id return View.NO_ID (-1), so only positive ids are looked up.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // Ids made at runtime have no resource entry, and the lookup throws
            // Resources.NotFoundException, a RuntimeException.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
