/*
 * Runs VideoEditActivity and FreeVideoEditActivity against LocalServer, with real files in shared
 * storage: pictures made with Bitmap and videos made with the ffmpeg command. It also drives the
 * picker, crop screens and dialogs the editors open. Robolectric starts no screens itself. next
 * builds each screen started for a result from its recorded intent and keeps that request in
 * requests under its caller. answer later hands the finished screen's result back to that caller
 * with receiveResult, so for any one caller next has to come before answer. pick chains picker,
 * answer and an optional next screen, and works() reads the signed-in user's works from the server
 * store to check what a save or finish sent. NATIVE graphics mode makes bitmap pixels real, and
 * the qualifiers fix the screen size.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.jhworks.library.ImageSelectorActivity;
import com.selnetec.chuangyingvso.index.view.CropActivity;
import com.selnetec.chuangyingvso.index.view.CropVideoActivity;
import com.selnetec.chuangyingvso.index.view.CropVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.FreeVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.SettingActivity;
import com.selnetec.chuangyingvso.index.view.TtsMouldMakeActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.video.CustomFrameLayout;
import com.selnetec.chuangyingvso.index.weight.video.CustomImageView;
import com.selnetec.chuangyingvso.index.weight.video.RangeSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The online template editors (VideoEditActivity, FreeVideoEditActivity) and their crop screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class VideoEditTest extends AppTests {
    /**
     * One pending request per caller; a second next from the same caller replaces the first.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void textOfASavedWorkIsEditedAndSavedOnLeaving() {
        signIn();
        // a draft saved untouched from its template
        VideoEditActivity t = open(VideoEditActivity.class, 1003, "system");
        t.findViewById(R.id.imageView_back__video_edit).performClick();
        popup(R.id.button_save_popupWindow);
        waitFor(t::isFinishing);
        Map<String, Object> draft = works().get(0);
        // The draft is reopened as type "work" by its server id.
        VideoEditActivity a = open(VideoEditActivity.class, num(draft, "id"), "work");
        page(a, 2);
        slot(a, 2).performClick();
        // Slot 2 on page 2 opens the text dialog with the template's text, and confirming shows
        // the new text as the slot's label.
        assertEquals("感谢一路有你", type("毕业快乐"));
        assertEquals("毕业快乐", label(a, 2));

        a.findViewById(R.id.imageView_back__video_edit).performClick();
        popup(R.id.button_save_popupWindow);
        waitFor(a::isFinishing);
        assertEquals("您的作品保存成功，请至作品中心查看", ShadowToast.getTextOfLatestToast());
        // Saving on leave writes the new text into content_new of the first scene, and the work
        // keeps status 0.
        assertEquals("毕业快乐", list(draft.get("workinfo"), "scene").get(0).get("content_new"));
        assertEquals(0, num(draft, "status"));
    }

    @Test
    public void pictureIsCroppedToTheSlotOrKeptWholeAndFiltered() throws Exception {
        signIn();
        // picture() writes JPEG bytes for any name not ending in png, so b.gif differs from a.jpg
        // only in its name.
        String pic = picture("a.jpg", 400, 300), gif = picture("b.gif", 200, 200);
        VideoEditActivity a = open(VideoEditActivity.class, 1041, "system");
        slot(a, 0).performClick();
        CropActivity c = pick(a, CropActivity.class, pic);
        CropImageView view = loaded(c);
        // The pixel is read before and after tapping filter 3, and the two must differ.
        int before = view.getImageBitmap().getPixel(10, 10);
        ((RecyclerView) c.findViewById(R.id.rv_filter)).getLayoutManager().findViewByPosition(3).performClick();
        assertNotEquals(before, view.getImageBitmap().getPixel(10, 10));
        crop(a, c);
        // The crop is written under App.cropDir at the slot's 1280 by 720.
        assertTrue(result(c, "path").startsWith(App.cropDir));
        assertSize(result(c, "path"), 1280, 720);
        a.findViewById(R.id.textView_finish_video_edit).performClick();
        // Template 1041 has five picture slots, so four are still to be replaced.
        assertEquals("还有4张图片没有替换,请继续替换", ShadowToast.getTextOfLatestToast());

        // The replaced slot is cropped again from the original, here keeping the whole picture.
        slot(a, 0).performClick();
        // A slot that has already been replaced opens the cropper directly, with the original
        // picture rather than the earlier crop.
        c = next(a, CropActivity.class);
        assertEquals(pic, c.getIntent().getStringExtra("path"));
        loaded(c);
        c.findViewById(R.id.iv_crop_way).performClick();
        crop(a, c);
        // Keeping the whole 400 by 300 picture scales it to 960 by 720, the 4:3 shape at the
        // slot's height of 720, with isClip set to "false".
        assertSize(result(c, "path"), 960, 720);
        assertEquals("false", result(c, "isClip"));

        slot(a, 1).performClick();
        c = pick(a, CropActivity.class, gif);
        c.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        assertEquals("图片格式错误，仅支持jpg和png格式", ShadowToast.getTextOfLatestToast());
        // The gif name is refused with a toast, and the cropper stays open.
        assertFalse(c.isFinishing());
        // changed for a JPG inside the cropper, it is taken
        c.findViewById(R.id.iv_change).performClick();
        // The picker is opened by the cropper, so pick answers the cropper; crop then hands the
        // cropper's result on to the editor.
        pick(c, null, pic);
        crop(a, c);
        assertEquals(pic, result(c, "originPath"));
    }

    @Test
    public void videoIsTrimmedCroppedMutedAndSwappedForAPicture() throws Exception {
        signIn();
        String v = video("v.mp4", 8), pic = picture("c.png", 300, 300);
        VideoEditActivity a = open(VideoEditActivity.class, 1023, "system");
        slot(a, 0).performClick();
        // Template 1023's first slot takes a video, and picking one opens the video cropper.
        CropVideoActivity c = pick(a, CropVideoActivity.class, v);
        RecyclerView thumbs = c.findViewById(R.id.video_thumb_listview);
        // 8 s against a 5 s slot: ten thumbnails for every 5 s.
        waitFor(() -> thumbs.getAdapter().getItemCount() == 16);
        RangeSeekBar bar = find(c.findViewById(R.id.id_seekBarLayout), RangeSeekBar.class);
        // Stands in for the device's player: it reports the video's size and seeks at once. From
        // onPrepared to the export the main looper must not run: the screen polls the playing
        // position by reposting itself, and Robolectric's clock stands still.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 320;
            }

            @Override
            public int getVideoHeight() {
                return 240;
            }

            @Override
            public void seekTo(int msec) {
            }
        };
        // ShadowMediaPlayer needs info for a data source before prepare: 8000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v), new ShadowMediaPlayer.MediaInfo(8000, 0));
        player.setDataSource(v);
        player.prepare();
        CustomFrameLayout frame = c.findViewById(R.id.customFrameLayout);
        // The video view's prepared listener is called directly with this player, so the screen
        // sizes its crop box from 320 by 240.
        shadowOf(frame.getVideoView()).getOnPreparedListener().onPrepared(player);
        // The slot is square: the largest square of the picture, free in custom crop, moved to the left edge.
        CustomImageView box = frame.getCustomImageView();
        assertEquals(box.getScreenHeight() + "x" + box.getScreenHeight(), box.getCropWidth() + "x" + box.getCropHeight());
        // The first tap switches to custom crop, where the box spans the whole width; the second
        // tap switches back.
        c.findViewById(R.id.textView_customCrop).performClick();
        assertEquals(box.getScreenWidth(), box.getCropWidth());
        c.findViewById(R.id.textView_customCrop).performClick();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The box is dragged from its middle to x = 0 at the same height.
            MotionEvent e = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? box.getWidth() / 2f : 0, box.getHeight() / 2f, 0);
            box.dispatchTouchEvent(e);
        }
        assertEquals(0, box.getLeftMargin());
        // The end thumb is dragged from 5 s to 3 s, so the tip shows 3.
        touch(bar, MotionEvent.ACTION_DOWN, 5000);
        touch(bar, MotionEvent.ACTION_MOVE, 3000);
        touch(bar, MotionEvent.ACTION_UP, 3000);
        assertEquals("3", text(c.getWindow().getDecorView(), R.id.video_shoot_tip));
        // The voice switch mutes the clip before complete exports it.
        c.findViewById(R.id.imageView_voice).performClick();
        c.findViewById(R.id.textView_complete).performClick();
        answer(a, c);
        String clip = result(c, "path");
        assertEquals("3", result(c, "video_time"));
        // ffprobe's compact output must show a 3.0 s duration, a single 720 by 720 video stream
        // and no audio stream.
        String info = exec("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height", "-of", "compact", clip);
        assertTrue(info, info.contains("duration=3.0") && info.contains("width=720|height=720") && !info.contains("audio"));
        // Red left of x = 160 of the video (blue right of it): red up to 480 of the square.
        exec("ffmpeg", "-v", "error", "-y", "-i", clip, "-frames:v", "1", clip + ".png");
        // The left 240 by 240 square is scaled by 3 to 720, which puts blue from x = 480; at x =
        // 420 the pixel must still be red.
        int px = BitmapFactory.decodeFile(clip + ".png").getPixel(420, 360);
        assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.blue(px) < 80);

        // The replaced video opens CropVideoEditActivity, which can swap it for a picture.
        slot(a, 0).performClick();
        // The replaced slot opens CropVideoEditActivity with the exported clip's path.
        CropVideoEditActivity e = next(a, CropVideoEditActivity.class);
        assertEquals(clip, e.getIntent().getStringExtra("path"));
        e.findViewById(R.id.linearLayout_change_cropvideo).performClick();
        // Change opens the picker, and the picked picture goes through CropActivity, whose result
        // returns to CropVideoEditActivity.
        crop(e, pick(e, CropActivity.class, pic));
        answer(a, e);
        assertTrue(result(e, "path").endsWith(".png"));
        // The picture replacing the video is saved as a 720 by 720 png, and originPath keeps the
        // source.
        assertSize(result(e, "path"), 720, 720);
        assertEquals(pic, result(e, "originPath"));
    }

    @Test
    public void batchImportFillsEverySlotAndFinishingRendersTheWork() throws Exception {
        signIn();
        VideoEditActivity a = open(VideoEditActivity.class, 1041, "system");
        open(VideoEditActivity.class, 1023, "system");
        a.findViewById(R.id.relativeLayout_batch).performClick();
        // Batch import opens the picker from the editor; five pictures fill template 1041's five
        // slots.
        pick(a, null, pictures("p", 5));
        a.findViewById(R.id.textView_finish_video_edit).performClick();
        Intent index = started(a, IndexActivity.class);
        // Finishing starts IndexActivity with flag_tab 1.
        assertEquals(1, index.getExtras().getInt("flag_tab"));
        Map<String, Object> work = works().get(0);
        assertEquals(1041, num(work, "tid"));
        // The rendered work is stored for template 1041 with status 4.
        assertEquals(4, num(work, "status"));
        List<Map<String, Object>> scenes = list(work.get("workinfo"), "scene");
        assertEquals(5, scenes.size());
        for (Map<String, Object> s : scenes) {
            // Each scene's new source, with the media host prefix removed, is a key in the
            // server's stored objects, so every picture was uploaded.
            assertNotNull(LocalServer.store().objects.get(((String) s.get("source_new")).replace("https://media.example/", "")));
        }
        // The works tab lists it rendering.
        Activity tab = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        RecyclerView works = tab.findViewById(R.id.works_list);
        waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1);
        View first = item(tab, R.id.works_list, 0);
        assertEquals("生日快乐宝贝", text(first, R.id.works_template_name));
        // The progress icon is shown while the work renders.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView_progress_flush).getVisibility());
    }

    @Test
    public void voiceOverIsRequiredSetAndRemovedAndAVipTemplateAsksForMembership() throws Exception {
        signIn();
        VideoEditActivity a = open(VideoEditActivity.class, 1016, "system");
        TextView tts = a.findViewById(R.id.tv_tts);
        // Template 1016 shows the voice-over button, and finishing is refused until a voice-over
        // is added.
        assertEquals("修改配音", tts.getText().toString());
        a.findViewById(R.id.textView_finish_video_edit).performClick();
        assertEquals("该模板需要添加配音音频哦~", ShadowToast.getTextOfLatestToast());
        tts.performClick();
        Intent voice = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TtsMouldMakeActivity.class.getName(), voice.getComponent().getClassName());
        // The voice-over screen is started for a result with the template's 15 s length.
        assertEquals(15, voice.getIntExtra("mouldDuration", 0));
        String mp3 = "https://media.example/upload/voice.mp3";
        // A RESULT_MP3 result carrying mp3Url sets the voice-over, and the button turns to remove.
        shadowOf(a).receiveResult(voice, VideoEditActivity.RESULT_MP3, new Intent().putExtra("mp3Url", mp3));
        assertEquals("移除配音", tts.getText().toString());
        tts.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Removing asks for confirmation in a dialog before the button turns back.
        assertEquals("您确定要删除配音吗", text(d.getWindow().getDecorView(), R.id.tv_message));
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals("修改配音", tts.getText().toString());
        tts.performClick();
        // The same request intent is reused to hand in a second voice-over.
        shadowOf(a).receiveResult(voice, VideoEditActivity.RESULT_MP3, new Intent().putExtra("mp3Url", mp3));

        // Clearing the recorded starts lets started() see the next screen rather than the
        // voice-over screen.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.relativeLayout_batch).performClick();
        pick(a, null, pictures("q", 6));
        a.findViewById(R.id.textView_finish_video_edit).performClick();
        started(a, VipManagerActivity.class);
        // A VIP template sends a user without membership to VipManagerActivity, with a toast.
        assertEquals("该模板为会员模板，请购买会员后使用", ShadowToast.getTextOfLatestToast());
        Map<String, Object> work = works().get(0);
        assertEquals(1016, num(work, "tid"));
        assertEquals(0, num(work, "status"));
        // The work is still saved with status 0 and the voice-over's address.
        assertEquals(mp3, work.get("audio_url"));

        // a picture changed and the voice-over removed go with the next save
        List<Object> uploaded = new ArrayList<>();
        // Remembers the uploaded sources so a changed picture can be told apart after the next
        // save.
        for (Map<String, Object> s : list(work.get("workinfo"), "scene")) uploaded.add(s.get("source_new"));
        slot(a, 0).performClick();
        crop(a, pick(a, CropActivity.class, picture("r.jpg", 400, 300)));
        tts.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        a.findViewById(R.id.imageView_back__video_edit).performClick();
        popup(R.id.button_save_popupWindow);
        waitFor(a::isFinishing);
        work = works().get(0);
        // Removing the voice-over saves an empty audio_url.
        assertEquals("", work.get("audio_url"));
        // At least one scene must now carry a source that was not in the earlier upload.
        assertTrue(list(work.get("workinfo"), "scene").stream().anyMatch(s -> !uploaded.contains(s.get("source_new"))));
    }

    @Test
    public void scenesLoadInPagesAndTheEditorIsLeftWithoutSavingOrSignedOut() {
        signIn();
        // Counts the user's works so leaving without saving can be shown to add none.
        int count = works().size();
        VideoEditActivity a = open(VideoEditActivity.class, 1041, "system");
        // Template 1041 has two pages: four slots on the first, two on the second.
        assertEquals(2, count(a, R.id.recyclerView_horizontal_video_edit));
        assertEquals(4, count(a, R.id.recycleView_grid_video_edit));
        waitFor(() -> ((ImageView) a.findViewById(R.id.imageView_thumb_video_edit)).getDrawable() != null);
        // This template has no voice-over button.
        assertEquals(View.GONE, a.findViewById(R.id.tv_tts).getVisibility());
        page(a, 1);
        assertEquals(2, count(a, R.id.recycleView_grid_video_edit));
        assertEquals("生日快乐宝贝", label(a, 1));
        a.findViewById(R.id.imageView_back__video_edit).performClick();
        popup(R.id.button_cancel_popupWindow);
        // Cancel in the leave popup keeps the editor open.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.imageView_back__video_edit).performClick();
        popup(R.id.button_no_save_popupWindow);
        assertTrue(a.isFinishing());
        // Leaving without saving finishes the editor and adds no work.
        assertEquals(count, works().size());

        // Signed out meanwhile: an untouched edit closes, an edited one asks to sign in.
        VideoEditActivity edited = open(VideoEditActivity.class, 1041, "system");
        page(edited, 1);
        slot(edited, 1).performClick();
        // Only this editor gets a change, a new text.
        type("宝贝");
        VideoEditActivity untouched = open(VideoEditActivity.class, 1041, "system");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Signing out from SettingActivity happens while both editors are open.
        settings.findViewById(R.id.exit_login_btn).performClick();
        waitFor(settings::isFinishing);
        untouched.findViewById(R.id.imageView_back__video_edit).performClick();
        assertTrue(untouched.isFinishing());
        edited.findViewById(R.id.imageView_back__video_edit).performClick();
        assertFalse(edited.isFinishing());
        assertEquals("未登录无法保存", ShadowToast.getTextOfLatestToast());
        assertEquals("other", started(edited, LoginActivity.class).getStringExtra("flag"));
    }

    @Test
    public void freeTemplateScenesAreCopiedDeletedFilledRenderedAndReopened() throws Exception {
        signIn();
        FreeVideoEditActivity a = open(FreeVideoEditActivity.class, 1022, "system");
        open(VideoEditActivity.class, 1041, "system");
        // Free template 1022 starts with an opening scene, one middle scene and a closing scene,
        // and the scene buttons are hidden on the opening scene.
        assertEquals("片头 场景1 片尾", scene(a, 0) + " " + scene(a, 1) + " " + scene(a, 2));
        assertEquals(View.GONE, a.findViewById(R.id.btn_layout).getVisibility());
        // Only a middle scene can be copied or deleted, and one must stay.
        page(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_layout).getVisibility());
        a.findViewById(R.id.delete_scene_btn).performClick();
        // With one middle scene, delete is refused.
        assertEquals("至少保留一个场景", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.copy_scene_btn).performClick();
        // Copy adds 场景2 right after the middle scene.
        assertEquals("场景2", scene(a, 2));
        a.findViewById(R.id.delete_scene_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除该场景吗", text(d.getWindow().getDecorView(), R.id.tv_message));
        // Deleting after confirming leaves three scenes again.
        d.findViewById(R.id.tv_sure).performClick();
        assertEquals(3, count(a, R.id.recyclerView_horizontal_video_edit));

        page(a, 0);
        slot(a, 0).performClick();
        // A 300 by 500 picture fills the opening scene's slot.
        crop(a, pick(a, CropActivity.class, picture("f.jpg", 300, 500)));
        page(a, 1);
        slot(a, 1).performClick();
        type("场景文字");

        a.findViewById(R.id.textView_finish_video_edit).performClick();
        started(a, IndexActivity.class);
        Map<String, Object> work = works().get(0);
        assertEquals(1022, num(work, "tid"));
        assertEquals(4, num(work, "status"));
        List<Map<String, Object>> pages = list(work.get("workinfo"), "worklist");
        // The finished work stores its three pages under worklist, and the first scene of page 0
        // points to the uploaded picture with aeid img0.
        assertEquals(3, pages.size());
        assertTrue(((String) list(pages.get(0), "scene").get(0).get("source_new")).startsWith("https://media.example/upload/"));
        assertEquals("img0", list(pages.get(0), "scene").get(0).get("aeid"));
        // Edited again as a work (v1/works/aefredit), it shows what was saved.
        FreeVideoEditActivity b = open(FreeVideoEditActivity.class, num(work, "id"), "work");
        assertEquals(3, count(b, R.id.recyclerView_horizontal_video_edit));
        page(b, 1);
        assertEquals("场景文字", label(b, 1));
        // Copying six times succeeds five times, giving 3 + 5 = 8 scenes, and the sixth shows the
        // limit toast.
        for (int i = 0; i < 6; i++) b.findViewById(R.id.copy_scene_btn).performClick();
        assertEquals("场景最多复制5次", ShadowToast.getTextOfLatestToast());
        assertEquals(8, count(b, R.id.recyclerView_horizontal_video_edit));
    }

    /** The editor as the template tab or a work's "edit again" starts it, its scenes loaded. */
    private static <T extends Activity> T open(Class<T> cls, int id, String type) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        b.putString("type", type);
        // image plus video slots, as the template tab counts them
        if (type.equals("system")) b.putInt("imageCount", id == 1041 ? 5 : id == 1023 ? 2 : 6);
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b)).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycleView_grid_video_edit);
        // Returns only once the first page's slots are loaded.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return a;
    }

    /** Item i of a recycler view, laid out. */
    private static View item(Activity a, int list, int i) {
        RecyclerView r = a.findViewById(list);
        // Measures exactly 1080 by 4000 and lays out on every call without waiting, so a position
        // that is not bound fails at once.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void page(Activity a, int i) {
        // Tapping a scene's imageView_below_scene switches the slot grid to that scene.
        item(a, R.id.recyclerView_horizontal_video_edit, i).findViewById(R.id.imageView_below_scene).performClick();
    }

    private static String scene(Activity a, int i) {
        return text(item(a, R.id.recyclerView_horizontal_video_edit, i), R.id.imageView_below_scene);
    }

    private static View slot(Activity a, int i) {
        return item(a, R.id.recycleView_grid_video_edit, i).findViewById(R.id.imageView_adapter_video);
    }

    private static String label(Activity a, int i) {
        return text(item(a, R.id.recycleView_grid_video_edit, i), R.id.textView_title_adapter_video);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int num(Map<String, Object> map, String key) {
        // Goes through Number, so Integer, Long or Double values from the store all work.
        return ((Number) map.get(key)).intValue();
    }

    private void crop(Activity from, Activity crop) {
        // The cropper needs its bitmap loaded before ok; the result then goes back to from.
        loaded(crop);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        answer(from, crop);
    }

    /** Types into the open TextEditDialog and confirms; returns the text it showed. */
    private static String type(String text) {
        // Reads and fills the latest dialog, confirms, then idles the looper so the label updates
        // before returning the text the dialog showed first.
        TextView edit = ShadowDialog.getLatestDialog().findViewById(R.id.editText_text_edit);
        String shown = edit.getText().toString();
        edit.setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static CropImageView loaded(Activity crop) {
        // The CropImageView is found by type under rl_cropImage, and its bitmap loads later.
        CropImageView view = find(crop.findViewById(R.id.rl_cropImage), CropImageView.class);
        waitFor(() -> view.getImageBitmap() != null);
        return view;
    }

    private static void popup(int button) {
        // Clicks the button in the latest popup without checking that it is still showing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The next screen a starts (without a result), once it does. */
    private static Intent started(Activity a, Class<?> cls) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent; each poll consumes one recorded
        // start until one appears.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A picture in shared storage, where the picker finds it. */
    private static String picture(String name, int w, int h) throws Exception {
        File f = shared(name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid-colour bitmap, saved as PNG when the name ends in png and as JPEG at quality 90
        // otherwise.
        b.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    private static String[] pictures(String prefix, int n) throws Exception {
        String[] all = new String[n];
        // Widths 400, 401 and so on, so each file differs in size as well as name.
        for (int i = 0; i < n; i++) all[i] = picture(prefix + i + ".jpg", 400 + i, 300);
        return all;
    }

    private static String video(String name, int seconds) throws Exception {
        String f = shared(name).getPath(), t = "duration=" + seconds;
        // A 320 by 240 red video at 25 frames per second with its right half, from x = 160, filled
        // blue, plus a sine audio track of the same length.
        exec("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:size=320x240:rate=25:" + t + ",drawbox=x=160:w=160:h=240:color=blue:t=fill", "-f", "lavfi", "-i", "sine=" + t, "-pix_fmt", "yuv420p", f);
        return f;
    }

    private static File shared(String name) {
        // Files go under DCIM on external storage, and the parent folder is created if needed.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        return f;
    }

    private static String exec(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout, and all output is read before waitFor; the exit code must
        // be 0, with the output shown on failure.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static String result(Activity a, String key) {
        // Reads a string extra from the result intent the screen set.
        return shadowOf(a).getResultIntent().getStringExtra(key);
    }

    private static void assertSize(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions, without loading pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertEquals(w + "x" + h, o.outWidth + "x" + o.outHeight);
    }

    /** Touches the range bar (0..5 s) at the end thumb of a time: 56dp margins, 12dp thumbs. */
    private static void touch(RangeSeekBar bar, int action, long ms) {
        float dp = bar.getResources().getDisplayMetrics().density;
        // x = 62dp (56dp margin plus half a 12dp thumb) + ms / 5000 of the width less both
        // margins; for 3000 ms that is 62dp plus 0.6 of the width less 112dp.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 62 * dp + ms / 5000f * (bar.getWidth() - 112 * dp), 10, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The screen that from started for a result, set up. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the started-for-result intent, then drops every other recorded start so later
        // reads see only new ones.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).clearNextStartedActivities();
        assertEquals(cls.getName(), request.getComponent().getClassName());
        requests.put(from, request);
        return Robolectric.buildActivity(cls, request).setup().get();
    }

    /** Hands the result of the closing screen back to the one that started it. */
    private void answer(Activity from, Activity to) {
        waitFor(to::isFinishing);
        // Passes the caller's stored request together with the closing screen's result code and
        // intent.
        shadowOf(from).receiveResult(requests.get(from), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Chooses files in the picker that from opened; returns the screen from starts next (none: null). */
    private <T extends Activity> T pick(Activity from, Class<T> then, String... paths) {
        // The picker shows the shared-storage files, and the test waits for its grid adapter to
        // fill.
        Activity picker = next(from, ImageSelectorActivity.class);
        GridView g = find(picker.getWindow().getDecorView(), GridView.class);
        waitFor(() -> g.getAdapter().getCount() > 0);
        for (String p : paths) {
            // Taps each grid item whose path equals one of the wanted paths.
            for (int i = 0; i < g.getAdapter().getCount(); i++) if (p.equals(g.getAdapter().getItem(i))) g.performItemClick(null, i, i);
        }
        // A picker that did not finish by itself after the taps is closed with its button.
        if (!picker.isFinishing()) find(picker.getWindow().getDecorView(), Button.class).performClick();
        answer(from, picker);
        return then == null ? null : next(from, then);
    }

    private static <V extends View> V find(View v, Class<V> cls) {
        // Depth-first search that returns the first view of the class, or null.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** The signed-in user's works on the server, newest first. */
    private static List<Map<String, Object>> works() {
        List<Map<String, Object>> mine = new ArrayList<>(LocalServer.store().works.values());
        mine.removeIf(w -> !App.userInfo.getUserid().equals(w.get("userid")));
        // Newest first holds as long as the store's works map iterates oldest first.
        Collections.reverse(mine);
        return mine;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object map, String key) {
        // Unchecked casts over the store's nested maps and lists.
        return (List<Map<String, Object>>) ((Map<String, Object>) map).get(key);
    }
}
