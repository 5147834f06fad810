package com.selnetec.chuangyingvso.digital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.AppTests;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.EditImageBean;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.adapter.SuperMouldImgAdapter;
import com.selnetec.chuangyingvso.index.bean.MouldImgBean;
import com.selnetec.chuangyingvso.index.bean.SelectImgEvent;
import com.selnetec.chuangyingvso.index.dialog.SynthesisVideoDialog;
import com.selnetec.chuangyingvso.index.fragment.MouldPhotosFragment;
import com.selnetec.chuangyingvso.index.fragment.SuperIndexContentFragment;
import com.selnetec.chuangyingvso.index.fragment.SuperSpeakMainFragment;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.MD5Util;
import com.selnetec.chuangyingvso.index.view.EditImageLocalActivity;
import com.selnetec.chuangyingvso.index.view.EditVideoActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.PlayPreViewVideoActivity;
import com.selnetec.chuangyingvso.index.view.PlayVideoActivity;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerTextView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGStickerView;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Digital templates: lists, create and preview, the sticker editor, subtitles burned in, export; materials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DigitalTest extends AppTests {

    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static Fragment page(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(i);
    }

    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        item(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The preview intent SuperIndexContentFragment builds when a signed-in user taps template i of a category. */
    static Intent create(int category, int i) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Bundle args = new Bundle();
        args.putInt("categoryId", category);
        SuperIndexContentFragment f = new SuperIndexContentFragment();
        f.setArguments(args);
        FragmentActivity a = host(f);
        RecyclerView grid = f.getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() > i);
        tap(grid, i);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayPreViewVideoActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    static Map<String, Object> work(Intent preview) {
        return LocalServer.store().digitalWorks.get(Long.parseLong(preview.getStringExtra("works_id")));
    }

    /** The editor as the preview's make button opens it, with the fonts and materials loaded. */
    static Activity editor() {
        App.fonts.clear();
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> App.fonts.size() > 3);
        Activity p = Robolectric.buildActivity(PlayPreViewVideoActivity.class, create(2853, 0)).setup().get();
        p.findViewById(R.id.tv_make).performClick();
        Activity e = Robolectric.buildActivity(EditVideoActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        IMGView canvas = e.findViewById(R.id.img_frame_bg);
        waitFor(() -> canvas.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        return e;
    }

    /** The render step's intent that the editor's next button builds. */
    static Intent next(Activity editor) {
        editor.findViewById(R.id.tv_next).performClick();
        Intent i = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditImageLocalActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static EditImageTemplateBean json(Intent i) {
        return new Gson().fromJson(i.getStringExtra("JSON"), EditImageTemplateBean.class);
    }

    /** The render step started for the edited work, its video (download_url) being one the test made. */
    static Activity render(double seconds) throws Exception {
        Intent i = next(editor());
        byte[] video = ffmpeg(Files.createTempDirectory("work").toFile(), "work.mp4", "-f", "lavfi",
                "-i", "color=black:size=720x1280:rate=25:duration=" + seconds, "-pix_fmt", "yuv420p");
        LocalServer.store().objects.put(json(i).getDownload_url().substring("https://media.example/".length()), video);
        return Robolectric.buildActivity(EditImageLocalActivity.class, i).setup().get();
    }

    /** PlayVideoActivity as the render step starts it, for this video and work. */
    static Activity player(File video, int isPay, Intent preview) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayVideoActivity.start(from, video.getPath(), isPay, Integer.parseInt(preview.getStringExtra("works_id")), ((Number) work(preview).get("tid")).intValue());
        return Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Pulls up for the next page as the user would; returns once the layout says there is no more data. */
    static void loadMoreUntilNoMore(SmartRefreshLayout refresh) throws Exception {
        Class<?> c = com.scwang.smart.refresh.layout.SmartRefreshLayout.class;
        Field listener = c.getDeclaredField("mLoadMoreListener"), noMore = c.getDeclaredField("mFooterNoMoreData");
        listener.setAccessible(true);
        noMore.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        waitFor(() -> {
            try {
                return noMore.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A finger put on the middle of the view and moved by (dx, dy); (0, 0) is a tap. */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] ffmpeg(File dir, String out, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return Files.readAllBytes(new File(dir, out).toPath());
    }

    static BufferedImage frame(File video, double at) throws Exception {
        File dir = video.getParentFile();
        ffmpeg(dir, "frame.png", "-ss", String.valueOf(at), "-i", video.getPath(), "-frames:v", "1");
        return ImageIO.read(new File(dir, "frame.png"));
    }

    static int bright(BufferedImage img, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if ((img.getRGB(x, y) & 0xff) > 128) n++;
        return n;
    }

    @Test
    public void templatesPageByCategoryAndCreatingAWorkOpensItsPreview() throws Exception {
        signIn();
        FragmentActivity a = host(new SuperSpeakMainFragment());
        RecyclerView tabs = a.findViewById(R.id.recyclerview);
        waitFor(() -> tabs.getAdapter().getItemCount() == 2);
        assertEquals("数字人口播", ((TextView) item(tabs, 0).findViewById(R.id.text)).getText().toString());
        RecyclerView grid = page(a, 0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("新闻播报", ((TextView) item(grid, 1).findViewById(R.id.template_name)).getText().toString());
        // the second tab shows the second category's templates; a further page is empty and ends loading
        tap(tabs, 1);
        waitFor(() -> a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() == 2);
        Fragment second = page(a, 1);
        RecyclerView grid2 = second.getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid2.getAdapter().getItemCount() == 2);
        loadMoreUntilNoMore(second.getView().findViewById(R.id.smartRefreshLayout));
        assertEquals(2, grid2.getAdapter().getItemCount());

        Intent preview = create(2853, 0);
        Map<String, Object> work = work(preview);
        assertEquals(7001L, ((Number) work.get("tid")).longValue());
        assertTrue(preview.getBooleanExtra("isVertical", false));
        EditImageTemplateBean bean = new Gson().fromJson(preview.getStringExtra("JSON"), EditImageTemplateBean.class);
        assertEquals(work.get("download_url"), bean.getDownload_url());
        Activity p = Robolectric.buildActivity(PlayPreViewVideoActivity.class, preview).setup().get();
        assertEquals("知性主播", ((TextView) p.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((PlayerView) p.findViewById(R.id.video_view)).getPlayer().isPlaying());
        p.findViewById(R.id.tv_make).performClick();
        Intent make = shadowOf(p).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(preview.getStringExtra("works_id"), make.getStringExtra("works_id"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void templateTapsNeedASignInAndAWideTemplateOpensLandscape() {
        Bundle args = new Bundle();
        args.putInt("categoryId", 2853);
        SuperIndexContentFragment f = new SuperIndexContentFragment();
        f.setArguments(args);
        FragmentActivity a = host(f);
        RecyclerView grid = f.getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        int works = LocalServer.store().digitalWorks.size();
        tap(grid, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(works, LocalServer.store().digitalWorks.size());
        signIn();
        assertFalse(create(2853, 1).getBooleanExtra("isVertical", true));
    }

    @Test
    public void editorAddsStylesMovesAndDeletesStickersAndHandsTheLayoutOn() {
        signIn();
        Activity e = editor();
        IMGView canvas = e.findViewById(R.id.img_frame_bg);
        assertTrue(new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        e.findViewById(R.id.tv_font).performClick();
        assertEquals("请先点选文字", ShadowToast.getTextOfLatestToast());

        e.findViewById(R.id.tv_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, canvas.getChildCount());
        IMGStickerTextView text = (IMGStickerTextView) canvas.getChildAt(3);
        EditText input = e.findViewById(R.id.et_text);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("新品上市");
        assertEquals("新品上市", text.getTextView().getTextContent());

        e.findViewById(R.id.tv_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup panel = e.findViewById(R.id.layout_panel);
        item((RecyclerView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1), 1).findViewById(R.id.simpleDraweeView).performClick();
        item((RecyclerView) ((ViewGroup) panel.getChildAt(0)).getChildAt(3), 6).findViewById(R.id.simpleDraweeView).performClick();
        assertEquals(Color.parseColor("#BA4B4B"), text.getTextView().getTextColor());
        assertEquals(Color.parseColor("#008499"), text.getTextView().getStrokeColor());
        e.findViewById(R.id.tv_font).performClick();
        ListView fonts = (ListView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        int zcool = 0;
        while (!"ZCOOLKuaiLe".equals(App.fonts.get(zcool).getName())) zcool++;
        fonts.performItemClick(null, zcool, 0);

        float x = text.getX(), y = text.getY();
        drag(text, 40, 30);
        assertEquals(x + 40, text.getX(), 0.5);
        assertEquals(y + 30, text.getY(), 0.5);

        // the presenter (child 2) is selected by a tap and deleted with its corner button
        IMGStickerView presenter = (IMGStickerView) canvas.getChildAt(2);
        drag(presenter, 0, 0);
        assertTrue(presenter.isShowing());
        presenter.getChildAt(1).performClick();
        assertEquals(3, canvas.getChildCount());

        List<EditImageBean> list = json(next(e)).getList();
        assertEquals(4, list.size());
        assertEquals(0, list.get(0).getType());
        assertEquals("知性主播", list.get(1).getTxtContent());
        EditImageBean added = list.get(2);
        assertEquals("新品上市", added.getTxtContent());
        assertEquals("#BA4B4B", added.getTxtColor());
        assertEquals("#008499", added.getmStrokeColor());
        assertEquals("ZCOOLKuaiLe", added.getFontname());
        assertEquals(Math.round(text.getX() / com.selnetec.chuangyingvso.index.fragment.EditVideoFragment.wbili), added.getLeft(), 0);
        assertTrue(new File(added.getLocalFileUrl()).length() > 0);
        assertEquals(4, list.get(3).getType());
        assertEquals(2, list.get(3).getSrtList().size());
    }

    @Test
    public void aVideosFirstFrameBecomesTheBackground() throws Exception {
        signIn();
        Activity e = editor();
        File dir = Files.createTempDirectory("clip").toFile();
        ffmpeg(dir, "clip.mp4", "-f", "lavfi", "-i", "color=red:size=320x240:duration=1", "-pix_fmt", "yuv420p");
        e.findViewById(R.id.tv_video).performClick();
        Intent pick = shadowOf(e).getNextStartedActivity();
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(new File(dir, "clip.mp4").getPath()))));
        IMGView canvas = e.findViewById(R.id.img_frame_bg);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(3, canvas.getChildCount());
        List<EditImageBean> list = json(next(e)).getList();
        assertEquals(0, list.get(0).getType());
        BufferedImage first = ImageIO.read(new File(list.get(0).getLocalFileUrl()));
        int rgb = first.getRGB(first.getWidth() / 2, first.getHeight() / 2);
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60);
    }

    @Test
    public void renderStepBurnsTheSubtitlesIntoTheWorksVideo() throws Exception {
        signIn();
        new File(App.fontDir + "ZCOOLKuaiLe.ttf").delete();
        Activity r = render(2);
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertTrue(new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SynthesisVideoDialog && !d.isShowing()));
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("isPay", 1));
        assertTrue(r.isFinishing());
        // the subtitle box: (60, 704) in the 720x1280 design, drawn 1.5 times as large; the video above it stays black
        File out = new File(play.getStringExtra("url"));
        BufferedImage first = frame(out, 0.5), second = frame(out, 1.5);
        assertEquals(0, bright(first, 0, 0, 720, 1000));
        assertTrue(bright(first, 90, 1056, 630, 1280) > 100);
        assertTrue(bright(second, 90, 1056, 630, 1280) > 100);
        assertNotEquals(bright(first, 90, 1056, 360, 1280), bright(second, 90, 1056, 360, 1280));
    }

    @Test
    public void cancellingTheBurnClosesTheRenderStep() throws Exception {
        signIn();
        Activity r = render(60);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SynthesisVideoDialog
                && !((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress)).getText().toString().endsWith(" 0%"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(r.isFinishing());
        waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void exportOfAnUnpaidWorkIsRefusedUntilAMembersQuotaPaysForIt() throws Exception {
        signIn();
        Intent preview = create(2853, 0);
        File video = new File(Files.createTempDirectory("export").toFile(), "work.mp4");
        byte[] bytes = ffmpeg(video.getParentFile(), "work.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:duration=1", "-pix_fmt", "yuv420p");
        Activity p = player(video, 0, preview);
        assertTrue(((PlayerView) p.findViewById(R.id.video_view)).getPlayer().isPlaying());
        File copy = new File(FileUtils.DIR_PATH + "/0_video_mp4/" + new MD5Util().md5Decode32(video.getPath()) + ".mp4");
        p.findViewById(R.id.tv_export).performClick();
        waitFor(() -> "剩余次数不足，请先购买".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(copy.exists());
        // the user becomes a member with one video left (the test's own call); the export spends it and copies the video
        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        user.putAll(Map.of("svip_status", 1, "app_svip_level_dateline", System.currentTimeMillis() / 1000 + 86400, "app_svip_videos", 1));
        p.findViewById(R.id.tv_export).performClick();
        waitFor(copy::exists);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertEquals(1L, ((Number) work(preview).get("is_pay")).longValue());
        assertEquals(0L, ((Number) user.get("app_svip_videos")).longValue());
    }

    @Test
    public void exportOfAPaidWorkUploadsItAndSavesItToTheWork() throws Exception {
        signIn();
        Intent preview = create(2853, 0);
        File video = new File(Files.createTempDirectory("export").toFile(), "work.mp4");
        byte[] bytes = ffmpeg(video.getParentFile(), "work.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:duration=1", "-pix_fmt", "yuv420p");
        Activity p = player(video, 1, preview);
        p.findViewById(R.id.tv_export).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = (String) work(preview).get("mp4_url");
        assertArrayEquals(bytes, LocalServer.store().objects.get(url.substring("https://media.example/".length())));
        assertEquals(5L, ((Number) work(preview).get("status")).longValue());
    }

    public static class Picks {
        final List<SelectImgEvent> got = new ArrayList<>();

        @Subscribe
        public void on(SelectImgEvent e) {
            got.add(e);
        }
    }

    @Test
    public void materialsPageByCategoryAndAPickIsPostedAndAloneMarked() throws Exception {
        signIn();
        FragmentActivity a = host(new MouldPhotosFragment());
        RecyclerView tabs = a.findViewById(R.id.recyclerview);
        waitFor(() -> tabs.getAdapter().getItemCount() == 2);
        assertEquals("背景", ((TextView) item(tabs, 0).findViewById(R.id.text)).getText().toString());
        Fragment first = page(a, 0);
        RecyclerView grid = first.getView().findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        loadMoreUntilNoMore(first.getView().findViewById(R.id.smartRefreshLayout));
        assertEquals(4, grid.getAdapter().getItemCount());

        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        try {
            tap(grid, 1);
            tap(grid, 3);
        } finally {
            EventBus.getDefault().unregister(picks);
        }
        assertEquals(2, picks.got.size());
        List<MouldImgBean> shown = ((SuperMouldImgAdapter) grid.getAdapter()).getData();
        assertEquals(List.of(false, false, false, true), shown.stream().map(MouldImgBean::isSelect).collect(Collectors.toList()));

        tap(tabs, 1);
        waitFor(() -> a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() == 2);
        RecyclerView stickers = page(a, 1).getView().findViewById(R.id.recyclerview);
        waitFor(() -> stickers.getAdapter().getItemCount() == 4);
        assertTrue(((SuperMouldImgAdapter) stickers.getAdapter()).getData().get(0).getUrl().contains("/m/4104_"));
    }
}
