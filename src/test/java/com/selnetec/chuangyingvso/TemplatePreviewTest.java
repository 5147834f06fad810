/*
 * Robolectric tests of CollectionFragment and the TemplatePreviewActivity pager it opens.
 * collection hosts the fragment in a bare FragmentActivity. api posts forms to the server as the
 * signed-in user, so templates are collected without the UI. open taps a grid cell and builds the
 * preview from the intent it started. Each preview page can be uncollected or made, going to
 * VideoEditActivity for server templates and LocalVideoEditActivity for local ones, and a
 * free-edit template sends a user without membership to VipManagerActivity. swipe scrolls the
 * pager until it rests, and item waits until a view holder is bound at a position.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.index.fragment.CollectionFragment;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LocalVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.TemplatePreviewActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collected templates and the full-screen template preview they open. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest extends AppTests {

    @Test
    public void collectedTemplatesOpenThePreviewToUncollectSwipeAndMake() {
        signIn();
        // Collected in the order 1005, 1010, 1002. The pager shows them newest first, so position
        // 0 is 1002, position 1 is 1010 and position 2 is 1005.
        api("v1/user/collect", "id=1005");
        api("v1/user/collect", "id=1010");
        api("v1/user/collect", "id=1002");
        Robolectric.buildActivity(IndexActivity.class).setup();
        // App.fonts is filled after IndexActivity starts. The test waits for more than one entry
        // before any local template is made.
        waitFor(() -> App.fonts.size() > 1);
        FragmentActivity host = collection();
        RecyclerView grid = host.findViewById(R.id.collection_list);
        // The grid lists all three collected templates.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        Activity preview = open(host, grid, 0);
        RecyclerView pager = preview.findViewById(R.id.recycle_list);
        View page = item(pager, 0);
        assertEquals("动感旅行Vlog", text(page, R.id.template_name));
        assertEquals("文字 1 图片 6", text(page, R.id.template_resource_size));
        ImageView collect = page.findViewById(R.id.collection_btn);
        assertEquals(R.mipmap.collection_selected_img, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        // Reads the icon again from the holder at position 0 on each check, since a rebind may
        // give that position a different view.
        waitFor(() -> R.mipmap.collection_default_img == shadowOf(((ImageView) item(pager, 0).findViewById(R.id.collection_btn)).getDrawable()).getCreatedFromResId());
        // The server's collect list no longer contains the template.
        assertTrue(!api("v1/user/getCollectList", "").contains("动感旅行Vlog"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Uncollecting does not block making: page 0 still starts VideoEditActivity with the
        // integer id 1002.
        item(pager, 0).findViewById(R.id.make_template).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1002, edit.getIntExtra("id", 0));
        assertEquals(7, edit.getIntExtra("imageCount", 0));

        // swipe to the local template: it plays, and make runs zip, local create and fonts into the local editor
        swipe(pager, 1);
        page = item(pager, 1);
        assertEquals("清新毕业纪念", text(page, R.id.template_name));
        // template_free is visible on the local template's page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.template_free).getVisibility());
        assertTrue(((JZVideoPlayer) page.findViewById(R.id.video_play)).getCurrentUrl().toString().endsWith(".mp4"));
        // Local templates pass their id to LocalVideoEditActivity as a string, whereas
        // VideoEditActivity gets an int.
        makeLocal(preview, page, "1010");
        // the next local template downloads a smaller batch of fonts of its own
        swipe(pager, 2);
        makeLocal(preview, item(pager, 2), "1005");

        // back on the list a pull reloads it from the server
        ((SmartRefreshLayout) host.findViewById(R.id.collection_list_refresh)).autoRefresh();
        // Each check advances the clock by 500 ms so the refresh's delayed work can run. Only 2
        // items remain because 1002 was uncollected above.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return grid.getAdapter().getItemCount() == 2;
        });
    }

    /**
     * smoothScrollToPosition animates over time, so the clock advances in 500 ms steps until the
     * scroll state is idle. The target must then be the first fully visible item.
     */
    private static void swipe(RecyclerView pager, int position) {
        pager.smoothScrollToPosition(position);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
        assertEquals(position, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    /**
     * The local editor starts only after several asynchronous steps, so the check polls started
     * activities until one is LocalVideoEditActivity with this string id and a non-null unZipPath.
     * getNextStartedActivity removes each intent it returns, so other started activities seen
     * along the way are dropped.
     */
    private static void makeLocal(Activity preview, View page, String id) {
        page.findViewById(R.id.make_template).performClick();
        waitFor(() -> {
            Intent local = shadowOf(preview).getNextStartedActivity();
            return local != null && LocalVideoEditActivity.class.getName().equals(local.getComponent().getClassName())
                    && id.equals(local.getStringExtra("id")) && local.getStringExtra("unZipPath") != null;
        });
    }

    @Test
    public void collectionNeedsSignInAndTellsWhenEmpty() {
        // Before signIn the fragment shows the not-logged-in text. After signIn, without being
        // recreated, it switches to the empty-collection text and hides the list.
        FragmentActivity host = collection();
        assertEquals("您还没有登录", text(host.getWindow().getDecorView(), R.id.list_no_data));
        signIn();
        waitFor(() -> "您还没有收藏作品".equals(text(host.getWindow().getDecorView(), R.id.list_no_data)));
        assertEquals(View.GONE, host.findViewById(R.id.collection_list).getVisibility());
    }

    @Test
    public void freeEditTemplateNeedsMembershipAndBackCloses() {
        signIn();
        api("v1/user/collect", "id=1001");
        FragmentActivity host = collection();
        RecyclerView grid = host.findViewById(R.id.collection_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        Activity preview = open(host, grid, 0);
        View page = item(preview.findViewById(R.id.recycle_list), 0);
        // For free-edit template 1001, the size line describes scene copying with a limit of 5
        // instead of resource counts.
        assertEquals("场景可自由复制 （最大限制5次）", text(page, R.id.template_resource_size));
        assertEquals(View.VISIBLE, page.findViewById(R.id.free_tag).getVisibility());
        // For a user without membership, both the price label and the make button start
        // VipManagerActivity.
        page.findViewById(R.id.template_price).performClick();
        assertEquals(VipManagerActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.make_template).performClick();
        assertEquals(VipManagerActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // return_btn finishes the preview.
        page.findViewById(R.id.return_btn).performClick();
        assertTrue(preview.isFinishing());
    }

    /** CollectionFragment in a plain activity (no screen of the app hosts it). */
    private static FragmentActivity collection() {
        // commitNow adds the fragment to android.R.id.content synchronously, so its views can be
        // found as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionFragment()).commitNow();
        return host;
    }

    /** Taps a collected template and starts the preview with the intent it sent. */
    private static Activity open(Activity host, RecyclerView grid, int position) {
        // The cell's tap is expected to start TemplatePreviewActivity, which is then built from
        // that intent.
        item(grid, position).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
    }

    /** Posts to the backend as the signed-in user, as the app on another device would. */
    private static String api(String path, String form) {
        // Appends userid from App.userInfo, so signIn must have run first. The response body is
        // returned as UTF-8 text, and any failure is rethrown as a RuntimeException.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write((form + "&userid=" + App.userInfo.getUserid()).getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the test waits for a holder before reading it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // Casts the found view to TextView. An id that is absent under root throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
