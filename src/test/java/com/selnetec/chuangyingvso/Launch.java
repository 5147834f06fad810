/*
 * Drives the app's start as a device would. start loads an explicit intent's activity class,
 * builds it through Robolectric and runs the main looper's queued work. dump walks the decor view
 * tree into one text block. The next started activity is read only after three seconds of looper
 * time, so the splash timer has already posted its start.
 */
package com.selnetec.chuangyingvso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

/**
 * Not a test: the app's start (README). Starts the local server, then the launcher activity from
 * the package manager's launcher intent; after the splash timer, the activity it opened. Prints the
 * activity on screen with its view tree and, with NATIVE graphics, writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(intent);
        System.out.println("[launch] started " + welcome.getClass().getName());
        // Advances the main looper's clock so delayed posts run, the splash timer among them. If
        // nothing was started, welcome stays as the screen that is dumped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity activity = next == null ? welcome : start(next);
        // Twenty rounds of a 100 ms real sleep and an idle give background threads about two
        // seconds to post their results to the main looper, and each result runs on the next idle.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("[launch] on screen: " + activity.getClass().getName() + "\n");
        dump(root, 0, out);
        System.out.print(out);
        // Only native graphics draw real pixels. The bitmap takes the decor view's laid-out size,
        // so the PNG is the screen as measured.
        if (ShadowView.useRealGraphics()) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File f = new File("target/launch.png");
            try (OutputStream os = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("[launch] screenshot " + f.getAbsolutePath());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent must name a component. Its class is loaded by name, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible in that order. The idle then
        // runs what those steps posted before the activity is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Writes one line per view, indented two spaces per level, then recurses into a group's
     * children in order. For example, a TextView with id title at depth 2 gives four spaces, its
     * class name, id/title and its text in quotes.
     */
    private static void dump(View v, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" id=").append(v.getId());
            }
        }
        if (v.getVisibility() != View.VISIBLE) out.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) out.append(" text=\"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
