/*
 * Robolectric tests of start-up: the launcher entry, the timed move from WelcomeActivity to
 * IndexActivity, the three tab buttons and the privacy dialog. Robolectric records started
 * activities instead of launching them, so each test builds the next activity from the intent it
 * reads back. The tests also idle the main looper so that posted fragment transactions and delayed
 * steps run. shown picks the visible fragment in index_frame, and privacyDialog finds a
 * UserPrivacyDialog among the dialogs shown so far. Refusing the policy finishes the activity,
 * while agreeing carries over to a later IndexActivity, which then shows no dialog.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnetec.chuangyingvso.index.fragment.IndexTemplateFragment;
import com.selnetec.chuangyingvso.index.fragment.MineFragment;
import com.selnetec.chuangyingvso.index.fragment.WorksMainFragment;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.weight.UserPrivacyDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTests {

    @Test
    public void launcherShowsSplashThenTemplateTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this checks that WelcomeActivity is
        // the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Nothing is started during setup. The move to the next screen is delayed.
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);

        // Advancing the main looper clock by 3 seconds runs the splash's delayed step. A delay
        // longer than that would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // Idling commits the initial fragment transaction before the visible fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(index) instanceof IndexTemplateFragment);
    }

    @Test
    public void tabButtonsShowTheirFragments() {
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // After each tab click, idling runs the fragment transaction the click posted, so shown
        // sees the new tab.
        index.findViewById(R.id.tab_work_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(index) instanceof WorksMainFragment);
        index.findViewById(R.id.tab_mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(index) instanceof MineFragment);
        index.findViewById(R.id.tab_template_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(index) instanceof IndexTemplateFragment);
    }

    @Test
    public void refusingPrivacyPolicyClosesTheApp() {
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Dialog privacy = privacyDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.user_privacy_dialog_cancel_btn).performClick();
        // Cancelling the dialog finishes IndexActivity, which closes the app.
        assertTrue(index.isFinishing());
    }

    @Test
    public void agreeingToPrivacyPolicyKeepsTheAppAndAsksNoMore() {
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        privacyDialog().findViewById(R.id.user_privacy_dialog_agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(index.isFinishing());
        // Clears the record of shown dialogs, so a dialog found below can only come from the
        // second activity.
        ShadowDialog.reset();
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The second IndexActivity shows no privacy dialog because the agreement from the first
        // one was kept.
        assertTrue(privacyDialog() == null);
    }

    /**
     * Returns the first recorded UserPrivacyDialog, or null if there is none. It does not check
     * isShowing, so a dismissed dialog still counts, which is why the test above resets the
     * record.
     */
    private static Dialog privacyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UserPrivacyDialog) return d;
        }
        return null;
    }

    /**
     * Several tab fragments may be added to index_frame, and the one that is not hidden is taken
     * as the visible tab. With none it returns null, which fails the instanceof checks.
     */
    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.index_frame) return f;
        }
        return null;
    }
}
