package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.ai.activity.MakeActivity;
import com.selnetec.chuangyingvso.ai.activity.VideoWorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.activity.WorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.dialog.DeleteConfirmDialog;
import com.selnetec.chuangyingvso.ai.fragment.AiIndexContentFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiWorkFragment;
import com.selnetec.chuangyingvso.index.fragment.ImgFragment;
import com.selnetec.chuangyingvso.index.view.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiListsTest extends AppTests {

    @Test
    public void aiTabsShowTheServersCategoriesAndTemplatesOfEachKind() {
        View img = host(new ImgFragment()).getView();
        ViewPager tabs = img.findViewById(R.id.viewpager);
        RecyclerView strip = img.findViewById(R.id.recyclerview);
        String[][] shown = {{"古风写真", "汉服仙子"}, {"漫画风格", "日漫风"}, {"艺术签名", "行云签名"}};
        for (int i = 0; i < 3; i++) {
            strip.getChildAt(i).performClick();
            View page = page(tabs, i);
            waitFor(() -> find(page, shown[tabs.getCurrentItem()][1]) != null);
            assertNotNull(find(page, shown[i][0]));
        }
    }

    @Test
    public void templatesPageUntilAnEmptyPageAndAGuestTapSignsInFirst() {
        Bundle args = new Bundle();
        args.putInt("categoryId", 3003);
        AiIndexContentFragment f = new AiIndexContentFragment();
        f.setArguments(args);
        View v = host(f).getView();
        RecyclerView list = v.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(find(v, "商务正装"));
        SmartRefreshLayout refresh = v.findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String none = v.getContext().getString(R.string.srl_footer_nothing);
        waitFor(() -> find(v, none) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        item(v, "汉服仙子").performClick();
        assertEquals("a guest signs in first", LoginActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksListPollsTheProgressOfARenderingWork() {
        signIn();
        long id = work(5001, photo(), true);
        work(5003, photo(), false);
        View list = page(host(new AiWorkFragment()).getView().findViewById(R.id.view_pager), 0);
        waitFor(() -> find(list, "渲染中") != null);
        assertNull("a saved, unrendered work is not listed", find(list, "商务正装"));
        waitFor(() -> find(list, "生成中: ") != null);
        String first = find(list, "生成中: ").getText().toString();
        waitFor(() -> !first.equals(find(list, "生成中: ").getText().toString()));
        assertTrue(LocalServer.store().aiWorks.containsKey(id));
    }

    @Test
    public void longPressDeletesAWorkButNotOneRendering() {
        signIn();
        long rendering = work(5001, photo(), true);
        long done = work(5003, photo(), true);
        finish(done);
        View list = page(host(new AiWorkFragment()).getView().findViewById(R.id.view_pager), 0);
        waitFor(() -> find(list, "商务正装") != null);
        item(list, "汉服仙子").performLongClick();
        confirmDelete();
        assertEquals("渲染中的作品不能删除哦~", ShadowToast.getTextOfLatestToast());
        item(list, "商务正装").performLongClick();
        confirmDelete();
        waitFor(() -> find(list, "商务正装") == null);
        assertFalse(LocalServer.store().aiWorks.containsKey(done));
        assertTrue(LocalServer.store().aiWorks.containsKey(rendering));
    }

    @Test
    public void finishedWorksOpenTheirDetailsAndAFailedOneIsMadeAgain() {
        signIn();
        long picture = work(5001, photo(), true), video = work(5002, photo(), true), failed = work(5003, "none", true);
        finish(picture);
        finish(video);
        finish(failed);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View list = page(host(host, new AiWorkFragment()).getView().findViewById(R.id.view_pager), 0);
        waitFor(() -> find(list, "渲染失败") != null);

        item(list, "汉服仙子").performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(WorksDetailsActivity.class.getName(), details.getComponent().getClassName());
        View shown = Robolectric.buildActivity(WorksDetailsActivity.class, details).setup().get().findViewById(R.id.recyclerview);
        assertEquals(1, ((RecyclerView) shown).getAdapter().getItemCount());

        item(list, "水墨少年").performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoWorksDetailsActivity.class.getName(), play.getComponent().getClassName());
        View player = Robolectric.buildActivity(VideoWorksDetailsActivity.class, play).setup().get().findViewById(R.id.video_view);
        assertTrue(shadowOf((android.widget.VideoView) player).getVideoPath().endsWith(".mp4"));

        item(list, "商务正装").findViewById(R.id.tv_render).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent remake = shadowOf(host).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), remake.getComponent().getClassName());
        assertTrue(remake.getBooleanExtra("failed", false));
        assertEquals(String.valueOf(failed), remake.getStringExtra("failed_works_id"));
    }

    @Test
    public void aFailedTextArtWorkIsRenderedAgain() {
        signIn();
        long failed = work(5005, "none", true);
        finish(failed);
        ViewPager pager = host(new AiWorkFragment()).getView().findViewById(R.id.view_pager);
        pager.getRootView().findViewById(R.id.tv_phantom_character).performClick();
        View list = page(pager, 1);
        waitFor(() -> find(list, "渲染失败") != null);
        item(list, "行云签名").findViewById(R.id.tv_render).performClick();
        waitFor(() -> find(list, "渲染中") != null);
        assertEquals(4L, ((Number) LocalServer.store().aiWorks.get(failed).get("status")).longValue());
    }

    // ---- helpers shared by the AI tests ----

    static <T extends Fragment> T host(T fragment) {
        return host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), fragment);
    }

    static <T extends Fragment> T host(FragmentActivity host, T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static View page(ViewPager pager, int i) {
        waitFor(() -> pager.getAdapter().getCount() > i && ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The TextView whose text starts with this, or null. */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list item that shows this text. */
    static View item(View list, String text) {
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void confirmDelete() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
    }

    /** A work of the signed-in user saved on the server (and rendering): its id. */
    static long work(int tid, String pic, boolean render) {
        String uid = App.userInfo.getUserid();
        long id = ((Number) m(api("v1/SdcnWorks/save", "userid", uid, "tid", String.valueOf(tid), "pic", pic).get("data")).get("works_id")).longValue();
        if (render) api("v1/SdcnWorks/render", "userid", uid, "works_id", String.valueOf(id));
        return id;
    }

    /** Moves a rendering work's start back past the render time, so the server finishes it. */
    static void finish(long id) {
        LocalServer.store().aiWorks.get(id).put("render_start", 0L);
    }

    /** A photo with a face-like, high-contrast middle, uploaded to the server's media: its URL. */
    static String photo() {
        return "https://media.example/" + AiMakeTest.upload(AiMakeTest.photoBytes(true));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    /** Posts a form to the backend as the app does. */
    static Map<String, Object> api(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return m(new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
