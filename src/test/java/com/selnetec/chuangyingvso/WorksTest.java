/*
 * Robolectric tests for the works tab of the index activity and the work preview screen, run
 * against LocalServer's in-memory store. The tests edit that store directly to set up state and
 * read it back to check results. Helpers build the activities, find list rows by forcing a layout,
 * and click then idle the main looper so posted callbacks run. Answers that arrive asynchronously
 * are awaited with waitFor. Payment goes through PayTask's test switch, which is reset after every
 * use. Saved and mixed videos are checked by running ffprobe and ffmpeg as child processes, so
 * both must be on the PATH.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.index.fragment.IndexTemplateFragment;
import com.selnetec.chuangyingvso.index.fragment.MouldWorkFragment;
import com.selnetec.chuangyingvso.index.fragment.WorksMainFragment;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.view.WorksPreviewActivity;
import com.selnetec.chuangyingvso.index.weight.DownLoadDialog;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;
import com.selnetec.chuangyingvso.index.weight.VipDownDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The works tab and the work preview. A new user holds no works; most tests make three, newest first: one
 * rendering, a draft and a finished, dubbed one that needs commercial authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksTest extends AppTests {
    /**
     * Positions in both the list and mine(), newest first: RENDERING is the last of the three
     * works saved and FINISHED is the first.
     */
    private static final int RENDERING = 0, DRAFT = 1, FINISHED = 2;

    @Test
    public void worksTabListsTheUsersWorksWithTheirState() throws Exception {
        signInWithWorks();
        FragmentActivity index = worksTab();
        RecyclerView list = works(index).findViewById(R.id.works_list);
        assertEquals(3, list.getAdapter().getItemCount());
        int n = 0;
        // The store holds the user's works oldest first and the list shows them newest first, so
        // the n-th stored work must sit at position 2 - n; for example, the first stored work is
        // at position 2.
        for (Map<String, Object> w : LocalServer.store().works.values()) {
            if (!App.userInfo.getUserid().equals(w.get("userid"))) continue;
            assertEquals(w.get("title"), text(item(list, 2 - n++), R.id.works_template_name));
        }
        // While a work renders, its row shows the progress text view instead of a state badge.
        assertEquals(View.VISIBLE, item(list, RENDERING).findViewById(R.id.textView_flush).getVisibility());
        assertEquals("草稿", text(item(list, DRAFT), R.id.draft_status));
        assertEquals(View.VISIBLE, item(list, DRAFT).findViewById(R.id.draft_status).getVisibility());
        assertEquals(View.VISIBLE, item(list, FINISHED).findViewById(R.id.makeover_status).getVisibility());
        assertEquals(View.VISIBLE, item(list, FINISHED).findViewById(R.id.sy_template_status_img).getVisibility());

        // Tapping a work that is still rendering gives only a toast, so no activity may be
        // started.
        click(item(list, RENDERING));
        assertEquals("视频生成中,可稍后再来查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
        click(item(list, DRAFT));
        assertEquals(WorksPreviewActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutShowsTheEmptyViewThenReloadsOnLogin() {
        FragmentActivity index = worksTab();
        assertEquals(View.VISIBLE, works(index).findViewById(R.id.list_no_data).getVisibility());
        assertEquals(View.GONE, works(index).findViewById(R.id.works_list).getVisibility());
        click(works(index).findViewById(R.id.make_template));
        // The empty view's make button switches the index frame to the template fragment.
        assertTrue(shown(index) instanceof IndexTemplateFragment);

        // a new user has made no works yet
        signIn();
        RecyclerView list = works(index).findViewById(R.id.works_list);
        // Signing in reloads the list asynchronously, so the adapter can still be null right after
        // signIn returns.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, works(index).findViewById(R.id.list_no_data).getVisibility());
    }

    @Test
    public void renderProgressUpdatesByPollingUntilFinished() throws Exception {
        signInWithWorks();
        RecyclerView list = works(worksTab()).findViewById(R.id.works_list);
        long id = work(RENDERING);
        // One poll while the render is still running leaves the server status at 4 and fills in a
        // percentage, matched by the pattern.
        tick();
        waitFor(() -> text(item(list, RENDERING), R.id.textView_flush).matches("渲染中:\\d+%"));
        assertEquals(4L, ((Number) LocalServer.store().works.get(id).get("status")).longValue());

        // The property is cleared in finally so it cannot leak into later tests in the same JVM.
        System.setProperty("localserver.renderSeconds", "0");
        try {
            tick();
            // The finished badge appearing is the sign that the poll has handled the server's
            // answer.
            waitFor(() -> item(list, RENDERING).findViewById(R.id.makeover_status).getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty("localserver.renderSeconds");
        }
        assertEquals(View.GONE, item(list, RENDERING).findViewById(R.id.textView_flush).getVisibility());
        // After the finishing poll the server status has moved from 4 to 5.
        assertEquals(5L, ((Number) LocalServer.store().works.get(id).get("status")).longValue());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAReloadStartsAgainAtTheFirst() throws Exception {
        signIn();
        for (int i = 0; i < 21; i++) post("v1/works/savevideo", "workinfo", "{\"tid\":1003}");
        FragmentActivity index = worksTab();
        RecyclerView list = works(index).findViewById(R.id.works_list);
        SmartRefreshLayout smart = works(index).findViewById(R.id.works_smart);
        assertEquals(20, list.getAdapter().getItemCount());
        smart.autoLoadMore();
        // Advances the main looper clock by a second so that delayed callbacks posted by the
        // load-more request get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        // a deleted draft (no confirm) reloads the list: the first page again, not page 2
        WorksPreviewActivity preview = open(index, 0);
        click(preview.findViewById(R.id.delete_work));
        waitFor(preview::isFinishing);
        // The store had 21 works; deleting one leaves 20.
        assertEquals(20, mine().size());
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void finishedWorkPlaysAndSwitchesBetweenOriginalAndDubbedSound() throws Exception {
        signInWithWorks();
        WorksPreviewActivity preview = open(worksTab(), FINISHED);
        JiaoZiPlayer player = preview.findViewById(R.id.video_play);
        // The preview is expected to start on the work's preview_url taken straight from the
        // store.
        String url = (String) LocalServer.store().works.get(work(preview)).get("preview_url");
        assertEquals(url, player.getCurrentUrl());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layout_tips).getVisibility());
        assertEquals("1080P无水印", text(preview, R.id.video_frame_size));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Makes the shadow connectivity service report a connected WiFi network before the start
        // tap, which must then leave the player preparing.
        shadowOf((ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        click(player.startButton);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(url, JZMediaManager.getCurrentDataSource());

        click(preview.findViewById(R.id.tv_tts));
        // The dubbed version plays from a locally mixed file, so the current url stops starting
        // with https:.
        waitFor(() -> !String.valueOf(player.getCurrentUrl()).startsWith("https:"));
        String mixed = (String) player.getCurrentUrl();
        // Copies the original video to a temp file so its audio track can be hashed and compared
        // with the mixed file.
        File original = File.createTempFile("original", ".mp4");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, original.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The mixed file must still hold exactly one audio and one video stream.
        assertEquals("audio,video", streams(mixed));
        // A different audio hash shows that the dub replaced the original sound.
        assertNotEquals(audioMd5(original.getPath()), audioMd5(mixed));
        original.delete();

        click(preview.findViewById(R.id.tv_not_tts));
        // Switching back to the original sound restores the remote preview url.
        assertEquals(url, player.getCurrentUrl());
    }

    @Test
    public void unpaidUserMeetsThePurchasePanelAndGetsNoFile() throws Exception {
        signInWithWorks();
        WorksPreviewActivity preview = open(worksTab(), FINISHED);
        click(preview.findViewById(R.id.down_work_btn));
        waitFor(() -> preview.findViewById(R.id.open_vip_layout).getVisibility() == View.VISIBLE);
        // The purchase panel is expected to list four plans, with the yearly plan priced on the
        // purchase button.
        assertEquals(4, ((RecyclerView) preview.findViewById(R.id.dialog_purchase_list)).getAdapter().getItemCount());
        assertEquals("￥199.9开通年度会员", text(preview, R.id.purchase_text));

        // the single-work purchase through the charge popup: Alipay answers unpaid
        click(preview.findViewById(R.id.dialog_buy_work_btn));
        assertEquals("￥29.9购买该作品", text(preview, R.id.purchase_text));
        // Alipay answers unpaid, so the server's is_pay flag must stay 0, and the edit button and
        // the missing file show that nothing was unlocked.
        pay(preview, false);
        assertEquals(0L, ((Number) LocalServer.store().works.get(work(preview)).get("is_pay")).longValue());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.work_edit_btn).getVisibility());
        assertFalse(new File(saved(preview, "")).exists());

        // a work that needs commercial authorisation offers the company VIP centre
        assertEquals(View.VISIBLE, preview.findViewById(R.id.need_business_per_btn).getVisibility());
        click(preview.findViewById(R.id.need_business_per_btn));
        Intent vip = shadowOf(preview).getNextStartedActivity();
        assertEquals(VipManagerActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("company", vip.getStringExtra("company"));
    }

    @Test
    public void boughtWorkDownloadsWithProgressThenItsDubbedVersion() throws Exception {
        signInWithWorks();
        WorksPreviewActivity preview = open(worksTab(), FINISHED);
        click(preview.findViewById(R.id.down_work_btn));
        waitFor(() -> preview.findViewById(R.id.open_vip_layout).getVisibility() == View.VISIBLE);
        click(preview.findViewById(R.id.dialog_buy_work_btn));
        pay(preview, true);
        assertEquals(1L, ((Number) LocalServer.store().works.get(work(preview)).get("is_pay")).longValue());
        // Confirms the dialog that follows the payment; the next dialog warns that the device is
        // not on WiFi.
        click(button("确认"));
        click(button("确定")); // not on WiFi: download anyway
        // The progress dialog is open while the file downloads; it has to be closed by the time
        // the saved-path toast appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
        String file = saved(preview, "");
        waitFor(() -> ("文件保存在" + file + "中").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("audio,video", streams(file));
        // Once the work is paid for, the edit button is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.work_edit_btn).getVisibility());

        click(preview.findViewById(R.id.down_work_btn_tts));
        click(button("确定"));
        // The dubbed download is saved under the same name with the tts prefix (see saved).
        String tts = saved(preview, "tts");
        waitFor(() -> ("文件保存在" + tts + "中").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("audio,video", streams(tts));
        assertNotEquals(audioMd5(file), audioMd5(tts));
    }

    @Test
    public void boughtPlanUnlocksTheWorkThroughItsQuota() throws Exception {
        signInWithWorks();
        WorksPreviewActivity preview = open(worksTab(), FINISHED);
        click(preview.findViewById(R.id.down_work_btn));
        waitFor(() -> preview.findViewById(R.id.open_vip_layout).getVisibility() == View.VISIBLE);
        // Pays for the plan the panel has selected rather than the single work, so the quota pays
        // for this work.
        pay(preview, true);
        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        // The bought plan grants 200 videos; confirming the download spends one, so the count
        // drops to 199.
        assertEquals(200L, ((Number) user.get("app_svip_videos")).longValue());
        click(button("确认"));
        waitFor(() -> ((Number) user.get("app_svip_videos")).longValue() == 199);
        click(button("确定"));
        String file = saved(preview, "");
        waitFor(() -> ("文件保存在" + file + "中").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1L, ((Number) LocalServer.store().works.get(work(preview)).get("is_pay")).longValue());
    }

    @Test
    public void memberConfirmsTheDownloadInTheVipDialog() throws Exception {
        signInWithWorks();
        // Builds the VIP centre directly and waits for its plan list, because pay clicks that
        // screen's purchase button.
        Activity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) vip.findViewById(R.id.vip_plan_list)).getAdapter().getItemCount() > 0);
        pay(vip, true);
        waitFor(() -> App.userInfo.getSvip_status() == 1);
        WorksPreviewActivity preview = open(worksTab(), FINISHED);
        click(preview.findViewById(R.id.down_work_btn));
        // A member gets the VipDownDialog instead of the purchase panel, and it still offers the
        // commercial authorisation button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipDownDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.need_business_per_btn).getVisibility());
        click(dialog.findViewById(R.id.confirm_down_btn));
        click(button("确定"));
        String file = saved(preview, "");
        waitFor(() -> ("文件保存在" + file + "中").equals(ShadowToast.getTextOfLatestToast()));
        // Confirming in the dialog spends one of the 200 videos.
        assertEquals(199L, ((Number) LocalServer.store().users.get(App.userInfo.getUserid()).get("app_svip_videos")).longValue());
    }

    @Test
    public void workIsEditedAgainOrDeletedAfterConfirm() throws Exception {
        signInWithWorks();
        FragmentActivity index = worksTab();
        WorksPreviewActivity preview = open(index, FINISHED);
        long id = work(preview);
        click(preview.findViewById(R.id.work_edit_btn));
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the work id as an int extra, widened to long for the comparison.
        assertEquals(id, edit.getIntExtra("id", 0));
        assertEquals("work", edit.getStringExtra("type"));

        click(preview.findViewById(R.id.delete_work));
        // Cancelling the confirm dialog must leave the work in the store.
        click(button("取消"));
        assertTrue(LocalServer.store().works.containsKey(id));
        click(preview.findViewById(R.id.delete_work));
        click(button("确认"));
        waitFor(preview::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalServer.store().works.containsKey(id));
        RecyclerView list = works(index).findViewById(R.id.works_list);
        // With the preview finished, the works list reloads and holds three works minus the
        // deleted one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** Signs in and saves three works as the editor does, then renders the first (long done) and the last (just sent). */
    private static void signInWithWorks() throws Exception {
        signIn();
        // Each POST saves one work for a different template, in the order 1002, 1003, 1004.
        for (int tid = 1002; tid <= 1004; tid++) post("v1/works/savevideo", "workinfo", "{\"tid\":" + tid + "}");
        // Store maps are edited in place. Map.of stores ints and longs, which is why readers go
        // through Number.
        long now = System.currentTimeMillis();
        Map<String, Object> finished = mine().get(FINISHED);
        // A render start an hour in the past makes the first saved work the finished one. Business
        // auth and a dub audio url give it the purchase and sound-switch paths.
        finished.putAll(Map.of("status", 4, "is_draft", 0, "render_start", now - 3600_000, "is_business_auth", 1,
                "audio_url", "https://media.example/works/" + finished.get("id") + "_dub.mp3"));
        // A render start of now keeps the newest work in the rendering state.
        mine().get(RENDERING).putAll(Map.of("status", 4, "is_draft", 0, "render_start", now));
    }

    /** IndexActivity on the works tab, its list loaded when someone is signed in. */
    private static FragmentActivity worksTab() {
        // Storage permissions are granted before the activity is built, since downloads are saved
        // to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(index.findViewById(R.id.tab_work_btn));
        waitFor(() -> works(index) != null);
        RecyclerView list = works(index).findViewById(R.id.works_list);
        // Waits for rows only when someone is signed in; when signed out the list stays empty and
        // the wait would never succeed.
        if (App.userInfo != null) waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return index;
    }

    /** The view of the works list page (MouldWorkFragment) inside the works tab. */
    private static View works(FragmentActivity index) {
        // The list page is a child of WorksMainFragment's own fragment manager. The result is null
        // until both are attached, which is why worksTab waits on it.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof WorksMainFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof MouldWorkFragment) return c.getView();
        }
        return null;
    }

    /** Taps a work in the list and starts the preview it asks for. */
    private static WorksPreviewActivity open(FragmentActivity index, int position) {
        click(item(works(index).findViewById(R.id.works_list), position));
        // Robolectric records started activities without launching them, so the preview is built
        // by hand from the captured intent.
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(WorksPreviewActivity.class, intent).setup().get();
    }

    /** Pays the VIP panel's choice with Alipay, which answers paid only when told to; returns once the app has the answer. */
    private static void pay(Activity preview, boolean paid) {
        click(preview.findViewById(R.id.purchase_btn));
        // The charge popup is read from the application shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A toast always reports the payment result, so a rise in the toast count marks the
        // answer's arrival.
        int toasts = ShadowToast.shownToastCount();
        PayTask.setPaidForTest(paid);
        try {
            click(popup.getContentView().findViewById(R.id.aliPayTxt));
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Reset in finally so that a failed wait cannot leave later payments answering paid.
            PayTask.setPaidForTest(false);
        }
    }

    private static View item(RecyclerView list, int position) {
        // Forces a measure and layout at 1080 by 6000 so the RecyclerView binds view holders.
        // Without a layout, findViewHolderForAdapterPosition returns null and the call below would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The id of the work at this list position on the server (newest first). */
    private static long work(int position) {
        // Uses mine()'s newest-first order, so the position matches the list row.
        return ((Number) mine().get(position).get("id")).longValue();
    }

    private static long work(WorksPreviewActivity preview) {
        // The preview identifies its work only through the parcelable work_bean extra sent by the
        // list.
        return ((com.selnetec.chuangyingvso.index.bean.TemplateDetailBean.ListBean.TemplateListBean)
                preview.getIntent().getParcelableExtra("work_bean")).getId();
    }

    private static ArrayList<Map<String, Object>> mine() {
        ArrayList<Map<String, Object>> out = new ArrayList<>();
        // Adding at index 0 reverses the store order, so the user's most recently stored work
        // comes first; works of other users are skipped.
        for (Map<String, Object> w : LocalServer.store().works.values()) if (App.userInfo.getUserid().equals(w.get("userid"))) out.add(0, w);
        return out;
    }

    /** Where the preview saves the work's download. */
    private static String saved(WorksPreviewActivity preview, String prefix) {
        String url = (String) LocalServer.store().works.get(work(preview)).get("download_url");
        // The name is the prefix, then the work id, then the last path segment of download_url.
        // For example, prefix tts, id 7 and a url ending in /a.mp4 give
        // DIR_PATH/0_zs_img/tts7a.mp4.
        return com.selnetec.chuangyingvso.index.util.FileUtils.DIR_PATH + "/0_zs_img/" + prefix + work(preview) + url.substring(url.lastIndexOf('/') + 1);
    }

    /** Runs the 20 s poll timer once and lets its answer arrive. */
    private static void tick() {
        // Advancing the looper by the full 20 seconds fires the poll exactly once when it has just
        // been scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    private static void post(String path, String key, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sends a form body of userid and one url-encoded value; for example,
        // workinfo={"tid":1003} is sent with its braces, quotes and colon percent-encoded.
        c.getOutputStream().write(("userid=" + App.userInfo.getUserid() + "&" + key + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Any response other than 200 fails the test here, before the app screens are involved.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs the handlers posted by the click, so assertions right after a click see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A button of the newest AlertView that shows it. */
    private static Button button(String text) {
        // A one-element array lets the lambda hand back the button, because a captured local must
        // be effectively final.
        Button[] b = new Button[1];
        waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            // Only dialogs still showing are searched, so buttons of dismissed dialogs are never
            // returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches any text that contains the search text, ignoring case, so
            // an exact equals filters out longer labels. If several buttons match, the last one
            // found wins.
            for (View v : found) if (v instanceof Button && ((Button) v).getText().toString().equals(text)) b[0] = (Button) v;
            return b[0] != null;
        });
        return b[0];
    }

    private static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fragment that is added, not hidden, and placed in the index frame is the one on
            // screen.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.index_frame) return f;
        }
        return null;
    }

    private static String streams(String file) throws Exception {
        // ffprobe prints one codec type per line. Sorting makes the result independent of stream
        // order, so video then audio becomes audio,video.
        String[] types = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file).trim().split("\n");
        java.util.Arrays.sort(types);
        return String.join(",", types);
    }

    private static String audioMd5(String file) throws Exception {
        // Hashes the decoded audio stream only, so two files with the same sound give the same
        // hash.
        return run("ffmpeg", "-v", "error", "-i", file, "-map", "0:a", "-f", "md5", "-");
    }

    private static String run(String... cmd) throws Exception {
        // stderr is merged into stdout so that a failing tool's error text becomes the assertion
        // message on the next lines.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // waitFor runs after all output has been read, so the child cannot block on a full output
        // pipe.
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
