package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import com.selnetec.chuangyingvso.index.view.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Base of the app's tests: the local server runs, and answers arrive on the main looper.
 */
public abstract class AppTests {

    @Before
    public void startServer() throws Exception {
        LocalServer.ensureStarted();
        // ButterKnife ignores clicks until a post of the last one runs; a test can end before it does.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens of earlier tests are never destroyed: give each test an EventBus of its own
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds (answers come from the network). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Test steps that may throw, for withUploadsRefused. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the OSS endpoint (plain HTTP) refusing connections, as on a network error. */
    public static void withUploadsRefused(Steps steps) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            steps.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Signs in through the app's own LoginActivity (WeChat), as a user would. */
    public static void signIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.weixin_btn).performClick();
        waitFor(login::isFinishing);
    }
}
