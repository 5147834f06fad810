/*
 * Robolectric tests of the VIP flow against the in-process LocalServer: plan listing in
 * VipManagerActivity, payment through the charge popup, the type-10 template gate, and the paged
 * recharge records. Expected values come from LocalServer.store(), namely its data plans, orders
 * and users maps, so the assertions follow what the server holds rather than fixed lists. In these
 * tests the aliPayTxt payment reports failure unless PayTask.setPaidForTest(true) was called
 * first, and the @After hook turns that switch off again. The helpers open the VIP centre, open
 * the charge popup through purchase_btn, fetch the latest PopupWindow, and build the labels, name
 * lists and per-user order lists the assertions compare.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selnetec.chuangyingvso.app.util.CommonConstants;
import com.selnetec.chuangyingvso.index.view.AccountIndexActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.SearchActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayVipTest extends AppTests {

    /**
     * PayTask.setPaidForTest is a static switch. Resetting it after every test keeps a test that
     * set it to paid from making a later test's payments succeed.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /** Me tab → VIP centre: the server's plans, the current one preselected, a tap moves the choice; "company" lists the company plans. */
    @Test
    public void vipCentreListsTheServersPlans() {
        signIn();
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.mine_recharge_btn).performClick();
        // Robolectric records started activities without launching them, so the test builds
        // VipManagerActivity itself from the recorded intent.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(VipManagerActivity.class.getName(), next.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(VipManagerActivity.class, next).setup().get();
        RecyclerView list = vip.findViewById(R.id.vip_plan_list);
        // The plans come from a server response, so the list has no rows until that response is
        // bound.
        waitFor(() -> list.getChildCount() > 0);
        List<Map<String, Object>> plans = plans("plans");
        // shownNames reads only attached rows, so this comparison holds only while every plan fits
        // on screen.
        assertEquals(names(plans), shownNames(list));
        // the centre's page is dark
        assertTrue(Color.luminance(((ColorDrawable) ((View) list.getParent()).getBackground()).getColor()) < 0.1f);
        TextView purchase = vip.findViewById(R.id.purchase_btn);
        // The button starts with the label of the plan the server flags with current "1". For
        // example, money 30 and name Gold give "￥30开通Gold". findFirst().get() throws if no plan is
        // flagged.
        assertEquals(label(plans.stream().filter(p -> "1".equals(p.get("current"))).findFirst().get()), purchase.getText().toString());
        // Tapping the first row moves the selection, and the button label follows it.
        list.getChildAt(0).findViewById(R.id.member_item_layout).performClick();
        assertEquals(label(plans.get(0)), purchase.getText().toString());

        // The company extra switches the centre to the server's companyPlans list.
        Intent company = new Intent(vip, VipManagerActivity.class).putExtra("company", "company");
        RecyclerView companyList = Robolectric.buildActivity(VipManagerActivity.class, company).setup().get().findViewById(R.id.vip_plan_list);
        waitFor(() -> companyList.getChildCount() > 0);
        assertEquals(names(plans("companyPlans")), shownNames(companyList));
    }

    /** With the billing stand-in as it is, Alipay answers unpaid and WeChat is not installed: orders stay unpaid, the user too. */
    @Test
    public void paymentsLeaveTheUserUnpaid() {
        signIn();
        String userid = App.userInfo.getUserid();
        Activity vip = vipCentre();
        chargePopup(vip).findViewById(R.id.aliPayTxt).performClick();
        // Waits until this text is the latest toast. By then one order exists for the user, with
        // status 0.
        waitFor(() -> "\u5145\u503c\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> orders = orders(userid);
        assertEquals(1, orders.size());
        assertEquals(0, n(orders.get(0).get("status")));

        // A second payment through weixinTxt creates another order with paytype "1", still status
        // 0. No activity is started, and the centre stays open.
        chargePopup(vip).findViewById(R.id.weixinTxt).performClick();
        waitFor(() -> orders(userid).size() == 2);
        Map<String, Object> wx = orders(userid).get(1);
        // Waits until the app has stored this order's out_trade_no in
        // CommonConstants.out_no_trade, which ties the pending payment to the server's order.
        waitFor(() -> wx.get("out_trade_no").equals(CommonConstants.out_no_trade));
        assertEquals("1", wx.get("paytype"));
        assertEquals(0, n(wx.get("status")));
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertFalse(vip.isFinishing());
        // Neither payment path changes svip_status, either on the server or in App.userInfo.
        assertEquals(0, n(LocalServer.store().users.get(userid).get("svip_status")));
        assertEquals(0, App.userInfo.getSvip_status());
    }

    /** Me tab → VIP centre → Alipay with the test's own call setting paid: the server's user becomes VIP, the centre closes, the Me tab shows the plan's level. */
    @Test
    public void alipayPaidMakesTheUserVip() {
        signIn();
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tab_mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = index.findViewById(R.id.mine_vip_time);
        // The Me tab shows the non-member text before buying. The same TextView is checked again
        // at the end without rebuilding the tab.
        waitFor(() -> "您还不是会员".equals(state.getText().toString()));
        index.findViewById(R.id.mine_recharge_btn).performClick();
        Activity vip = Robolectric.buildActivity(VipManagerActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        RecyclerView list = vip.findViewById(R.id.vip_plan_list);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.member_item_layout).performClick();
        // Set before the tap, so the payment started by aliPayTxt comes back paid.
        PayTask.setPaidForTest(true);
        chargePopup(vip).findViewById(R.id.aliPayTxt).performClick();
        // A paid result closes the VIP centre, which is the signal that the payment finished.
        waitFor(vip::isFinishing);
        assertEquals("\u5145\u503c\u6210\u529f", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        assertEquals(1, n(user.get("svip_status")));
        // Buying the first plan gives the server's user level 2, and the Me tab then shows that
        // level's text.
        assertEquals(2, n(user.get("level")));
        assertEquals(1, n(orders(App.userInfo.getUserid()).get(0).get("status")));
        assertEquals(1, App.userInfo.getSvip_status());
        waitFor(() -> "高级会员".equals(state.getText().toString()));
    }

    /** Unpaid, making a type-10 template from its preview opens the VIP centre instead of the editor. */
    @Test
    public void typeTenTemplateSendsAnUnpaidUserToTheVipCentre() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search_text);
        box.setText("动感卡点相册");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would, without a
        // search button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.mViewPager);
        waitFor(() -> results.getChildCount() > 0);
        // The first result opens a preview popup. For this unpaid user, its make-now button starts
        // VipManagerActivity instead of the editor.
        results.getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.button_makeNow_preview).performClick();
        assertEquals(VipManagerActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Recharge records page by 20; an unpaid record is paid again through the charge popup (type 3). */
    @Test
    public void recordsPageAndAnUnpaidOneIsPaid() throws Exception {
        signIn();
        String userid = App.userInfo.getUserid();
        // Creates 21 orders, one more than a page of 20, so the first load shows 20 and a
        // load-more adds the 21st.
        for (int i = 0; i < 21; i++) order(userid);
        AccountIndexActivity records = Robolectric.buildActivity(AccountIndexActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.account_list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) records.findViewById(R.id.account_refresh)).autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        // The first row's order number is kept so the test can show the same order is paid, not a
        // new one.
        String sn = ((TextView) list.getChildAt(0).findViewById(R.id.orderNum)).getText().toString();
        list.getChildAt(0).findViewById(R.id.zhifu).performClick();
        popup().getContentView().findViewById(R.id.aliPayTxt).performClick();
        waitFor(() -> "\u5145\u503c\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
        // This is the second attempt on the same record, now paid. Its row must turn to the traded
        // status while keeping its number.
        PayTask.setPaidForTest(true);
        list.getChildAt(0).findViewById(R.id.zhifu).performClick();
        popup().getContentView().findViewById(R.id.aliPayTxt).performClick();
        waitFor(() -> "交易成功".equals(((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString()));
        assertEquals(sn, ((TextView) list.getChildAt(0).findViewById(R.id.orderNum)).getText().toString());
        assertEquals(1, n(LocalServer.store().orders.get(sn).get("status")));
        assertEquals(1, n(LocalServer.store().users.get(userid).get("svip_status")));
        // The count is still 21, so paying a record again adds no order.
        assertEquals(21, orders(userid).size());
    }

    /**
     * Server values may be any Number type, such as Integer, Long or Double, so they are compared
     * through longValue. A non-Number value throws ClassCastException.
     */
    private static long n(Object number) {
        return ((Number) number).longValue();
    }

    /**
     * Opens the centre directly, without the Me tab, and returns once the plan list has rows.
     */
    private static Activity vipCentre() {
        Activity vip = Robolectric.buildActivity(VipManagerActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) vip.findViewById(R.id.vip_plan_list)).getChildCount() > 0);
        return vip;
    }

    /**
     * purchase_btn opens a PopupWindow whose content holds the aliPayTxt and weixinTxt options.
     */
    private static View chargePopup(Activity vip) {
        vip.findViewById(R.id.purchase_btn).performClick();
        return popup().getContentView();
    }

    private static PopupWindow popup() {
        // Takes the application's latest popup and asserts it is showing, so a popup closed
        // earlier fails the test instead of being reused.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> plans(String key) {
        return (List<Map<String, Object>>) LocalServer.store().data.get(key);
    }

    /**
     * Must match the purchase_btn text exactly. For example, money 30 and name Gold give
     * "￥30开通Gold".
     */
    private static String label(Map<String, Object> plan) {
        return "￥" + plan.get("money") + "开通" + plan.get("name");
    }

    private static List<Object> names(List<Map<String, Object>> plans) {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> p : plans) names.add(p.get("name"));
        return names;
    }

    private static List<Object> shownNames(RecyclerView list) {
        List<Object> names = new ArrayList<>();
        // Reads members_type from each attached row, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.members_type)).getText().toString());
        return names;
    }

    private static List<Map<String, Object>> orders(String userid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Scans every server order, so a user with none gets an empty list.
        for (Map<String, Object> o : LocalServer.store().orders.values()) if (userid.equals(o.get("userid"))) mine.add(o);
        return mine;
    }

    /** An unpaid month-plan order, made as the app's WeChat Pay makes it. */
    private static void order(String userid) throws Exception {
        // Posts the form directly to the backend, which the test environment answers from
        // LocalServer, so orders can be made without the UI.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/v2/account/rechargeWithCompanyAi").openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        // The try block closes the body stream before getResponseCode sends the request and reads
        // the status.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userid=" + userid + "&paytype=1&product_id=svip_month").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
