/*
 * Robolectric tests for entering a mobile number in MessageSaveDialog and having it stored on the
 * in-process LocalServer. A signed-in user reaches the dialog in one of two ways: by tapping
 * message_btn on the works tab, or by starting IndexActivity with flag_tab 1, after which the
 * dialog is already showing. The same tap from a signed-out user starts LoginActivity instead.
 * shownDialog finds the dialog among those Robolectric recorded, and save types a number and taps
 * save, idling the main looper around the click. A rejected number leaves the dialog open and the
 * server's mobile field empty, while an accepted one closes the dialog and updates both
 * App.userInfo and the server's user map.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.weight.MessageSaveDialog;

import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a mobile number from the works tab. */
@RunWith(RobolectricTestRunner.class)
public class MinePhoneTest extends AppTests {

    /**
     * Keeps the last MessageSaveDialog in Robolectric's list of shown dialogs, so a later dialog
     * wins over an earlier one. The test fails if none was recorded or if the one found is no
     * longer showing.
     */
    private static MessageSaveDialog shownDialog() {
        MessageSaveDialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MessageSaveDialog) shown = (MessageSaveDialog) d;
        assertTrue(shown != null && shown.isShowing());
        return shown;
    }

    private static void save(Dialog d, String number) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once its post ran
        ((EditText) d.findViewById(R.id.phone_edit)).setText(number);
        d.findViewById(R.id.save_btn).performClick();
        // Runs what the click posted, so the caller's toast and dialog checks see the outcome of
        // this save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void numberFromTheWorksTabIsCheckedAndSavedOnTheServer() {
        signIn();
        // This map is read once and checked later: the final assertion sees the new mobile in the
        // same map, so the server updates the stored user in place.
        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_work_btn).performClick();
        // Idling commits the tab switch, so message_btn exists in the works fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.message_btn).performClick();
        MessageSaveDialog dialog = shownDialog();
        // An empty entry is rejected with its own prompt, separate from the format message used
        // below.
        save(dialog, "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Each wrong entry differs from the valid 13800138000 in one way: ten digits instead of
        // eleven, a leading 2, or a +86 prefix with too few digits after it.
        for (String wrong : new String[]{"1380013800", "23800138000", "+8613800138"}) {
            save(dialog, wrong);
            assertEquals("“请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        }
        // Rejections keep the same dialog open for the next try, and nothing reaches the server.
        assertTrue(dialog.isShowing());
        assertEquals("", user.get("mobile"));

        save(dialog, "13800138000");
        // The dialog closes at once, but the mobile reaches App.userInfo only after the request
        // returns, so the test waits for that before checking the server copy and the toast.
        assertTrue(!dialog.isShowing());
        waitFor(() -> "13800138000".equals(App.userInfo.getMobile()));
        assertEquals("13800138000", user.get("mobile"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void worksTabOpenedForAUserWithoutNumberPromptsForIt() {
        signIn();
        // flag_tab 1 opens IndexActivity on the works tab. For a user without a number, that alone
        // shows the dialog, with no tap needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("flag_tab", 1);
        Robolectric.buildActivity(IndexActivity.class, intent).setup();
        save(shownDialog(), "15912345678");
        waitFor(() -> "15912345678".equals(App.userInfo.getMobile()));
        assertEquals("15912345678", LocalServer.store().users.get(App.userInfo.getUserid()).get("mobile"));
    }

    @Test
    public void bindingAsksASignedOutUserToSignIn() {
        // There is no signIn here, so the same taps as in the first test start LoginActivity
        // instead of showing the dialog.
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_work_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.message_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
