/*
 * End-to-end tests of local templates against the local server. searchAndMake goes from the index
 * through the search screen and the preview popup to "make now", and waitStarted takes the editor
 * intent that results. Each test builds LocalVideoEditActivity from that intent. The activities
 * are built separately, so the results of the picker, cropper and text editor are passed back by
 * hand with receiveResult. Helpers lay out lists, tap grid scenes, write bordered test pictures
 * and count pixels or dialogs. Each test runs signed in with storage permissions granted.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cykjlibrary.util.AssetsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnetec.chuangyingvso.app.util.Md5Utils3;
import com.selnetec.chuangyingvso.index.bean.LocalTextParam;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.LottieExportVideo;
import com.selnetec.chuangyingvso.index.util.ZaoUtil;
import com.selnetec.chuangyingvso.index.view.CropForLocalRenderActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LocalVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.LocalVideoPreviewActivity;
import com.selnetec.chuangyingvso.index.view.SearchActivity;
import com.selnetec.chuangyingvso.index.view.TextEditLocalActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.ExportProgressCallback;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;
import com.selnetec.chuangyingvso.index.weight.MaterialPrepareDialog;
import com.selnetec.chuangyingvso.index.weight.UploadDialog;

import cn.jzvd.JZVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Local (Lottie, type 3) templates: the package chain from the template search, the editor, text and
 * image layers, the export gates and the preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalTemplateTest extends AppTests {
    /**
     * The test application. Its files dir holds the download, unZip and watermark files that the
     * tests check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithStorage() {
        // the host's MediaPlayer (Robolectric) knows no files: every one plays the templates' 8 seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Grants both storage permissions before each test, so the permission checks in the
        // download, picker and save paths pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn();
    }

    @Test
    public void packageOpensTheEditorWithTheServersScenesAndExitDeletesIt() {
        Activity search = searchAndMake("动感成长");
        Intent next = waitStarted(search);
        // The editor intent carries the template's package bean. Its hash must equal the MD5 of
        // the downloaded zip, which shows the file arrived whole.
        ZipModelBean zip = (ZipModelBean) next.getSerializableExtra("zipModelBean");
        File download = new File(app.getFilesDir(), "download/" + zip.getZipname());
        assertEquals(zip.getHash(), Md5Utils3.getFileMD5(download));
        assertTrue(new File(next.getStringExtra("unZipPath") + "/encode.json").exists());
        // The template's font is installed into the app's font directory as part of the same
        // chain.
        assertTrue(new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        // Exactly one upload dialog and one material-prepare dialog were shown during this first
        // make.
        assertEquals(1, shown(UploadDialog.class));
        assertEquals(1, shown(MaterialPrepareDialog.class));

        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, next).setup().get();
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit), pages = edit.findViewById(R.id.recyclerView_horizontal_video_edit);
        // The grid lists the image layers of the selected page, 3 for the first one. The strip has
        // one entry per page, 7 in all.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(7, pages.getAdapter().getItemCount());
        // A RecyclerView creates holders only for laid-out rows, so position 6 has a holder only
        // after the scroll and a forced layout.
        pages.scrollToPosition(6);
        layout(pages);
        TextView last = pages.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.imageView_below_scene);
        assertEquals("场景7", last.getText().toString());
        // Selecting the seventh page swaps the grid to that page's single layer.
        last.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());

        edit.findViewById(R.id.imageView_back__video_edit).performClick();
        // Back asks for confirmation in a popup window. No-save finishes the editor and removes
        // the unZip directory off the main thread, so the test waits for the directory to vanish.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("确认退出吗", ((TextView) popup.findViewById(R.id.textView_popupWindow)).getText().toString());
        popup.findViewById(R.id.button_no_save_popupWindow).performClick();
        assertTrue(edit.isFinishing());
        waitFor(() -> !new File(app.getFilesDir(), "unZip").exists());

        // making it again unzips the kept package: no second download
        makeFirstFound(search);
        // The same unZip path and still only one upload dialog show that the kept zip was reused.
        assertEquals(next.getStringExtra("unZipPath"), waitStarted(search).getStringExtra("unZipPath"));
        assertEquals(1, shown(UploadDialog.class));
    }

    @Test
    public void packageZippedUnderAnotherNameFailsToUnzipAndOpensNothing() throws Exception {
        String uid = App.userInfo.getUserid();
        // Reads the server's package records for two templates through its HTTP endpoint.
        JsonObject broken = source(uid, 1030), other = source(uid, 1050);
        String key = "local/" + broken.get("zipname").getAsString();
        // Stores the other template's zip bytes under the first template's object key, so the
        // first template downloads a package whose content sits under another folder name.
        LocalServer.store().objects.put(key, get(other.get("url").getAsString()));
        try {
            Activity search = searchAndMake("温馨周末");
            // The chain is over once the download toast has shown and the latest dialog is closed.
            // Only then can the test check that nothing was started.
            waitFor(() -> ShadowToast.showedToast("下载成功") && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(search).getNextStartedActivity());
            assertFalse(new File(app.getFilesDir(), "unZip/" + broken.get("zipname").getAsString() + "/tpl1030/encode.json").exists());
            // The server holds no local-work record for this user when the unzip fails.
            for (Map<String, Object> w : LocalServer.store().localWorks.values()) assertFalse(uid.equals(w.get("userid")));
        } finally {
            // Removes the swapped object so that later tests download the real package.
            LocalServer.store().objects.remove(key);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void textLayerEditDrawsThePngOverTheLayerFile() {
        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, waitStarted(searchAndMake("复古青春"))).setup().get();
        RecyclerView pages = edit.findViewById(R.id.recyclerView_horizontal_video_edit);
        // Tapping the second page's label selects that page. Its first scene is a text layer, so
        // tapping it starts the text editor for a result, with a LocalTextParam as the extra.
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView_below_scene).performClick();
        IntentForResult open = tapScene(edit, 0);
        LocalTextParam param = (LocalTextParam) open.intent.getSerializableExtra("param");
        assertEquals("复古青春回忆", param.getContent());

        Activity text = Robolectric.buildActivity(TextEditLocalActivity.class, open.intent).setup().get();
        // the keyboard comes up: the window's visible frame shrinks, and the edit box and style panel show
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 700);
        text.findViewById(R.id.relativeLayout_all).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ((ViewGroup) text.findViewById(R.id.linearLayout_edit)).getChildAt(0)).setText("毕业快乐");
        // the style panel fills the width, so the stroke colour's radio button shows
        assertEquals(720, ((View) text.findViewById(R.id.radioGroup_fontColor).getParent().getParent()).getWidth());
        RecyclerView colors = (RecyclerView) ((ViewGroup) text.findViewById(R.id.colorSelectPosterView)).getChildAt(0);
        // a colour goes to the stroke, then after switching back to the fill, to the fill
        ViewGroup fillOrStroke = text.findViewById(R.id.radioGroup_fontColor);
        fillOrStroke.getChildAt(1).performClick();
        colors.getChildAt(2).findViewById(R.id.simpleDraweeView).performClick();
        fillOrStroke.getChildAt(0).performClick();
        colors.getChildAt(1).findViewById(R.id.simpleDraweeView).performClick();
        ((SeekBar) text.findViewById(R.id.strokeSizeSeekBar)).setProgress(4);
        // imageView_left sets the alignment that comes back as "left". Confirming then returns
        // RESULT_CODE with the edited param.
        text.findViewById(R.id.imageView_left).performClick();
        text.findViewById(R.id.imageView_head_ok).performClick();
        // Restores the display height so that later layouts see the full screen.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);

        assertEquals(TextEditLocalActivity.RESULT_CODE, shadowOf(text).getResultCode());
        LocalTextParam result = (LocalTextParam) shadowOf(text).getResultIntent().getSerializableExtra("param");
        assertEquals("毕业快乐", result.getContent());
        assertEquals("left", result.getAlgin());
        // the stroke width goes back in pixels, as it came: 4sp at xhdpi
        assertEquals("8.0", result.getStrokeWidth());
        assertEquals("#A6441E", result.getStrokeColor());
        assertEquals("#BA4B4B", result.getColor());
        // The text layer's PNG at the param's path has been redrawn. Its width equals the param's
        // width, and more than 50 of its pixels carry the chosen fill colour.
        Bitmap png = BitmapFactory.decodeFile(param.getPath());
        assertEquals(Integer.parseInt(param.getWidth()), png.getWidth());
        assertTrue(count(png, Color.parseColor("#BA4B4B")) > 50);

        // Passing the result back updates the editor's scene, so reopening scene 0 sends the new
        // text.
        shadowOf(edit).receiveResult(open.intent, TextEditLocalActivity.RESULT_CODE, shadowOf(text).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("毕业快乐", ((LocalTextParam) tapScene(edit, 0).intent.getSerializableExtra("param")).getContent());
    }

    @Test
    public void imageLayerIsCroppedThenFittedOnBlurOverTheLayerFile() {
        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, waitStarted(searchAndMake("复古青春"))).setup().get();
        IntentForResult pick = tapScene(edit, 0);
        // The picker returns one 400 by 200 picture. The editor then starts the cropper for a
        // result, and savePath names the layer file to overwrite.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, picked(photo("wide.png", 400, 200)));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        String layer = crop.intent.getStringExtra("savePath");
        Activity cropping = Robolectric.buildActivity(CropForLocalRenderActivity.class, crop.intent).setup().get();
        // Confirming writes the layer and finishes with result code 3. Cropping the wide picture
        // to a 720 square cuts away its left border, so the pixel at x 8, y 360 is blue.
        cropping.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        waitFor(cropping::isFinishing);
        assertEquals(3, shadowOf(cropping).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(layer);
        assertEquals(720, png.getWidth());
        assertEquals(720, png.getHeight());
        assertEquals(Color.BLUE, png.getPixel(8, 360));

        // a replaced layer opens the cropper again on its picture; fitting keeps the whole picture, its green border too
        shadowOf(edit).receiveResult(crop.intent, 3, shadowOf(cropping).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult again = tapScene(edit, 0);
        assertEquals(4, again.requestCode);
        assertEquals(crop.intent.getStringExtra("path"), again.intent.getStringExtra("path"));
        Activity fitting = Robolectric.buildActivity(CropForLocalRenderActivity.class, again.intent).setup().get();
        // iv_crop_way switches from cropping to fitting. The 400 by 200 picture scales to 720 by
        // 360 and is centred at y 180 to 540. Its 20-pixel border grows to 36 pixels, so x 8 at
        // mid-height is green.
        fitting.findViewById(R.id.iv_crop_way).performClick();
        fitting.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        png = BitmapFactory.decodeFile(layer);
        assertEquals(720, png.getHeight());
        assertEquals(Color.GREEN, png.getPixel(8, 360));
    }

    @Test
    public void unpaidExportLogsTheWatermarkAndStopsAtTheHostsEncoder() {
        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, waitStarted(searchAndMake("复古青春"))).setup().get();
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // The first finish is refused while 3 image layers are still unreplaced. batchReplace then
        // fills all 3.
        assertEquals("还有3张图片没有替换,请继续替换", ShadowToast.getTextOfLatestToast());
        batchReplace(edit, 3);

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // An unpaid export adds the watermark. The host cannot encode video, so both
        // export-failure toasts show, and the upload that follows fails too.
        waitFor(() -> ShadowToast.showedToast("导出失败"));
        assertTrue(ShadowToast.showedToast("当前设备不支持导出"));
        waitFor(() -> ShadowToast.showedToast("上传失败"));
        assertTrue(new File(app.getFilesDir(), "square_water_mark_img.png").exists());
        // Exactly one operation log for this user has is_watermark 1.
        long logs = LocalServer.store().optLogs.stream()
                .filter(l -> App.userInfo.getUserid().equals(l.get("userid")) && ((Number) l.get("is_watermark")).intValue() == 1).count();
        assertEquals(1, logs);
    }

    @Test
    public void vipTemplateSendsAnUnpaidUserToTheVipScreen() {
        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, waitStarted(searchAndMake("炫酷旅行"))).setup().get();
        // This template has 5 image layers. With all of them replaced, an unpaid finish opens the
        // VIP screen and writes no operation log for the user.
        batchReplace(edit, 5);
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        assertEquals(VipManagerActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LocalServer.store().optLogs.stream().anyMatch(l -> App.userInfo.getUserid().equals(l.get("userid"))));
    }

    @Test
    public void mixedVideoPlaysSavesToTheGallerySharesAndGoesHome() throws Exception {
        Intent next = waitStarted(searchAndMake("复古青春"));
        Activity edit = Robolectric.buildActivity(LocalVideoEditActivity.class, next).setup().get();
        // frames and out share a fixed millisecond stamp, the same one passed to the preview as
        // fileName. A zip named t.zip gives App.generate plus the stamp plus t.mp4.
        String unzip = next.getStringExtra("unZipPath"), frames = App.cropVideoDir + "1700000000000.mp4";
        String out = App.generate + "1700000000000" + ((ZipModelBean) next.getSerializableExtra("zipModelBean")).getZipname().split("\\.")[0] + ".mp4";
        // the animation's frames, which the host's encoder cannot make: the package's colour track stands in
        Files.copy(new File(unzip, "mvColor.mp4").toPath(), new File(frames).toPath());
        // Copies the watermark image from assets to the path ZaoUtil gives for screen type 3. The
        // mix call reads it from there.
        String mark = ZaoUtil.getWaterPath(app, 3);
        AssetsUtils.copyDirFromAssets(app, "square_water_mark_img.png", mark);
        // done[0] is set on success and done[1] on failure, so the wait ends on either outcome and
        // the assertion shows which one it was.
        boolean[] done = new boolean[2];
        LottieExportVideo export = new LottieExportVideo(null, 25, edit, null);
        export.setExportProgressCallback(new ExportProgressCallback() {
            public void exportProgress(float value) {
            }

            public void success() {
                done[0] = true;
            }

            public void failure() {
                done[1] = true;
            }
        });
        // Mixes the frames with the package's colour and mask tracks, the background audio and the
        // watermark into out.
        export.genrateFFmpegMp4(frames, unzip + "/mvColor.mp4", unzip + "/mvMask.mp4", unzip + "/backgroundAudio.mp3", out, 8, 0, mark, true);
        waitFor(() -> done[0] || done[1]);
        assertTrue(done[0]);

        Intent intent = new Intent(app, LocalVideoPreviewActivity.class).putExtra("path", out).putExtra("title", "复古青春回忆")
                .putExtra("fileName", "1700000000000").putExtra("screen_type", 3);
        Activity preview = Robolectric.buildActivity(LocalVideoPreviewActivity.class, intent).setup().get();
        assertEquals("复古青春回忆", ((TextView) preview.findViewById(R.id.titleTxt)).getText().toString());
        JiaoZiPlayer player = preview.findViewById(R.id.videocontroller1);
        player.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        preview.findViewById(R.id.downloadTxt).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving copies the video by name into the gallery folder. Sharing copies it into
        // App.MEDIADIR and offers it in a chooser as an mp4 with a content URI.
        assertTrue(new File(FileUtils.DIR_PATH + "/0_zs_img/" + new File(out).getName()).exists());
        preview.findViewById(R.id.shareTxt).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(App.MEDIADIR + new File(out).getName()).exists());

        // orderList leads back to IndexActivity. Leaving deletes the unZip directory and the
        // frames file, which the wait checks.
        preview.findViewById(R.id.orderList).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !new File(app.getFilesDir(), "unZip").exists() && !new File(frames).exists());
    }

    /** From the app's start: the template tab's search finds the title, its preview's "make now". */
    private Activity searchAndMake(String title) {
        // Waits until App.fonts holds more than its first header entry, a sign that the index has
        // loaded, before the search is opened.
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> App.fonts.size() > 1);
        index.findViewById(R.id.search_btn).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search_text);
        box.setText(title);
        // Fires the search action on the box, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.mViewPager);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        makeFirstFound(search);
        return search;
    }

    /**
     * Taps the first result, which opens its preview popup, then taps make-now there. The caller
     * waits for the editor intent that follows.
     */
    private void makeFirstFound(Activity search) {
        RecyclerView list = search.findViewById(R.id.mViewPager);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_makeNow_preview).performClick();
    }

    /** Lays a list out at its size (at least 1000 by 2000) now, so its holders can be found. */
    private static void layout(RecyclerView list) {
        // A list that was never laid out measures 0 by 0, so it gets 1000 by 2000, while a larger
        // list keeps its own size. Exact measure specs force that size.
        int w = Math.max(1000, list.getWidth()), h = Math.max(2000, list.getHeight());
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, w, h);
    }

    private static Intent waitStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the assignment inside the
        // condition keeps the intent once it appears.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a scene of the editor's grid; returns what it started for a result. */
    private static IntentForResult tapScene(Activity edit, int position) {
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        // Idles first so that pending adapter updates are laid out before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView_adapter_video).performClick();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** Batch-replaces every image layer with pictures from the picker. */
    private void batchReplace(Activity edit, int images) {
        // The batch button starts the picker for a result. The reply lists one picture per layer:
        // 300 by 400, then 350 by 400, and so on. The wait ends when the progress dialog closes.
        edit.findViewById(R.id.relativeLayout_batch).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) paths.add(photo("p" + i + ".png", 300 + 50 * i, 400));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Wraps a single path in the select_result list that the picker returns.
     */
    private static Intent picked(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** A blue picture with a 20-pixel green border, on shared storage as the picker lists them. */
    private String photo(String name, int w, int h) {
        // For example, 400 by 200 gives a blue 360 by 160 middle inside the green border.
        File f = new File(app.getExternalFilesDir(null), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        Canvas c = new Canvas(b);
        c.clipRect(20, 20, w - 20, h - 20);
        c.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return f.getPath();
    }

    /**
     * Scans every pixel, column by column, and counts exact ARGB matches.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    private static int shown(Class<? extends Dialog> type) {
        int n = 0;
        // Counts the dialogs of the given type among all those Robolectric recorded as shown in
        // this test, whether still open or dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) n++;
        return n;
    }

    /** The package the server hands out for a template (v1/LocalRenderTemplate/getSource). */
    private static JsonObject source(String uid, int id) throws Exception {
        // The reply wraps the package fields, such as zipname and url, in a data object.
        String json = new String(get("https://api.example/v1/LocalRenderTemplate/getSource?userid=" + uid + "&id=" + id));
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Reads the whole body. An error status makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
