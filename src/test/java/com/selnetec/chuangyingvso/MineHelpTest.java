/*
 * Tests the help-centre web page, its JavaScript bridge and the feedback form against the local
 * server. The first test goes from the mine tab to the help page, checks that the WebView loads
 * the user's help URL with JavaScript on, and calls the bridge methods by reflection. The second
 * adds three pictures through the real image picker, removes one, checks the form's validation,
 * fails once with uploads refused, and then submits. It finally checks the stored feedback, the
 * upload records and the stored files. device() runs after AppTests' setup and gives the picker
 * and picture() mounted shared storage with read and write permission.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jhworks.library.ImageSelectorActivity;
import com.selnetec.chuangyingvso.index.view.AgreementActivity;
import com.selnetec.chuangyingvso.index.view.FeedbackActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The help centre page, its JavaScript bridge and the feedback form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineHelpTest extends AppTests {

    @Before
    public void device() {
        // The picker lists shared storage, which must be mounted and readable for the pictures to
        // show up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the tree that matches. */
    private static View find(View v, Predicate<View> match) {
        // Searches depth-first, testing a view before its children; the first match wins.
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static void call(Object bridge, String method) throws Exception {
        // getMethod only finds public methods; setAccessible lets the call work even when the
        // bridge's class itself is not public.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
    }

    @Test
    public void helpPageBridgeOpensFeedbackAndTheWeChatAlert() throws Exception {
        signIn();
        // Opens the start screen after signing in, so userInfo holds the help URL.
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_mine_btn).performClick();
        idle();
        index.findViewById(R.id.help_center).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        Activity help = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.textView_agreement)).getText().toString());
        WebView web = help.findViewById(R.id.webview_agreement);
        // The WebView loads exactly the help URL taken from the signed-in user's info.
        assertEquals(App.userInfo.getApp_help_url(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Fetches the same page from the local server to confirm it calls the bridge under the
        // name the app registers.
        try (InputStream page = new URL(App.userInfo.getApp_help_url()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("huahua.skipToFeedbackActivity()"));
        }

        // The app registers the bridge object on the WebView as "huahua".
        Object bridge = shadowOf(web).getJavascriptInterface("huahua");
        call(bridge, "skipToFeedbackActivity");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        call(bridge, "skipToWeixin");
        idle();
        // skipToWeixin opens an alert, which shows after the idle.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's button is found by its text, since it has no id to look it up by.
        find(alert.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("去往微信")).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        // With the messaging app not installed, only a toast appears and no screen starts.
        assertTrue(shadowOf(help).getNextStartedActivity() == null);
    }

    /** Writes a picture into shared storage, where the picker looks. */
    private static File picture(String name, int color) throws Exception {
        // Pictures go under Pictures/ on external storage, where the picker scans.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Each picture is one solid colour, so every file is distinct.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static View cell(RecyclerView list, int position, int id) {
        // Measures and lays out the list at 1080 × 400 so it binds its rows; without a layout,
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the add slot and picks the file in the picker, as a user would. */
    private static void pick(Activity feedback, File file) {
        RecyclerView list = feedback.findViewById(R.id.recyclerView_screen_shot);
        // The last row is the add slot, so its gallery image opens the picker.
        cell(list, list.getAdapter().getItemCount() - 1, R.id.imageView_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        // The picker's grid is the first GridView in its window.
        GridView g = (GridView) find(picker.getWindow().getDecorView(), v -> v instanceof GridView);
        // The grid fills in once the scan of storage has finished.
        waitFor(() -> g.getAdapter().getCount() > 0);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Only the row whose path equals the file is tapped, which selects it and closes the
            // picker.
            if (file.getAbsolutePath().equals(g.getAdapter().getItem(i))) g.performItemClick(null, i, i);
        }
        assertTrue(picker.isFinishing());
        // Passes the picker's own result code and data back to the feedback screen, as the system
        // would.
        shadowOf(feedback).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void feedbackWithScreenshotsReachesTheServerWithTheUploadedFiles() throws Exception {
        signIn();
        File red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE), green = picture("green.png", Color.GREEN);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = feedback.findViewById(R.id.recyclerView_screen_shot);
        pick(feedback, red);
        pick(feedback, blue);
        pick(feedback, green);
        // Three pictures plus the add slot make four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 3 is the add slot; tapping it with three pictures only shows the limit toast.
        cell(list, 3, R.id.imageView_gallery).performClick();
        assertEquals("最多只能上传3张截图", ShadowToast.getTextOfLatestToast());
        cell(list, 1, R.id.imageView_delete).performClick(); // blue
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.editText_question_desc)).setText("导出的视频没有声音");
        feedback.findViewById(R.id.button_commit).performClick();
        // The contact field is checked before anything is sent.
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText_contact)).setText("13800138000");
        Store store = LocalServer.store();
        int before = store.feedback.size();
        idle();
        withUploadsRefused(() -> {
            feedback.findViewById(R.id.button_commit).performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The upload failure stops the submit, so no feedback is stored.
        assertEquals(before, store.feedback.size());
        idle();
        feedback.findViewById(R.id.button_commit).performClick();
        // After a successful submit the list resets to just the add slot, one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        Map<String, Object> sent = store.feedback.get(before);
        assertEquals(App.userInfo.getUserid(), sent.get("userid"));
        assertEquals("导出的视频没有声音", sent.get("question"));
        assertEquals("13800138000", sent.get("contact"));
        // The stored images field is a JSON array held as a string; it holds two URLs, for red and
        // green.
        List<?> urls = new Gson().fromJson((String) sent.get("images"), List.class);
        assertEquals(2, urls.size());
        for (Object url : urls) {
            // Each URL has an upload record for the same user.
            assertTrue(store.uploads.stream().anyMatch(u -> url.equals(u.get("file")) && App.userInfo.getUserid().equals(u.get("userid"))));
            byte[] jpeg = store.objects.get(((String) url).replace("https://media.example/", ""));
            // The stored files start with the JPEG marker 0xFF 0xD8, so the PNG pictures were
            // re-encoded as JPEG before upload.
            assertTrue(url.toString(), jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
        // A successful submit clears both fields and thanks the user.
        assertEquals("", ((EditText) feedback.findViewById(R.id.editText_question_desc)).getText().toString());
        assertEquals("", ((EditText) feedback.findViewById(R.id.editText_contact)).getText().toString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
