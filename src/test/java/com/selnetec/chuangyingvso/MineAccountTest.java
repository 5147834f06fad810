/*
 * Tests sign-in, the Me tab and the settings screen against the local server's user store. meTab
 * opens IndexActivity on the Me tab. next takes the next started intent and checks its target
 * class. serverUser returns the signed-in user's server record, which tests change in place to
 * steer what the app shows after its next fetch. Several tests keep the index open while sign-in
 * or sign-out happens in another activity, then wait for its views to follow.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.fragment.CollectionActivity;
import com.selnetec.chuangyingvso.index.view.AgreementActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.SettingActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the Me tab and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest extends AppTests {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Switching tabs posts fragment work. The idle lets the Me tab's views exist before callers
     * look them up.
     */
    private static FragmentActivity meTab() {
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_mine_btn).performClick();
        idle();
        return index;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Needs App.userInfo, so it can be called only after a sign-in.
     */
    private static Map<String, Object> serverUser() {
        return LocalServer.store().users.get(App.userInfo.getUserid());
    }

    /**
     * Fails with a NullPointerException if nothing was started, and with an assertion error if
     * another class was started.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void weChatSignInFromMeTabShowsTheServersUser() {
        FragmentActivity index = meTab();
        assertEquals("点击登录", text(index, R.id.mine_user_name));
        ImageView head = index.findViewById(R.id.mine_head);
        Drawable signedOut = head.getDrawable();
        // Tapping the name while signed out opens LoginActivity with the flag mine_login.
        index.findViewById(R.id.mine_user_name).performClick();
        Intent intent = next(index, LoginActivity.class);
        assertEquals("mine_login", intent.getStringExtra("flag"));
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // With the agreement box unchecked, the WeChat button only shows a toast, and no user is
        // set.
        login.findViewById(R.id.weixin_btn).performClick();
        assertEquals("请阅读用户协议和隐私政策并勾选", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(App.userInfo);
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.weixin_btn).performClick();
        // Sign-in finishes the login screen. The server record's login starts with wechat:, and
        // the saved userBean has the same user id.
        waitFor(login::isFinishing);

        Map<String, Object> user = serverUser();
        assertTrue(((String) user.get("login")).startsWith("wechat:"));
        assertEquals(user.get("userid"), ((UserInfo) SPUtils.getObjFromSp(login, "userBean")).getUserid());
        // The Me tab takes its name from the server's nickname, a default WeChat-user name, and
        // shows the non-member text.
        waitFor(() -> text(index, R.id.mine_user_name).equals(user.get("nickname")));
        assertTrue(text(index, R.id.mine_user_name).startsWith("微信用户"));
        assertEquals("您还不是会员", text(index, R.id.mine_vip_time));
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && head.getDrawable() != signedOut); // the avatar, through Glide
    }

    @Test
    public void qqSignInWithoutFlagRefreshesMeTabThroughLoginSuccess() {
        FragmentActivity index = meTab();
        // Built without an intent, so there is no flag extra; the open Me tab still picks up the
        // QQ user.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.qq_btn).performClick();
        waitFor(login::isFinishing);
        assertTrue(((String) serverUser().get("login")).startsWith("qq:"));
        waitFor(() -> text(index, R.id.mine_user_name).startsWith("QQ用户"));
    }

    @Test
    public void loginAgreementLinksOpenTheirPages() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each link opens AgreementActivity with a url and a title. The idle between clicks lets
        // the first start settle.
        login.findViewById(R.id.useragreement).performClick();
        Intent intent = next(login, AgreementActivity.class);
        assertEquals("https://app.example/v1/index/userAgreement", intent.getStringExtra("url"));
        assertEquals("用户协议", intent.getStringExtra("title"));
        idle();
        login.findViewById(R.id.privacypolicy).performClick();
        intent = next(login, AgreementActivity.class);
        assertEquals("https://app.example/v1/index/privacyPolicy", intent.getStringExtra("url"));
        assertEquals("隐私政策", intent.getStringExtra("title"));
    }

    @Test
    public void meTabShowsMembershipAsTheServerHoldsIt() {
        signIn();
        Map<String, Object> user = serverUser();
        // An active svip status with level 2 and a future deadline shows as 高级会员, with the
        // deadline formatted as a date.
        user.put("svip_status", 1);
        user.put("level", 2);
        user.put("app_svip_level_dateline", 4102444800L); // 2100-01-01
        FragmentActivity index = meTab();
        waitFor(() -> text(index, R.id.mine_vip_time).equals("高级会员"));
        assertEquals("2100-01-01", text(index, R.id.mine_vip_real_time));

        user.put("app_svip_level_dateline", 946684800L); // passed: the server marks it expired
        // Switching tabs is what makes the index fetch the user again here, so each change to the
        // server record is followed by a tab tap.
        index.findViewById(R.id.tab_work_btn).performClick();
        waitFor(() -> text(index, R.id.mine_vip_time).equals("会员已过期"));
        assertEquals("", text(index, R.id.mine_vip_real_time));

        // An active company membership with a future deadline shows as 超级会员, with its own
        // deadline.
        user.put("company_svip_status", 1);
        user.put("app_com_level_dateline", 4102444800L);
        index.findViewById(R.id.tab_work_btn).performClick();
        waitFor(() -> text(index, R.id.mine_vip_time).equals("超级会员"));
        assertEquals("2100-01-01", text(index, R.id.mine_vip_real_time));
    }

    @Test
    public void meTabEntriesAskForSignInExceptSettings() {
        FragmentActivity index = meTab();
        // Signed out, each of these four entries sends the user to LoginActivity with mine_login.
        // Settings opens without a sign-in.
        for (int id : new int[]{R.id.mine_recharge_btn, R.id.my_collection, R.id.help_center, R.id.mine_head}) {
            index.findViewById(id).performClick();
            assertEquals("mine_login", next(index, LoginActivity.class).getStringExtra("flag"));
        }
        index.findViewById(R.id.setting_layout).performClick();
        next(index, SettingActivity.class);

        // Signed in, the same entries reach their own screens. Help opens the server's
        // app_help_url, and the head opens nothing.
        signIn();
        index.findViewById(R.id.mine_recharge_btn).performClick();
        next(index, VipManagerActivity.class);
        index.findViewById(R.id.my_collection).performClick();
        next(index, CollectionActivity.class);
        index.findViewById(R.id.help_center).performClick();
        Intent help = next(index, AgreementActivity.class);
        assertEquals("帮助中心", help.getStringExtra("title"));
        assertEquals(serverUser().get("app_help_url"), help.getStringExtra("url"));
        index.findViewById(R.id.mine_head).performClick();
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void settingsShowVersionAndCacheAndClearIt() throws Exception {
        // Mounted external storage makes the external cache dir available. A 2000-byte file
        // written there reads as 2.00 kB on the settings screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain activity is built only to reach the app's cache and files dirs before
        // SettingActivity opens.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        File cached = new File(app.getExternalCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2000]);
        File unZip = new File(app.getFilesDir(), "unZip/t/encode.json");
        unZip.getParentFile().mkdirs();
        unZip.createNewFile();

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.0", text(setting, R.id.current_version_text));
        // No user is signed in here, so the log-out button is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.exit_login_btn).getVisibility());
        waitFor(() -> text(setting, R.id.textView_size_set).equals("2.00 kB"));
        setting.findViewById(R.id.relativeLayout_clearCache_set).performClick();
        // Clearing deletes both the external cache file and the unZip tree, after which the size
        // reads 0MB.
        waitFor(() -> text(setting, R.id.textView_size_set).equals("0MB"));
        assertFalse(cached.exists());
        assertFalse(unZip.exists());

        idle();
        setting.findViewById(R.id.user_agreement).performClick();
        assertEquals("https://app-host.example/v1/index/userAgreement", next(setting, AgreementActivity.class).getStringExtra("url"));
        idle();
        setting.findViewById(R.id.privacy_policy).performClick();
        assertEquals("https://app-host.example/v1/index/privacyPolicy", next(setting, AgreementActivity.class).getStringExtra("url"));
    }

    @Test
    public void logOutClearsTheUserEverywhere() {
        FragmentActivity index = meTab();
        signIn();
        Map<String, Object> user = serverUser();
        // The token is read before log-out so that its change on the server can be checked
        // afterwards.
        Object token = user.get("accesstoken");
        waitFor(() -> text(index, R.id.mine_user_name).equals(user.get("nickname")));
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.exit_login_btn).getVisibility());
        // Log-out finishes settings and clears App.userInfo and the saved userBean. It changes the
        // server token, and the index's Me tab returns to the signed-out texts.
        setting.findViewById(R.id.exit_login_btn).performClick();
        waitFor(setting::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(App.userInfo);
        assertNull(SPUtils.getObjFromSp(setting, "userBean"));
        assertFalse(token.equals(user.get("accesstoken")));
        assertEquals("点击登录", text(index, R.id.mine_user_name));
        assertEquals("", text(index, R.id.mine_vip_time));
    }
}
