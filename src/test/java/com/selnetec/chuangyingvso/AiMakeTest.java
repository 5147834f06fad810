package com.selnetec.chuangyingvso;

import static com.selnetec.chuangyingvso.AiListsTest.api;
import static com.selnetec.chuangyingvso.AiListsTest.find;
import static com.selnetec.chuangyingvso.AiListsTest.finish;
import static com.selnetec.chuangyingvso.AiListsTest.photo;
import static com.selnetec.chuangyingvso.AiListsTest.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnetec.chuangyingvso.ai.activity.MakeActivity;
import com.selnetec.chuangyingvso.ai.activity.PhantomCharacterActivity;
import com.selnetec.chuangyingvso.ai.activity.PhotoCropActivity;
import com.selnetec.chuangyingvso.ai.dialog.AiPortrayMakeDialog;
import com.selnetec.chuangyingvso.ai.dialog.NotCheckFaceDialog;
import com.selnetec.chuangyingvso.ai.dialog.SingleBuyWorkDialog;
import com.selnetec.chuangyingvso.ai.dialog.UseFaceReadDialog;
import com.selnetec.chuangyingvso.ai.fragment.AiPhantomCharacterItemFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiPicContentFragment;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.dialog.VideoNumberTimeDialog;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiMakeTest extends AppTests {

    @Before
    public void signedInFromTheStart() {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the start (IndexActivity) fetches the face check's token
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> !SPUtils.getString(app, SPUtils.BAIDU_TOKEN).isEmpty() && !App.fonts.isEmpty());
    }

    @Test
    public void anUnpaidUsersPortraitEndsAtTheVipGate() {
        Activity make = make(5001, false, "");
        assertEquals(2, ((RecyclerView) make.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        AiPortrayMakeDialog panel = openPanel(make);
        pick(make, panel, true);
        waitFor(() -> "人物头像添加成功".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.tv_make).performClick();
        waitFor(() -> shadowOf(make).peekNextStartedActivity() != null);
        assertEquals(VipManagerActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先开通会员", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = last();
        assertEquals(1L, n(saved.get("status")));
        assertEquals(0L, n(saved.get("is_pay")));
    }

    @Test
    public void aVideoTemplateShowsItsSampleVideo() {
        Activity make = make(5002, false, "");
        assertEquals(View.VISIBLE, make.findViewById(R.id.layout_video).getVisibility());
        assertEquals(View.GONE, make.findViewById(R.id.recyclerview).getVisibility());
        assertEquals("https://media.example/ai/5002/v_360x640.mp4", shadowOf((VideoView) make.findViewById(R.id.imageView_video)).getVideoPath());
    }

    @Test
    public void aPhotoTooBigOrWithoutAClearFaceIsRefused() {
        Activity make = make(5001, false, "");
        AiPortrayMakeDialog panel = openPanel(make);
        panel.findViewById(R.id.img_face).performClick();
        Intent picker = shadowOf(make).getNextStartedActivityForResult().intent;
        ArrayList<String> big = new ArrayList<>();
        big.add(file(make, new byte[9 * 1024 * 1024 + 1]));
        shadowOf(make).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", big));
        assertEquals("选择的图片太大了，请选择小于9m的图片", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AiPortrayMakeDialog);
        shadowOf(Looper.getMainLooper()).idle();
        pick(make, panel, false);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotCheckFaceDialog);
        int before = LocalServer.store().aiWorks.size();
        panel.findViewById(R.id.tv_make).performClick();
        assertEquals("请先添加人物头像", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertNotNull("picks another photo", shadowOf(make).getNextStartedActivityForResult());
        assertEquals(before, LocalServer.store().aiWorks.size());
    }

    @Test
    public void aMemberWithQuotaMakesOnePortraitAtATime() {
        member(1);
        Activity make = make(5001, false, "");
        AiPortrayMakeDialog panel = openPanel(make);
        pick(make, panel, true);
        waitFor(() -> "人物头像添加成功".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.tv_make).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoNumberTimeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(make::isFinishing);
        Map<String, Object> w = last();
        assertEquals(4L, n(w.get("status")));
        assertEquals(1L, n(w.get("is_pay")));
        assertEquals(0L, n(user().get("app_svip_albums")));
        assertTrue(SPUtils.getString(make, "WORKS_ID_AND_TYPE").contains(String.valueOf(w.get("id"))));

        Activity again = make(5003, false, "");
        again.findViewById(R.id.layout_make).performClick();
        waitFor(() -> "当前有作品还在生成中，请等生成完成再制作".equals(ShadowToast.getTextOfLatestToast()));
        finish(n(w.get("id")));
        again.findViewById(R.id.layout_make).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AiPortrayMakeDialog);
    }

    @Test
    public void aMemberWithoutQuotaBuysTheWorkButStaysUnpaid() {
        member(0);
        Activity make = make(5001, false, "");
        AiPortrayMakeDialog panel = openPanel(make);
        pick(make, panel, true);
        waitFor(() -> "人物头像添加成功".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.tv_make).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleBuyWorkDialog);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertNotNull(find(buy.getWindow().getDecorView(), "￥"));
        buy.findViewById(R.id.tv_sure).performClick();
        View charge = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int toasts = ShadowToast.shownToastCount();
        charge.findViewById(R.id.aliPayTxt).performClick();
        Map<String, Object> w = last();
        // the payment's answer is toasted
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(0L, n(order(w.get("id")).get("status")));
        assertEquals(1L, n(w.get("status")));
        assertEquals(0L, n(w.get("is_pay")));
        assertFalse(make.isFinishing());
    }

    @Test
    public void remakingAFailedWorkReplacesIt() {
        long failed = work(5001, "none", true);
        finish(failed);
        Map<String, Object> detail = api("v1/SdcnTemplate/create", "tid", "5001", "userid", App.userInfo.getUserid());
        Activity make = make(new Gson().toJson(detail.get("data")), true, String.valueOf(failed));
        AiPortrayMakeDialog panel = openPanel(make);
        pick(make, panel, true);
        waitFor(() -> "人物头像添加成功".equals(ShadowToast.getTextOfLatestToast()));
        panel.findViewById(R.id.tv_make).performClick();
        waitFor(() -> !LocalServer.store().aiWorks.containsKey(failed));
        assertTrue(make.isFinishing());
        assertEquals(4L, n(last().get("status")));
    }


    @Test
    public void textArtFromTheListIsDrawnUploadedAndEndsAtTheVipGate() {
        Activity art = fromList(new AiPhantomCharacterItemFragment(), 3051, "行云签名");
        assertTrue(art instanceof PhantomCharacterActivity);
        assertEquals(2, ((RecyclerView) art.findViewById(R.id.recommend_ai_list)).getAdapter().getItemCount());
        waitFor(() -> new File(App.fontDir + "ZCOOLKuaiLe.ttf").exists());
        ((EditText) art.findViewById(R.id.ed_text)).setText("你好");
        art.findViewById(R.id.tv_edit_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        art.findViewById(R.id.tv_make).performClick();
        waitFor(() -> shadowOf(art).peekNextStartedActivity() != null);
        assertEquals(VipManagerActivity.class.getName(), shadowOf(art).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> w = last();
        assertEquals(4L, n(w.get("type")));
        assertEquals(1L, n(w.get("status")));
        BufferedImage drawn = image(w.get("pic"));
        assertEquals(600, drawn.getWidth());
        assertEquals(800, drawn.getHeight());
    }

    @Test
    public void aMemberMakesTextArtWithQuotaThenBuysTheNextUnpaid() {
        member(1);
        Activity art = fromList(new AiPhantomCharacterItemFragment(), 3051, "个性签名");
        art.findViewById(R.id.tv_make).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoNumberTimeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(art::isFinishing);
        Map<String, Object> made = last();
        assertEquals(4L, n(made.get("status")));
        assertEquals(0L, n(user().get("app_svip_words")));
        finish(n(made.get("id")));
        Activity next = fromList(new AiPhantomCharacterItemFragment(), 3051, "个性签名");
        next.findViewById(R.id.tv_make).performClick();
        buyUnpaid(next, "4.9");
    }

    @Test
    public void aComicIsPickedCroppedAtARatioAndEndsAtTheVipGate() {
        Activity crop = comicCrop();
        assertEquals("日漫风", crop.<TextView>findViewById(R.id.title).getText().toString());
        crop.findViewById(R.id.crop_one).performClick();
        crop.findViewById(R.id.crop_btn).performClick();
        waitFor(crop::isFinishing);
        assertEquals("请先开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals(VipManagerActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> w = last();
        assertEquals(2L, n(w.get("type")));
        assertEquals("1", w.get("ratio_index"));
        BufferedImage cropped = image(w.get("pic"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void aMemberMakesAComicWithQuotaThenBuysTheNextUnpaid() {
        member(1);
        Activity crop = comicCrop();
        crop.findViewById(R.id.crop_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoNumberTimeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(crop::isFinishing);
        Map<String, Object> made = last();
        assertEquals(4L, n(made.get("status")));
        assertEquals("4", made.get("ratio_index"));
        assertEquals(0L, n(user().get("app_svip_cartoons")));
        Activity next = comicCrop();
        next.findViewById(R.id.crop_btn).performClick();
        buyUnpaid(next, "9.9");
    }

    // ---- helpers ----

    /** Opens the tapped template of a list page (in a plain host) as the page starts its screen. */
    private static Activity fromList(BaseFragment page, int categoryId, String title) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View list = AiListsTest.host(host, page).getView();
        waitFor(() -> find(list, title) != null);
        AiListsTest.item(list, title).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The comic list, its template screen, a picked photo, and the crop screen it starts. */
    private static Activity comicCrop() {
        Activity comic = fromList(new AiPicContentFragment(), 3061, "日漫风");
        assertEquals(2, ((RecyclerView) comic.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        comic.findViewById(R.id.tv_select).performClick();
        Intent picker = shadowOf(comic).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file(comic, photoBytes(true)));
        shadowOf(comic).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Intent crop = shadowOf(comic).getNextStartedActivity();
        while (!crop.getComponent().getClassName().endsWith("PhotoCropActivity")) crop = shadowOf(comic).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get();
        waitFor(() -> a.<TextView>findViewById(R.id.title).getText().length() > 0);
        return a;
    }

    /** With the quota used up: the single purchase at this price, paid by Alipay, answers unpaid. */
    private static void buyUnpaid(Activity a, String money) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleBuyWorkDialog);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("￥" + money, buy.<TextView>findViewById(R.id.tv_money).getText().toString());
        buy.findViewById(R.id.tv_sure).performClick();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aliPayTxt).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Map<String, Object> w = last();
        assertEquals(money, order(w.get("id")).get("money"));
        assertEquals(0L, n(order(w.get("id")).get("status")));
        assertEquals(0L, n(w.get("is_pay")));
        assertEquals(1L, n(w.get("status")));
        assertFalse(a.isFinishing());
    }

    /** An uploaded picture as the server holds it. */
    private static BufferedImage image(Object url) {
        try {
            return ImageIO.read(new ByteArrayInputStream(LocalServer.store().objects.get(String.valueOf(url).substring("https://media.example/".length()))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Activity make(int tid, boolean failed, String failedId) {
        Map<String, Object> detail = api("v1/SdcnTemplate/create", "tid", String.valueOf(tid), "userid", App.userInfo.getUserid());
        return make(new Gson().toJson(detail.get("data")), failed, failedId);
    }

    private static Activity make(String json, boolean failed, String failedId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeActivity.class)
                .putExtra("json", json).putExtra("failed", failed).putExtra("failed_works_id", failedId);
        return Robolectric.buildActivity(MakeActivity.class, intent).setup().get();
    }

    private static AiPortrayMakeDialog openPanel(Activity make) {
        make.findViewById(R.id.layout_make).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AiPortrayMakeDialog);
        return (AiPortrayMakeDialog) ShadowDialog.getLatestDialog();
    }

    /** Adds the photo through the panel: the picker's answer, then consent to the upload. */
    static void pick(Activity a, Dialog panel, boolean face) {
        panel.findViewById(R.id.img_face).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file(a, photoBytes(face)));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UseFaceReadDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    static String file(Context c, byte[] bytes) {
        try {
            File f = File.createTempFile("photo", ".jpg", c.getCacheDir());
            Files.write(f.toPath(), bytes);
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A 300x400 JPEG: noisy (a face the check accepts) or one flat colour (none found). */
    static byte[] photoBytes(boolean face) {
        try {
            BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            Random r = new Random(7);
            for (int y = 0; y < 400; y++) for (int x = 0; x < 300; x++) img.setRGB(x, y, face ? r.nextInt(0xffffff) : 0x808080);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores bytes as an upload on the server: the object key. */
    static String upload(byte[] bytes) {
        String key = "upload/test" + System.nanoTime() + ".jpg";
        LocalServer.store().objects.put(key, bytes);
        return key;
    }

    /** Makes the signed-in user an SVIP member with this many portraits, text arts and comics left. */
    static void member(int quota) {
        Map<String, Object> u = user();
        u.put("svip_status", 1);
        u.put("app_svip_level_dateline", System.currentTimeMillis() / 1000 + 86400);
        for (String q : new String[]{"albums", "words", "cartoons"}) u.put("app_svip_" + q, quota);
    }

    static Map<String, Object> user() {
        return LocalServer.store().users.get(App.userInfo.getUserid());
    }

    /** The signed-in user's newest AI work on the server. */
    static Map<String, Object> last() {
        Map<String, Object> last = null;
        for (Map<String, Object> w : LocalServer.store().aiWorks.values()) if (App.userInfo.getUserid().equals(w.get("userid"))) last = w;
        return last;
    }

    static Map<String, Object> order(Object worksId) {
        for (Map<String, Object> o : LocalServer.store().orders.values()) if (String.valueOf(worksId).equals(String.valueOf(o.get("works_id")))) return o;
        return null;
    }

    static long n(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }
}
