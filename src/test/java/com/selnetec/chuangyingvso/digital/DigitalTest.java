/*
 * Exercises the digital-presenter template flow under Robolectric, with native graphics and a
 * fixed 360x780dp xhdpi screen. The test data lives in the maps of LocalServer.store(). It covers
 * category tabs and paging, creating a work and previewing it, the sticker editor on IMGView, the
 * render step that burns subtitles into a video, export through the pay gate, and the materials
 * picker. Helpers host fragments in a bare FragmentActivity, force RecyclerView layout so that
 * view holders exist, and send synthetic one- and two-finger gestures. They also run the ffmpeg
 * program to make test videos and pull frames, whose pixels are then counted. Tests edit the store
 * directly to set up cases and read it back to check effects.
 */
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
import android.widget.ImageView;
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
import com.selnetec.chuangyingvso.index.fragment.EditVideoFragment;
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
    /**
     * Prefix of the media URLs. Cutting it off gives the key in the store's objects map: MEDIA +
     * "a/b.mp4" becomes "a/b.mp4".
     */
    static final String MEDIA = "https://media.example/";

    /**
     * The fragment is added to the activity's content view with commitNow, so its view exists when
     * the activity is returned.
     */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** Page i of a tab pager, once it exists. */
    static Fragment page(FragmentActivity a, int i) {
        // The first fragment of the activity is the hosted one, and its child fragment manager
        // holds the tab pager's pages.
        List<Fragment> pages = a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        waitFor(() -> pages.size() > i);
        return pages.get(i);
    }

    static View item(RecyclerView list, int position) {
        // Measuring at exactly 1080x4000 and then laying out makes the RecyclerView bind rows.
        // Without this, findViewHolderForAdapterPosition gives null under the test runner.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        item(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the item count is exactly count. Calling it again after a load-more checks that
     * the count stayed the same.
     */
    static RecyclerView list(Fragment f, int count) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The intent SuperIndexContentFragment starts when template i of a category is tapped. */
    static Intent tapTemplate(int category, int i) {
        Bundle args = new Bundle();
        // The fragment loads the templates of the category named by this argument.
        args.putInt("categoryId", category);
        SuperIndexContentFragment f = new SuperIndexContentFragment();
        f.setArguments(args);
        FragmentActivity a = host(f);
        // Category 2853 is expected to list two templates. Tapping starts either the preview or,
        // when signed out, LoginActivity.
        tap(list(f, 2), i);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The preview of a work made from a template by a signed-in user. */
    static Intent create(int i) {
        // The storage and phone-state permissions are granted before the template is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent preview = tapTemplate(2853, i);
        assertEquals(PlayPreViewVideoActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    static Map<String, Object> work(Intent preview) {
        // works_id travels as a string, while the store's key is a Long.
        return LocalServer.store().digitalWorks.get(Long.parseLong(preview.getStringExtra("works_id")));
    }

    /** The editor as the preview's make button opens it, once its fonts and materials are in. */
    static Activity editor() {
        // Clearing the font list first means the wait below only passes once IndexActivity has
        // loaded the fonts again.
        App.fonts.clear();
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> App.fonts.size() > 3);
        Activity p = Robolectric.buildActivity(PlayPreViewVideoActivity.class, create(0)).setup().get();
        p.findViewById(R.id.tv_make).performClick();
        Activity e = Robolectric.buildActivity(EditVideoActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        IMGView canvas = e.findViewById(R.id.img_frame_bg);
        // The editor is ready when the canvas holds three children and the latest dialog, its
        // loading one, has closed.
        waitFor(() -> canvas.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        return e;
    }

    /** The render step's intent that the editor's next button starts. */
    static Intent next(Activity editor) {
        // The next button starts the render step directly, carrying the layers as JSON in the
        // "JSON" extra.
        editor.findViewById(R.id.tv_next).performClick();
        Intent i = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditImageLocalActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static List<EditImageBean> layers(Intent i) {
        return new Gson().fromJson(i.getStringExtra("JSON"), EditImageTemplateBean.class).getList();
    }

    /** The render step of an edited work whose video (download_url) is a black one the test made. */
    static Activity render(int seconds) throws Exception {
        Intent i = next(editor());
        // Makes a black 720x1280 video at 25 fps that lasts the given number of seconds.
        File video = ffmpeg("work.mp4", "-f", "lavfi", "-i", "color=black:size=720x1280:rate=25:duration=" + seconds, "-pix_fmt", "yuv420p");
        String url = new Gson().fromJson(i.getStringExtra("JSON"), EditImageTemplateBean.class).getDownload_url();
        // Stores the video's bytes under the download_url's key, so the render step downloads this
        // video as the work's video.
        LocalServer.store().objects.put(url.substring(MEDIA.length()), Files.readAllBytes(video.toPath()));
        return Robolectric.buildActivity(EditImageLocalActivity.class, i).setup().get();
    }

    /** PlayVideoActivity as the render step starts it. */
    static Activity player(File video, int isPay, Intent preview) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the file path, the pay flag, the work id and the template id stored with the
        // work.
        PlayVideoActivity.start(from, video.getPath(), isPay, Integer.parseInt(preview.getStringExtra("works_id")), ((Number) work(preview).get("tid")).intValue());
        return Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Pulls up for the next page as a user would; returns once the list says there is no more. */
    static void loadMoreUntilNoMore(Fragment f) throws Exception {
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.smartRefreshLayout);
        // getDeclaredField sees only fields declared on the class itself, so the private fields
        // are looked up on this base SmartRefreshLayout class.
        Class<?> c = com.scwang.smart.refresh.layout.SmartRefreshLayout.class;
        Field listener = c.getDeclaredField("mLoadMoreListener"), noMore = c.getDeclaredField("mFooterNoMoreData");
        listener.setAccessible(true);
        noMore.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        // The layout's no-more-data flag turns true once a page comes back empty.
        waitFor(() -> {
            try {
                return noMore.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Fingers put on the middle of the view: one moved by (dx, dy) ((0, 0) is a tap), or two spread from 40 px to spread px apart. */
    static void touch(View v, float dx, float dy, float spread) {
        // With spread > 0 the events are DOWN, second finger down, MOVE, second finger up, UP; one
        // finger is used at the ends and two in between. For spread 80, the fingers sit at centre
        // ±20 px and then at ±40 px during the move. With spread 0 the events are DOWN, MOVE, UP:
        // DOWN is at the centre, and the move and up are shifted by (dx, dy).
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = spread > 0 ? new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP} : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            int n = spread > 0 && i > 0 && i < 4 ? 2 : 1;
            // moved is 1 only for the move and up events of a one-finger gesture, so DOWN always
            // lands at the centre.
            float d = spread > 0 && i == 2 ? spread : 40, moved = spread == 0 && i > 0 ? 1 : 0;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int p = 0; p < 2; p++) {
                // The coordinates are local to the view, since the events are dispatched straight
                // to it.
                at[p].x = v.getWidth() / 2f + (n == 1 ? dx * moved : (p == 0 ? -d : d) / 2);
                at[p].y = v.getHeight() / 2f + dy * moved;
            }
            // Events are spaced 50 ms apart from the same down time. The pointer count n takes the
            // first n entries of ids and at.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs ffmpeg in a new directory; returns its output file. */
    static File ffmpeg(String out, String... args) throws Exception {
        // Each call works in a fresh temporary directory, so fixed output names like "frame.png"
        // never collide.
        File dir = Files.createTempDirectory("digital").toFile();
        // -v error keeps the output to errors only, and -y overwrites without asking.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // Standard error is merged into the output and read in full before waiting, so the pipe
        // can't fill up and block ffmpeg. That output becomes the failure message when ffmpeg
        // exits with a non-zero code.
        assertEquals(new String(p.getInputStream().readAllBytes()), 0, p.waitFor());
        return new File(dir, out);
    }

    static BufferedImage frame(File video, double at) throws Exception {
        // With -ss before -i, ffmpeg seeks in the input and writes one frame at that time as PNG.
        return ImageIO.read(ffmpeg("frame.png", "-ss", String.valueOf(at), "-i", video.getPath(), "-frames:v", "1"));
    }

    /** Pixels of the box whose blue is above half. */
    static int bright(BufferedImage img, int x0, int y0, int x1, int y1) {
        int n = 0;
        // The low byte of an ARGB pixel is blue. The box is half-open: x0 to x1-1 and y0 to y1-1.
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if ((img.getRGB(x, y) & 0xff) > 128) n++;
        return n;
    }

    @Test
    public void templatesPageByCategoryAndCreatingAWorkOpensItsPreview() throws Exception {
        signIn();
        // the first two, one tall and one wide, come without a gif thumbnail: their covers are the stills
        Map<String, Object> tall = LocalServer.store().digital.get(7001L), wide = LocalServer.store().digital.get(7002L);
        // The removed values are kept so that the finally block can put them back into the shared
        // store.
        Object tallGif = tall.remove("gif_thumb"), wideGif = wide.remove("gif_thumb");
        FragmentActivity a = host(new SuperSpeakMainFragment());
        RecyclerView tabs = list(a.getSupportFragmentManager().getFragments().get(0), 2);
        assertEquals("数字人口播", text(item(tabs, 0), R.id.text));
        assertEquals("新闻播报", text(item(list(page(a, 0), 2), 1), R.id.template_name));
        try {
            ImageView tallCover = item(list(page(a, 0), 2), 0).findViewById(R.id.template_cover);
            ImageView wideCover = item(list(page(a, 0), 2), 1).findViewById(R.id.template_cover);
            // Each cover must end up as something other than its placeholder mipmap.
            waitFor(() -> shadowOf(tallCover.getDrawable()).getCreatedFromResId() != R.mipmap.ver_template_bg
                    && shadowOf(wideCover.getDrawable()).getCreatedFromResId() != R.mipmap.hor_template_bg);
        } finally {
            tall.put("gif_thumb", tallGif);
            wide.put("gif_thumb", wideGif);
        }
        // the second tab shows the second category; its next page is empty and ends loading
        tap(tabs, 1);
        // The second tab's page lists the second category's templates.
        assertEquals("美妆种草", text(item(list(page(a, 1), 2), 1), R.id.template_name));
        // The next page comes back empty, which sets the no-more flag.
        loadMoreUntilNoMore(page(a, 1));
        // The empty page leaves the count at two.
        list(page(a, 1), 2);

        Intent preview = create(0);
        // The first template of category 2853 is template 7001.
        assertEquals(7001L, ((Number) work(preview).get("tid")).longValue());
        // Template 7001 is tall, so the preview opens in portrait.
        assertTrue(preview.getBooleanExtra("isVertical", false));
        Activity p = Robolectric.buildActivity(PlayPreViewVideoActivity.class, preview).setup().get();
        assertEquals("知性主播", text(p.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(((PlayerView) p.findViewById(R.id.video_view)).getPlayer().isPlaying());
        p.findViewById(R.id.tv_make).performClick();
        Intent make = shadowOf(p).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(preview.getStringExtra("works_id"), make.getStringExtra("works_id"));
        // The preview closes itself once it hands the work on to the editor.
        assertTrue(p.isFinishing());
    }

    @Test
    public void templateTapsNeedASignInAndAWideTemplateOpensLandscape() {
        int works = LocalServer.store().digitalWorks.size();
        // Signed out, the tap leads to LoginActivity, and the unchanged count shows no work was
        // created.
        assertEquals(LoginActivity.class.getName(), tapTemplate(2853, 0).getComponent().getClassName());
        assertEquals(works, LocalServer.store().digitalWorks.size());
        signIn();
        // The default of true makes a missing extra fail too.
        assertFalse(create(1).getBooleanExtra("isVertical", true));
    }

    @Test
    public void editorAddsStylesScalesMovesAndDeletesStickersAndHandsTheLayoutOn() {
        signIn();
        Activity e = editor();
        IMGView canvas = e.findViewById(R.id.img_frame_bg);
        // editor() waits for the fonts, so this font file is on disk by now.
        assertTrue(new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        e.findViewById(R.id.tv_font).performClick();
        // Choosing a font with no text sticker selected only shows a prompt.
        assertEquals("请先点选文字", ShadowToast.getTextOfLatestToast());

        e.findViewById(R.id.tv_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The canvas held three children, so the new text sticker is the fourth, at index 3.
        IMGStickerTextView text = (IMGStickerTextView) canvas.getChildAt(3);
        ((EditText) e.findViewById(R.id.et_text)).setText("新品上市");
        assertEquals("新品上市", text.getTextView().getTextContent());
        e.findViewById(R.id.tv_color).performClick();
        // The panel's first child holds the colour lists at child indexes 1 and 3. One pick in
        // each gives the text and stroke colours that the added layer reports below.
        ViewGroup panel = (ViewGroup) ((ViewGroup) e.findViewById(R.id.layout_panel)).getChildAt(0);
        item((RecyclerView) panel.getChildAt(1), 1).findViewById(R.id.simpleDraweeView).performClick();
        item((RecyclerView) panel.getChildAt(3), 6).findViewById(R.id.simpleDraweeView).performClick();
        assertEquals(Color.parseColor("#BA4B4B"), text.getTextView().getTextColor());
        e.findViewById(R.id.tv_font).performClick();
        int font = 0;
        while (!"ZCOOLKuaiLe".equals(App.fonts.get(font).getName())) font++;
        ((ListView) ((ViewGroup) ((ViewGroup) e.findViewById(R.id.layout_panel)).getChildAt(0)).getChildAt(0)).performItemClick(null, font, 0);

        // Idling lets the new font re-measure the sticker before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        int width = text.getWidth();
        float cx = text.getX() + width / 2f, cy = text.getY() + text.getHeight() / 2f;
        // Spreading two fingers from 40 px to 80 px apart must double the width, within 2 px.
        touch(text, 0, 0, 80);
        assertEquals(2 * width, text.getWidth(), 2);
        // the pinch scales around the sticker's centre
        assertEquals(cx, text.getX() + text.getWidth() / 2f, 1);
        assertEquals(cy, text.getY() + text.getHeight() / 2f, 1);
        // A one-finger drag must move the sticker by exactly (40, 30), within half a pixel.
        float x = text.getX(), y = text.getY();
        touch(text, 40, 30, 0);
        assertEquals(x + 40, text.getX(), 0.5);
        assertEquals(y + 30, text.getY(), 0.5);
        // the presenter is selected by a tap and deleted with its corner button
        IMGStickerView presenter = (IMGStickerView) canvas.getChildAt(2);
        // A tap selects the presenter sticker. Its child 1 is the corner delete button.
        touch(presenter, 0, 0, 0);
        presenter.getChildAt(1).performClick();
        // Deleting the presenter brings the canvas back to three children.
        assertEquals(3, canvas.getChildCount());

        List<EditImageBean> list = layers(next(e));
        // The presenter is gone from the exported layers. Layer 0, of type 0, is the background,
        // and the last layer carries the subtitle lines.
        assertEquals(List.of(0, 3, 3, 4), list.stream().map(EditImageBean::getType).collect(Collectors.toList()));
        assertEquals("知性主播", list.get(1).getTxtContent());
        // the template's 2px stroke comes back undoubled, give or take the rounding to whole sp
        assertEquals(2, Integer.parseInt(list.get(1).getmStrokeWidth().replace("px", "")), 1);
        EditImageBean added = list.get(2);
        assertEquals(List.of("新品上市", "#BA4B4B", "#008499", "ZCOOLKuaiLe"),
                List.of(added.getTxtContent(), added.getTxtColor(), added.getmStrokeColor(), added.getFontname()));
        // Positions and sizes are exported in design units, that is canvas pixels divided by
        // EditVideoFragment.wbili and rounded. With wbili 0.5, x = 150 px would export as 300.
        assertEquals(Math.round(text.getX() / EditVideoFragment.wbili), added.getLeft(), 0);
        assertEquals(Math.round(text.getWidth() / EditVideoFragment.wbili), added.getWidth(), 0);
        // The sticker is also written out as an image file, which must not be empty.
        assertTrue(new File(added.getLocalFileUrl()).length() > 0);
        assertEquals(2, list.get(3).getSrtList().size());
    }

    @Test
    public void aVideosFirstFrameBecomesTheBackground() throws Exception {
        signIn();
        Activity e = editor();
        // A one-second red clip, 320x240, to be picked as the new background.
        File clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "color=red:size=320x240:duration=1", "-pix_fmt", "yuv420p");
        e.findViewById(R.id.tv_video).performClick();
        // tv_video starts a picker. Its result carries the chosen paths under "select_result".
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(clip.getPath()))));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The video replaces the background, so the number of canvas children stays at three.
        assertEquals(3, ((ViewGroup) e.findViewById(R.id.img_frame_bg)).getChildCount());
        EditImageBean background = layers(next(e)).get(0);
        assertEquals(0, background.getType());
        BufferedImage first = ImageIO.read(new File(background.getLocalFileUrl()));
        int rgb = first.getRGB(first.getWidth() / 2, first.getHeight() / 2);
        // Bits 16 to 23 hold red and bits 8 to 15 hold green: the centre pixel of the extracted
        // frame must be strongly red.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60);
    }

    @Test
    public void renderStepBurnsTheSubtitlesIntoTheWorksVideo() throws Exception {
        signIn();
        // With the font deleted, the render step must download it again before it burns the
        // subtitles.
        new File(App.fontDir + "ZCOOLKuaiLe.ttf").delete();
        Activity r = render(2);
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertTrue(new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SynthesisVideoDialog));
        Intent play = shadowOf(r).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // isPay 0 is expected for a work that hasn't been paid for.
        assertEquals(0, play.getIntExtra("isPay", 1));
        assertTrue(r.isFinishing());
        // each line in its second, at (60, 704) of the 720x1280 design drawn 1.5 times as large; above, the video stays black
        File out = new File(play.getStringExtra("url"));
        BufferedImage first = frame(out, 0.5), second = frame(out, 1.5);
        // The first frame has no bright blue pixels in rows 0 to 999.
        assertEquals(0, bright(first, 0, 0, 720, 1000));
        // 60 × 1.5 = 90 and 704 × 1.5 = 1056 give the box's top-left corner. The box runs to x 630
        // and to the frame's bottom at 1280.
        assertTrue(bright(first, 90, 1056, 630, 1280) > 100);
        assertTrue(bright(second, 90, 1056, 630, 1280) > 100);
        // The left halves differ between the frames at 0.5 s and 1.5 s, so a different line is
        // shown in each second.
        assertNotEquals(bright(first, 90, 1056, 360, 1280), bright(second, 90, 1056, 360, 1280));
    }

    @Test
    public void cancellingTheBurnClosesTheRenderStep() throws Exception {
        signIn();
        // A 60-second video keeps the burn running long enough to cancel it partway.
        Activity r = render(60);
        // The test waits until the synthesis dialog reports progress past 0%, so the cancel lands
        // mid-burn.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SynthesisVideoDialog
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_progress).endsWith(" 0%"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(r.isFinishing());
        waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After cancelling, the player is never started.
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void exportPassesThePayGateOnlyWithAMembersQuotaAndAPaidWorkIsUploadedToIt() throws Exception {
        signIn();
        Intent preview = create(0);
        // A one-second test-pattern video that stands for the rendered work.
        File video = ffmpeg("work.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:duration=1", "-pix_fmt", "yuv420p");
        byte[] bytes = Files.readAllBytes(video.toPath());
        Activity p = player(video, 0, preview);
        assertTrue(((PlayerView) p.findViewById(R.id.video_view)).getPlayer().isPlaying());
        // The export copies the video to DIR_PATH/0_video_mp4/, named by md5Decode32 of the source
        // path.
        File copy = new File(FileUtils.DIR_PATH + "/0_video_mp4/" + new MD5Util().md5Decode32(video.getPath()) + ".mp4");
        p.findViewById(R.id.tv_export).performClick();
        // Without a member's quota the export stops at the pay prompt, and no copy is made.
        waitFor(() -> "剩余次数不足，请先购买".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(copy.exists());
        // the user becomes a member with one video left (the test's own call): the export spends it and copies the video
        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        // Marks the user as a member until one day (86400 s) from now, in Unix seconds, with one
        // video left.
        user.putAll(Map.of("svip_status", 1, "app_svip_level_dateline", System.currentTimeMillis() / 1000 + 86400, "app_svip_videos", 1));
        p.findViewById(R.id.tv_export).performClick();
        waitFor(copy::exists);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // The export marks the work as paid and spends the only video left, leaving the quota at
        // 0.
        assertEquals(List.of(1L, 0L), List.of(((Number) work(preview).get("is_pay")).longValue(), ((Number) user.get("app_svip_videos")).longValue()));

        // With isPay 1 the export uploads the video instead of checking the quota.
        player(video, 1, preview).findViewById(R.id.tv_export).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded bytes are stored under the key taken from the work's mp4_url.
        assertArrayEquals(bytes, LocalServer.store().objects.get(((String) work(preview).get("mp4_url")).substring(MEDIA.length())));
        // a failed upload is told and its loading dialog closes
        withUploadsRefused(() -> {
            // The failed upload must end with the upload-failed toast.
            player(video, 1, preview).findViewById(R.id.tv_export).performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failed upload, the latest dialog, its loading dialog, is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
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
        RecyclerView tabs = list(a.getSupportFragmentManager().getFragments().get(0), 2);
        assertEquals("背景", text(item(tabs, 0), R.id.text));
        // The first material category shows four items.
        RecyclerView grid = list(page(a, 0), 4);
        loadMoreUntilNoMore(page(a, 0));
        // An empty next page leaves the grid at four items.
        list(page(a, 0), 4);
        Picks picks = new Picks();
        // The collector is registered only around the two taps, so only their events are counted.
        EventBus.getDefault().register(picks);
        tap(grid, 1);
        tap(grid, 3);
        EventBus.getDefault().unregister(picks);
        assertEquals(2, picks.got.size());
        List<MouldImgBean> shown = ((SuperMouldImgAdapter) grid.getAdapter()).getData();
        // Only the last pick stays marked, so picking an item clears the earlier mark.
        assertEquals(List.of(false, false, false, true), shown.stream().map(MouldImgBean::isSelect).collect(Collectors.toList()));
        tap(tabs, 1);
        // The second tab loads its own category's materials.
        assertTrue(((SuperMouldImgAdapter) list(page(a, 1), 4).getAdapter()).getData().get(0).getUrl().contains("/m/4104_"));
    }
}
