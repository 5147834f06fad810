/*
 * Robolectric tests that drive the AI template screens against the local server. They cover the
 * category tabs, the template lists, the works list, and the make, crop and text-art flows, which
 * end at the membership gate, at a member's quota or at an unpaid single purchase. Each test seeds
 * server state either directly through LocalServer.store() or through api() calls to the same
 * backend paths the app uses. It then clicks views and uses waitFor until network answers have
 * been handled on the main looper. Results are read back from the store through last() and user(),
 * which, like work() and make(), need a signed-in App.userInfo.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.ai.activity.MakeActivity;
import com.selnetec.chuangyingvso.ai.activity.PhotoCropActivity;
import com.selnetec.chuangyingvso.ai.activity.VideoWorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.activity.WorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.dialog.AiPortrayMakeDialog;
import com.selnetec.chuangyingvso.ai.dialog.DeleteConfirmDialog;
import com.selnetec.chuangyingvso.ai.dialog.NotCheckFaceDialog;
import com.selnetec.chuangyingvso.ai.dialog.SingleBuyWorkDialog;
import com.selnetec.chuangyingvso.ai.dialog.UseFaceReadDialog;
import com.selnetec.chuangyingvso.ai.fragment.AiIndexContentFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiPhantomCharacterItemFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiPicContentFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiWorkFragment;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.dialog.VideoNumberTimeDialog;
import com.selnetec.chuangyingvso.index.fragment.ImgFragment;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import localserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test under Robolectric with native graphics and inherits the per-test server start and
 * EventBus reset from AppTests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiTest extends AppTests {

    @Test
    public void aiTabsShowTheServersCategoriesAndTemplatesOfEachKind() {
        // The image tab is hosted on its own; its pager holds one page per category and the
        // recycler strip holds the tab buttons.
        View img = host(new ImgFragment()).getView();
        ViewPager tabs = img.findViewById(R.id.viewpager);
        RecyclerView strip = img.findViewById(R.id.recyclerview);
        // Each row is a category name shown on its page, then a template from that category whose
        // arrival marks the page as loaded.
        String[][] shown = {{"古风写真", "汉服仙子"}, {"漫画风格", "日漫风"}, {"艺术签名", "行云签名"}};
        for (int i = 0; i < 3; i++) {
            strip.getChildAt(i).performClick();
            View page = page(tabs, i);
            // The wait indexes by the pager's current item rather than by i, so it only passes
            // once the strip click has actually moved the pager to tab i.
            waitFor(() -> find(page, shown[tabs.getCurrentItem()][1]) != null);
            assertNotNull(find(page, shown[i][0]));
        }
    }

    @Test
    public void templatesPageUntilAnEmptyPageAndAGuestTapSignsInFirst() {
        // Category 3003 is loaded with no one signed in.
        AiIndexContentFragment f = host(category(new AiIndexContentFragment(), 3003));
        View v = f.getView();
        RecyclerView list = v.findViewById(R.id.recyclerview);
        // The first page brings two templates; "商务正装" must not be among them.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(find(v, "商务正装"));
        SmartRefreshLayout refresh = v.findViewById(R.id.smartRefreshLayout);
        // Asks for the next page; the footer's "nothing more" text only appears once the server
        // answers with an empty page.
        refresh.autoLoadMore();
        String none = v.getContext().getString(R.string.srl_footer_nothing);
        waitFor(() -> {   // the refresh layout's animations run on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(v, none) != null;
        });
        // The empty page added nothing, so the count stays at two.
        assertEquals(2, list.getAdapter().getItemCount());
        item(v, "汉服仙子").performClick();
        // As a guest, tapping a template starts the login screen instead of the template.
        started(f.getActivity(), LoginActivity.class);
    }

    @Test
    public void worksListShowsProgressMovingAndDeletesByLongPressButNotWhileRendering() throws Exception {
        signIn();
        // 5001 and 5003 are saved and rendered; 5004 is only saved. finish() lets 5003 complete,
        // while 5001 keeps rendering.
        long rendering = work(5001, photo(), true), done = work(5003, photo(), true);
        work(5004, photo(), false);
        finish(done);
        View list = page(host(new AiWorkFragment()).getView().findViewById(R.id.view_pager), 0);
        waitFor(() -> find(list, "渲染中") != null && find(list, "商务正装") != null);
        // The message of this assertion is the test's rule: works that were never rendered stay
        // off the list.
        assertNull("a saved, unrendered work is not listed", find(list, "教师风采"));
        waitFor(() -> find(list, "生成中: ") != null);
        // The progress label of the rendering work is read once, and the test then waits until the
        // text changes, which shows the progress advances while the list is open.
        String first = find(list, "生成中: ").getText().toString();
        waitFor(() -> !first.equals(find(list, "生成中: ").getText().toString()));

        // Long-pressing a rendering work still asks for confirmation, but the delete is refused
        // with a toast and the work stays on the server.
        item(list, "汉服仙子").performLongClick();
        confirmDelete();
        assertEquals("渲染中的作品不能删除哦~", ShadowToast.getTextOfLatestToast());
        item(list, "商务正装").performLongClick();
        confirmDelete();
        waitFor(() -> find(list, "商务正装") == null);
        // The finished work is gone from the server store, and the rendering one is still there.
        assertFalse(LocalServer.store().aiWorks.containsKey(done));
        assertTrue(LocalServer.store().aiWorks.containsKey(rendering));
    }

    @Test
    public void finishedWorksOpenTheirDetailsAndFailedOnesAreMadeAgain() throws Exception {
        signIn();
        // A pic of "none" gives works that the list then shows as failed renders; 5003 is a
        // portrait, and 5005 is text art shown on the second page.
        long failed = work(5003, "none", true), failedArt = work(5005, "none", true);
        for (long id : new long[]{work(5001, photo(), true), work(5002, photo(), true), failed, failedArt}) finish(id);
        // An explicit host lets started() read the activities it launches.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = host(host, new AiWorkFragment()).getView().findViewById(R.id.view_pager);
        View list = page(pager, 0);
        waitFor(() -> find(list, "渲染失败") != null);

        item(list, "汉服仙子").performClick();
        Intent details = started(host, WorksDetailsActivity.class);
        View shown = Robolectric.buildActivity(WorksDetailsActivity.class, details).setup().get().findViewById(R.id.recyclerview);
        // The details screen built from the started intent lists exactly one result.
        assertEquals(1, ((RecyclerView) shown).getAdapter().getItemCount());

        item(list, "水墨少年").performClick();
        Intent play = started(host, VideoWorksDetailsActivity.class);
        View player = Robolectric.buildActivity(VideoWorksDetailsActivity.class, play).setup().get().findViewById(R.id.video_view);
        // A video work opens the video details screen, which plays an .mp4 path.
        assertTrue(shadowOf((VideoView) player).getVideoPath().endsWith(".mp4"));

        // The render button of a failed portrait starts the make screen in remake mode, carrying
        // the failed work's id as a string.
        item(list, "商务正装").findViewById(R.id.tv_render).performClick();
        Intent remake = started(host, MakeActivity.class);
        assertTrue(remake.getBooleanExtra("failed", false));
        assertEquals(String.valueOf(failed), remake.getStringExtra("failed_works_id"));

        // The text-art tab lives in the host's view tree, outside the pager, so it is found from
        // the root view.
        pager.getRootView().findViewById(R.id.tv_phantom_character).performClick();
        View art = page(pager, 1);
        waitFor(() -> find(art, "渲染失败") != null);
        item(art, "行云签名").findViewById(R.id.tv_render).performClick();
        waitFor(() -> find(art, "渲染中") != null);
        // Re-rendering failed text art happens in place: the list shows it rendering again, and
        // the server status becomes 4, the same value useQuota expects after a render.
        assertEquals(4, LocalServer.store().aiWorks.get(failedArt).get("status"));
    }

    @Test
    public void portraitMeetsTheVipGateThenUsesTheQuotaOneAtATimeThenIsBoughtUnpaid() throws Exception {
        signedInFromTheStart();
        // Template 5001 opens with two sample pictures.
        Activity make = make(5001, false, "");
        assertEquals(2, ((RecyclerView) make.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        Dialog panel = portrait(make);
        // Without a membership, making is stopped at the gate; the work is still saved with is_pay
        // 0 and status 1.
        vipGate(make);
        assertEquals(0L, n(last().get("is_pay")));
        assertEquals(1L, n(last().get("status")));

        member();
        // The panel from the first attempt still holds the accepted photo, so tapping make again
        // is enough once the user is a member.
        panel.findViewById(R.id.tv_make).performClick();
        useQuota(make, "albums");
        Map<String, Object> w = last();
        // The new work's id is kept in shared preferences under WORKS_ID_AND_TYPE, which is how
        // the next maker knows a work is still generating.
        assertTrue(SPUtils.getString(make, "WORKS_ID_AND_TYPE").contains(String.valueOf(w.get("id"))));

        Activity again = make(5003, false, "");
        // A second maker refuses to start while that work renders.
        again.findViewById(R.id.layout_make).performClick();
        waitFor(() -> "当前有作品还在生成中，请等生成完成再制作".equals(ShadowToast.getTextOfLatestToast()));
        // Once the work has finished, the quota is at zero after useQuota, so the next portrait
        // goes to the single purchase at 9.9.
        finish(n(w.get("id")));
        shadowOf(Looper.getMainLooper()).idle();
        portrait(again);
        buyUnpaid(again, "9.9");
        // a closed maker no longer hears a later purchase
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(make);
        assertFalse(EventBus.getDefault().isRegistered(make));
    }

    @Test
    public void aVideoTemplateShowsItsSampleVideo() throws Exception {
        signedInFromTheStart();
        Activity make = make(5002, false, "");
        // A video template shows the video layout in place of the sample list, and plays the
        // sample path taken from the template detail.
        assertEquals(View.VISIBLE, make.findViewById(R.id.layout_video).getVisibility());
        assertEquals(View.GONE, make.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("https://media.example/ai/5002/v_360x640.mp4", shadowOf((VideoView) make.findViewById(R.id.imageView_video)).getVideoPath());
    }

    @Test
    public void aPhotoTooBigOrWithoutAClearFaceIsRefused() throws Exception {
        signedInFromTheStart();
        Activity make = make(5001, false, "");
        AiPortrayMakeDialog panel = openPanel(make);
        panel.findViewById(R.id.img_face).performClick();
        // 9 × 1024 × 1024 + 1 = 9,437,185 bytes, one byte over the 9 MB limit; the photo is
        // refused with a toast and the panel stays open.
        answerPicker(make, new byte[9 * 1024 * 1024 + 1]);
        assertEquals("选择的图片太大了，请选择小于9m的图片", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AiPortrayMakeDialog);
        // The refused pick must settle before the next pick's picker request is read.
        shadowOf(Looper.getMainLooper()).idle();
        withUploadsRefused(() -> {
            // Uploads refused: a photo with a face still fails with the upload-failed toast.
            pick(make, panel, true);
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        pick(make, panel, false);
        // A flat grey photo uploads but fails the face check, so the no-face dialog is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotCheckFaceDialog);
        panel.findViewById(R.id.tv_make).performClick();
        // With no accepted face, tapping make in the panel only shows a toast.
        assertEquals("请先添加人物头像", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertNotNull("picks another photo", shadowOf(make).getNextStartedActivityForResult());
        // None of these attempts saved a work, so last() finds nothing.
        assertTrue(last() == null);
    }

    @Test
    public void remakingAFailedWorkReplacesIt() throws Exception {
        signedInFromTheStart();
        long failed = work(5001, "none", true);
        finish(failed);
        // The maker opens in remake mode for the failed work, whose id is passed as a string.
        Activity make = make(5001, true, String.valueOf(failed));
        portrait(make);
        // Making from a failed work deletes the old work on the server, closes the screen and
        // leaves a new rendering work with status 4.
        waitFor(() -> !LocalServer.store().aiWorks.containsKey(failed));
        assertTrue(make.isFinishing());
        assertEquals(4L, n(last().get("status")));
    }

    @Test
    public void textArtIsDrawnUploadedAndMeetsTheVipGateThenTheQuotaThenIsBoughtUnpaid() throws Exception {
        signedInFromTheStart();
        // Text-art category 3051; opening "行云签名" shows two recommended templates.
        Activity art = fromList(new AiPhantomCharacterItemFragment(), 3051, "行云签名");
        assertEquals(2, ((RecyclerView) art.findViewById(R.id.recommend_ai_list)).getAdapter().getItemCount());
        // The font file has to be on disk before the text can be drawn with it.
        waitFor(() -> new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        ((EditText) art.findViewById(R.id.ed_text)).setText("你好");
        // Applies the typed text; the idle lets the drawing finish before make is tapped.
        art.findViewById(R.id.tv_edit_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withUploadsRefused(() -> {
            art.findViewById(R.id.tv_make).performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        art.findViewById(R.id.tv_make).performClick();
        vipGate(art);
        assertEquals(4L, n(last().get("type")));
        // The uploaded text art is stored as a 600 × 800 picture with work type 4.
        BufferedImage drawn = image(last().get("pic"));
        assertEquals(600, drawn.getWidth());
        assertEquals(800, drawn.getHeight());

        member();
        art.findViewById(R.id.tv_make).performClick();
        // A member's first text art uses the "words" quota; once that work has finished, the next
        // template is bought at 4.9.
        useQuota(art, "words");
        finish(n(last().get("id")));
        Activity next = fromList(new AiPhantomCharacterItemFragment(), 3051, "个性签名");
        next.findViewById(R.id.tv_make).performClick();
        buyUnpaid(next, "4.9");
    }

    @Test
    public void aComicIsCroppedAtARatioAndMeetsTheVipGateThenTheQuotaThenIsBoughtUnpaid() throws Exception {
        signedInFromTheStart();
        Activity crop = comicCrop();
        // The crop screen shows the template's title once it has been loaded from the server.
        assertEquals("日漫风", crop.<TextView>findViewById(R.id.title).getText().toString());
        // The crop_one option gives ratio_index "1" and a square upload, so width equals height.
        crop.findViewById(R.id.crop_one).performClick();
        crop.findViewById(R.id.crop_btn).performClick();
        // Even without a membership the crop screen closes at the gate, and the work is saved with
        // type 2.
        vipGate(crop);
        assertTrue(crop.isFinishing());
        assertEquals(2L, n(last().get("type")));
        assertEquals("1", last().get("ratio_index"));
        BufferedImage cropped = image(last().get("pic"));
        assertEquals(cropped.getWidth(), cropped.getHeight());

        member();
        Activity again = comicCrop();
        again.findViewById(R.id.crop_btn).performClick();
        useQuota(again, "cartoons");
        // Without picking a ratio, the crop is saved with ratio_index "4".
        assertEquals("4", last().get("ratio_index"));
        Activity next = comicCrop();
        next.findViewById(R.id.crop_btn).performClick();
        buyUnpaid(next, "9.9");
    }

    @Test
    public void aComicWhoseTemplateFailedToLoadIsSavedAndAFailedUploadCanBeCroppedAgain() throws Exception {
        signedInFromTheStart();
        // The comic template list is category 3061.
        Activity comic = fromList(new AiPicContentFragment(), 3061, "日漫风");
        comic.findViewById(R.id.tv_select).performClick();
        answerPicker(comic, photoBytes(true));
        Intent cropping = started(comic, PhotoCropActivity.class);
        // the template is briefly gone from the server as the crop screen asks for it
        Map<String, Object> template = LocalServer.store().sdcn.remove(5007L);
        // The crop screen is built while template 5007 is missing, so it shows the not-found
        // toast; the template is then put back for the rest of the test.
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropping).setup().get();
        waitFor(() -> "模板不存在".equals(ShadowToast.getTextOfLatestToast()));
        LocalServer.store().sdcn.put(5007L, template);

        withUploadsRefused(() -> {
            crop.findViewById(R.id.crop_btn).performClick();
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failed upload the crop button is enabled again, so the second tap can retry.
        assertTrue(crop.findViewById(R.id.crop_btn).isEnabled());
        crop.findViewById(R.id.crop_btn).performClick();
        vipGate(crop);
        // The work saved after the retry belongs to template 5007.
        assertEquals(5007L, n(last().get("tid")));
    }

    // ---- helpers ----

    /** Signs in, then the start (IndexActivity) fetches the face check's token and the fonts. */
    static void signedInFromTheStart() {
        // IndexActivity needs the storage and phone-state permissions before it fetches the token
        // and the fonts.
        signIn();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Both the stored token and the loaded font list have to be there; later tests rely on
        // each of them.
        waitFor(() -> !SPUtils.getString(index, SPUtils.BAIDU_TOKEN).isEmpty() && !App.fonts.isEmpty());
    }

    static <T extends Fragment> T host(T fragment) {
        // Hosts the fragment in a fresh, fully set-up FragmentActivity.
        return host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), fragment);
    }

    static <T extends Fragment> T host(FragmentActivity host, T fragment) {
        // commitNow attaches the fragment to the content view before returning, and the idle then
        // runs anything posted while its view was created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Puts categoryId into the fragment's arguments and returns the same fragment, so the call can
     * be passed straight to host().
     */
    static <T extends Fragment> T category(T page, int id) {
        Bundle args = new Bundle();
        args.putInt("categoryId", id);
        page.setArguments(args);
        return page;
    }

    static View page(ViewPager pager, int i) {
        // Waits until the adapter has at least i + 1 pages and page i's fragment has a view,
        // because pages are created after the data loads.
        waitFor(() -> pager.getAdapter().getCount() > i && ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The next screen the activity started, of this class. */
    static Intent started(Activity a, Class<?> screen) {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so each call
        // consumes one started screen, in launch order.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A shown TextView with this text in it, or null. */
    static TextView find(View v, String text) {
        // findViewsWithText matches text that contains the search string, ignoring case, so a
        // prefix such as "生成中: " finds the progress label; only the first match is returned.
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : (TextView) out.get(0);
    }

    /** The list item that shows this text. */
    static View item(View list, String text) {
        // The text must be shown, or v is null; the walk climbs parents until it reaches the
        // direct child of a RecyclerView, which is the row.
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void confirmDelete() {
        // The delete confirmation must be the latest dialog; its confirm button is clicked and the
        // looper idles to run the request.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A work of the signed-in user saved on the server (and rendering): its id. */
    static long work(int tid, String pic, boolean render) throws Exception {
        // work() requires a signed-in user; every call is made as that user.
        String uid = "userid=" + App.userInfo.getUserid();
        // Gson reads JSON numbers as Double, so works_id is converted with longValue.
        long id = ((Number) ((Map<?, ?>) api("v1/SdcnWorks/save", uid + "&tid=" + tid + "&pic=" + pic).get("data")).get("works_id")).longValue();
        // Only rendered works start the server's render clock, which finish() then moves back.
        if (render) api("v1/SdcnWorks/render", uid + "&works_id=" + id);
        return id;
    }

    /** Moves a rendering work's start back past the render time, so the server finishes it. */
    static void finish(long id) {
        LocalServer.store().aiWorks.get(id).put("render_start", 0L);
    }

    /** A photo with a face-like, noisy middle, as if uploaded: its URL on the server's media host. */
    static String photo() throws Exception {
        // nanoTime keeps each key distinct; the bytes are put straight into the object store, so
        // no upload takes place.
        String key = "upload/test" + System.nanoTime() + ".jpg";
        LocalServer.store().objects.put(key, photoBytes(true));
        // The URL prefix is the 22 characters that image() strips to get the key back.
        return "https://media.example/" + key;
    }

    /** Calls the backend as the app does (the fields in the query): the answer. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> api(String path, String query) throws Exception {
        // Issues a GET to the same host and paths the app calls, with the fields in the query
        // string.
        try (InputStream in = new URL("https://api.example/" + path + "?" + query).openStream()) {
            // The reply is parsed as a Map, so its numbers come back as Double; n() smooths that
            // over.
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
    }

    static Activity make(int tid, boolean failed, String failedId) throws Exception {
        // Asks the server for the template's detail as the signed-in user.
        Map<String, Object> detail = api("v1/SdcnTemplate/create", "tid=" + tid + "&userid=" + App.userInfo.getUserid());
        // MakeActivity gets the detail's data as a JSON string, plus the remake flag and the
        // failed work id, which is empty when not remaking.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeActivity.class)
                .putExtra("json", new Gson().toJson(detail.get("data"))).putExtra("failed", failed).putExtra("failed_works_id", failedId);
        return Robolectric.buildActivity(MakeActivity.class, intent).setup().get();
    }

    static AiPortrayMakeDialog openPanel(Activity make) {
        make.findViewById(R.id.layout_make).performClick();
        // Tapping make opens the portrait panel as the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AiPortrayMakeDialog);
        return (AiPortrayMakeDialog) ShadowDialog.getLatestDialog();
    }

    /** Makes a portrait from a photo with a face: the panel, the photo, the face check, then make. */
    static Dialog portrait(Activity make) throws Exception {
        AiPortrayMakeDialog panel = openPanel(make);
        pick(make, panel, true);
        // The success toast means the upload went through and the face check accepted the photo.
        waitFor(() -> "人物头像添加成功".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.tv_make).performClick();
        return panel;
    }

    /** Adds the photo through the panel: the picker's answer, then consent to the upload. */
    static void pick(Activity a, Dialog panel, boolean face) throws Exception {
        panel.findViewById(R.id.img_face).performClick();
        answerPicker(a, photoBytes(face));
        // Answering the picker at once shows the consent dialog, before any upload starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UseFaceReadDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** The image picker started for a result answers with a file of these bytes. */
    static void answerPicker(Activity a, byte[] bytes) throws Exception {
        // Takes the request that startActivityForResult recorded, so the result can be matched to
        // it.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker launch is also queued as a plain started activity; removing it keeps a later
        // started() from returning the picker.
        shadowOf(a).getNextStartedActivity();
        File f = File.createTempFile("photo", ".jpg", a.getCacheDir());
        Files.write(f.toPath(), bytes);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(f.getPath());
        // The app reads the chosen file paths from the select_result string list.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    /** Opens the tapped template of a list page (in a plain host) as the page starts its screen. */
    static Activity fromList(BaseFragment page, int categoryId, String title) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View list = host(host, category(page, categoryId)).getView();
        waitFor(() -> find(list, title) != null);
        item(list, title).performClick();
        // Reads the started intent without waiting, so the tap must start the screen right away.
        Intent started = shadowOf(host).getNextStartedActivity();
        // Resolves the screen class from the intent's component, so the same helper opens make,
        // text-art and comic screens.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    /** The comic list, its template screen with samples, a picked photo, and the crop screen it starts. */
    static Activity comicCrop() throws Exception {
        Activity comic = fromList(new AiPicContentFragment(), 3061, "日漫风");
        // The comic template screen shows two samples.
        assertEquals(2, ((RecyclerView) comic.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        comic.findViewById(R.id.tv_select).performClick();
        answerPicker(comic, photoBytes(true));
        // Picking a photo starts the crop screen, which is built from that intent.
        Activity a = Robolectric.buildActivity(PhotoCropActivity.class, started(comic, PhotoCropActivity.class)).setup().get();
        // An empty title means the template has not loaded yet.
        waitFor(() -> a.<TextView>findViewById(R.id.title).getText().length() > 0);
        return a;
    }

    static void vipGate(Activity a) {
        // The gate consists of the started membership screen together with the toast asking the
        // user to join.
        started(a, VipManagerActivity.class);
        assertEquals("请先开通会员", ShadowToast.getTextOfLatestToast());
    }

    /** Confirms using the member's last work of this quota: the screen closes, the work renders, paid from the quota. */
    static void useQuota(Activity a, String quota) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoNumberTimeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The quota dialog closes the screen; the work is then rendering (status 4) and paid
        // (is_pay 1).
        waitFor(a::isFinishing);
        assertEquals(4L, n(last().get("status")));
        assertEquals(1L, n(last().get("is_pay")));
        // member() sets each quota to 1, so after one use it reads 0.
        assertEquals(0L, n(user().get("app_svip_" + quota)));
    }

    /** With the quota used up: the single purchase at this price, paid by Alipay, answers unpaid. */
    static void buyUnpaid(Activity a, String money) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleBuyWorkDialog);
        Dialog buy = ShadowDialog.getLatestDialog();
        // The single-purchase dialog shows the price with a ￥ sign.
        assertEquals("￥" + money, buy.<TextView>findViewById(R.id.tv_money).getText().toString());
        buy.findViewById(R.id.tv_sure).performClick();
        // The toast count is taken before paying, so the wait below only passes on a new toast,
        // the payment's answer.
        int toasts = ShadowToast.shownToastCount();
        // The payment method is chosen in a popup window, not a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aliPayTxt).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);   // the payment's answer
        Map<String, Object> w = last(), order = null;
        // Finds the order placed for the newest work; the order keeps works_id as a string, so the
        // id is compared as text.
        for (Map<String, Object> o : LocalServer.store().orders.values()) if (String.valueOf(w.get("id")).equals(o.get("works_id"))) order = o;
        assertEquals(money, order.get("money"));
        // The order stays unpaid (status 0) and so does the work (is_pay 0, status 1); the screen
        // also stays open.
        assertEquals(0L, n(order.get("status")));
        assertEquals(0L, n(w.get("is_pay")));
        assertEquals(1L, n(w.get("status")));
        assertFalse(a.isFinishing());
    }

    /** An uploaded picture as the server holds it. */
    static BufferedImage image(Object url) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(LocalServer.store().objects.get(String.valueOf(url).substring(22))));
    }

    /** A 300x400 JPEG: noisy (a face the check accepts) or one flat colour (none found). */
    static byte[] photoBytes(boolean face) throws Exception {
        BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 7 gives the same noise on every call, so the face photo is reproducible.
        Random r = new Random(7);
        // Each pixel gets a random colour below 0xffffff, or flat grey 0x808080 for the no-face
        // photo.
        for (int y = 0; y < 400; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, face ? r.nextInt(0xffffff) : 0x808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Makes the signed-in user an SVIP member with one portrait, text art and comic left. */
    static void member() {
        Map<String, Object> u = user();
        u.put("svip_status", 1);
        // The membership ends 86,400 seconds (one day) after now, counted in seconds.
        u.put("app_svip_level_dateline", System.currentTimeMillis() / 1000 + 86400);
        // With each quota set to 1, a single make uses it up, which is what buyUnpaid depends on.
        for (String q : new String[]{"albums", "words", "cartoons"}) u.put("app_svip_" + q, 1);
    }

    static Map<String, Object> user() {
        // The store's users are keyed by user id; App.userInfo must be set.
        return LocalServer.store().users.get(App.userInfo.getUserid());
    }

    /** The signed-in user's newest AI work on the server. */
    static Map<String, Object> last() {
        Map<String, Object> last = null;
        // Keeps the last match in the store's iteration order; it returns null when the user has
        // no work.
        for (Map<String, Object> w : LocalServer.store().aiWorks.values()) if (App.userInfo.getUserid().equals(w.get("userid"))) last = w;
        return last;
    }

    static long n(Object o) {
        // Numbers from Gson (Double) or the store come through longValue; anything else is parsed
        // from its text.
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }
}
