/*
 * Runs IndexActivity's template tab under Robolectric against LocalServer, covering the category
 * strip, category pages with sub-categories and the filter popup, the recommend rows, the template
 * preview popup with collect and make, and the update dialog. The static helpers at the bottom are
 * also imported by TemplateSearchTest. find, click and vis accept an Activity, a Dialog or a View
 * as root. popup and started idle the main looper first, so work the screen has posted lands
 * before Robolectric's shadow state is read. started consumes the next recorded intent, so each
 * call sees the one after. item measures and lays out a RecyclerView until the wanted holder
 * exists.
 */
package com.selnetec.chuangyingvso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean.ListBean.TemplateListBean;
import com.selnetec.chuangyingvso.index.view.FreeVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LocalVideoEditActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.SearchActivity;
import com.selnetec.chuangyingvso.index.view.VideoEditActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.selnetec.chuangyingvso.index.weight.UpdateDialogNew;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class TemplateTabTest extends AppTests {
    /**
     * Both storage permissions, granted together by tests that need make to go past the permission
     * request.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void stripShowsServerCategoriesAndTabsOpenTheirPagesSignedOut() {
        FragmentActivity index = openIndex();
        RecyclerView strip = index.findViewById(R.id.leibie_list);
        List<String> names = new ArrayList<>();
        for (Object c : data(strip)) names.add(((TemplateCategoryBean.ListBean) c).getName());
        // The strip lists the server's categories in its order, and page 0 is the first of them.
        assertEquals("[精选推荐, 热门, 生日, 婚礼, 企业宣传, 节日, 美食]", "" + names);
        // The filter button is invisible while the pager is on page 0.
        assertEquals(View.INVISIBLE, vis(index, R.id.screen_btn));

        // Tapping strip item 2 moves the pager to page 2 and shows the filter button.
        item(strip, 2).performClick();
        ViewPager pager = index.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, vis(index, R.id.screen_btn));
        RecyclerView grid = grid(index, 2);
        // The 生日 category holds eleven templates, each titled with that prefix.
        waitFor(() -> grid.getAdapter().getItemCount() == 11);
        for (TemplateListBean t : templates(grid)) assertTrue(t.getTitle().startsWith("生日快乐"));
        // sub-categories: "全部" first, then the server's; a tap reloads the grid with that one
        RadioGroup subs = page(index, 2).getView().findViewById(R.id.rgChannel_secondLevel);
        assertEquals("宝宝", ((TextView) subs.getChildAt(1)).getText().toString());
        subs.getChildAt(1).performClick();
        // Choosing sub-category 1 reloads the grid with six templates.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // signed out, collect and make lead to sign-in
        item(grid, 0).performClick();
        // The collect icon in the preview popup starts LoginActivity while signed out.
        click(popup(), R.id.imageView_collect);
        assertEquals(LoginActivity.class.getName(), startedName());
        click(popup(), R.id.button_makeNow_preview);
        // Make closes the popup before starting LoginActivity.
        assertNull(popup());
        assertEquals(LoginActivity.class.getName(), startedName());

        // Page 4 hides the filter button as well.
        pager.setCurrentItem(4);
        assertEquals(View.INVISIBLE, vis(index, R.id.screen_btn));
    }

    @Test
    public void gridPagesAndFilterReloadsTheCategoryAndStaysWithItsPage() {
        FragmentActivity index = openIndex();
        item(index.findViewById(R.id.leibie_list), 1).performClick();
        RecyclerView grid = grid(index, 1);
        // Category 1 loads thirty templates first, and load-more adds one more to make 31.
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        ((SmartRefreshLayout) page(index, 1).getView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        waitSettled(() -> grid.getAdapter().getItemCount() == 31);
        // The filter popup's content view is kept in filter and reused after the popup is
        // dismissed and shown again.
        click(index, R.id.screen_btn);
        View filter = popup();
        click(filter, R.id.radioButton_template_type_two);
        click(filter, R.id.radioButton_vertical_popupFilter_screen);
        click(filter, R.id.radioButton_temToThirty_popupFilter_time_hori);
        click(filter, R.id.button_confirm_template);
        // Confirming dismisses the popup and reloads the grid from its first page.
        assertNull(popup());
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        for (TemplateListBean t : templates(grid)) {
            // Every result matches all three choices: type 2, screen type 1 and a duration above
            // 10 and up to 30.
            assertTrue(t.getTemplate_type() == 2 && t.getScreen_type() == 1 && t.getDuration() > 10 && t.getDuration() <= 30);
        }
        ImageView icon = index.findViewById(R.id.screen_status_img);
        // res reads the resource the drawable came from, so the icon is compared by mipmap id.
        assertEquals(R.mipmap.screen_top_img_selected, res(icon));

        // coming back from another page shows this page's choices again
        ViewPager pager = index.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        // The same content view still has the choice checked after the page switch.
        assertTrue(((RadioButton) filter.findViewById(R.id.radioButton_template_type_two)).isChecked());
        assertEquals(R.mipmap.screen_top_img_selected, res(icon));

        click(index, R.id.screen_btn);
        click(filter, R.id.button_reset);
        // Reset reloads the first page of thirty, not the 31 reached before filtering.
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        assertEquals(R.mipmap.screen_top_img, res(icon));
        // no template of this category has more than 20 pictures
        click(index, R.id.screen_btn);
        click(filter, R.id.radioGroup_pic_num_five);
        click(filter, R.id.button_confirm_template);
        // The no-data view belongs to the category page's own view.
        View noData = page(index, 1).getView().findViewById(R.id.list_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void recommendRowsRefreshAndTheirMoreOpensTheCategory() {
        FragmentActivity index = openIndex();
        RecyclerView rows = page(index, 0).getView().findViewById(R.id.list_view);
        // The recommend page lists six category rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        SmartRefreshLayout refresh = page(index, 0).getView().findViewById(R.id.smart_refresh);
        refresh.autoRefresh();
        // A pull refresh settles back to RefreshState.None and still leaves six rows, so it
        // replaces the rows rather than adding to them.
        waitSettled(() -> refresh.getState() == RefreshState.None);
        assertEquals(6, rows.getAdapter().getItemCount());
        View row = item(rows, 1);
        // Row 1 is 生日, and its more button moves the pager to index 2, where 生日 sits in the strip.
        assertEquals("生日", ((TextView) row.findViewById(R.id.category_text)).getText().toString());
        click(row, R.id.more_category);
        // The page change is posted, so the looper runs before the pager is read.
        idle();
        assertEquals(2, ((ViewPager) index.findViewById(R.id.viewpager)).getCurrentItem());

        click(index, R.id.search_btn);
        // The search button starts SearchActivity.
        assertEquals(SearchActivity.class.getName(), startedName());
    }

    @Test
    public void updateIsOfferedUntilClosedAndDownloadsTheApk() {
        openIndex();
        // The update dialog appears some time after the index screen opens.
        waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        // The dialog's list shows two entries.
        assertEquals(2, ((RecyclerView) update.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        click(update, R.id.imageView_cancel_dialog);
        assertNull(updateDialog());
        openIndex();
        // Once closed, the dialog does not come back on a fresh IndexActivity.
        assertNull(updateDialog());
        // a forced update cannot be closed, and brings the optional ones back
        Map<String, Object> data = LocalServer.store().data, optional = (Map<String, Object>) data.get("version");
        Map<String, Object> forced = new LinkedHashMap<>(optional);
        forced.put("if_forced_update", 1);
        data.put("version", forced);
        Activity index;
        try {
            index = openIndex();
            waitFor(() -> updateDialog() != null);
        } finally {
            // The optional version is restored whatever happens, so the forced entry is served
            // only while this one index screen opens.
            data.put("version", optional);
        }
        assertEquals(View.GONE, vis(updateDialog(), R.id.imageView_cancel_dialog));
        // A forced update sets the showUpdate flag in SharedPreferences.
        assertTrue(SPUtils.getElem2sp(index, "showUpdate"));

        // installing needs the unknown-sources permission first
        click(updateDialog(), R.id.button_update_dialog);
        // Without permission to install packages, the first tap opens the unknown-sources
        // settings, and the dialog stays open.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started().getAction());
        // With installs allowed, the second tap closes the dialog and downloads the package.
        shadowOf(index.getPackageManager()).setCanRequestPackageInstalls(true);
        click(updateDialog(), R.id.button_update_dialog);
        assertNull(updateDialog());
        // The download finishes later, so the test waits for the install intent before reading it.
        waitFor(TemplateTabTest::anyStarted);
        assertEquals("application/vnd.android.package-archive", started().getType());
        // The downloaded file must exist in App.apkDir and be non-empty.
        assertTrue(new File(App.apkDir, "chuangying_1.0.1.apk").length() > 0);
    }

    @Test
    public void previewShowsTheTemplateCollectsAndMakes() {
        signIn();
        FragmentActivity index = openIndex();
        // Template 0 of recommend row 0.
        View pop = openRecommended(index, 0, 0);
        assertEquals("动感卡点相册", text(pop, R.id.textView_popup_title));
        assertEquals("场景可自由复制 （最大限制5次）", text(pop, R.id.template_resource_size));
        assertEquals(View.VISIBLE, vis(pop, R.id.template_price));
        JZVideoPlayer player = pop.findViewById(R.id.videocontroller1);
        String url = player.getCurrentUrl().toString();
        // The player is given either the remote video address or a local file, and the test
        // accepts both.
        assertTrue(url, url.equals("https://media.example/t/1001/v_640x360.mp4") || url.startsWith("file:"));
        ImageView collect = pop.findViewById(R.id.imageView_collect);
        collect.performClick();
        // Collect toggles: the first tap shows the success toast and the selected icon, the second
        // shows the cancel toast and the default icon.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection_selected_img, res(collect));
        collect.performClick();
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection_default_img, res(collect));
        // Exit closes the popup so the next openRecommended finds only the new one.
        click(pop, R.id.imageView_exit);

        // a free local template: free badge, text and picture counts
        pop = openRecommended(index, 0, 4);
        assertEquals("动感成长记录", text(pop, R.id.textView_popup_title));
        assertEquals(View.VISIBLE, vis(pop, R.id.template_free));
        assertEquals(View.INVISIBLE, vis(pop, R.id.template_price));
        assertEquals("文字:1 图片:18", text(pop, R.id.template_resource_size));
        click(pop, R.id.imageView_exit);

        // make: storage permission first, then the editor with its extras
        click(openRecommended(index, 0, 1), R.id.button_makeNow_preview);
        // Make without storage permission asks for WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        // The permission request is the only intent started, so nothing else comes after it.
        assertNull(started());
        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        // Once both permissions are granted, make opens VideoEditActivity with the template id,
        // type system and an imageCount of 7.
        click(openRecommended(index, 0, 1), R.id.button_makeNow_preview);
        Intent edit = started();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1002, edit.getIntExtra("id", 0));
        assertEquals("system", edit.getStringExtra("type"));
        assertEquals(7, edit.getIntExtra("imageCount", 0));
    }

    @Test
    public void freeTemplateNeedsSvipAndLocalOneStartsTheLocalChain() {
        signIn();
        // Permissions are granted before the index screen opens, so make goes straight to the
        // membership check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FragmentActivity index = openIndex();
        // Without SVIP, the free template leads to VipManagerActivity.
        click(openRecommended(index, 0, 0), R.id.button_makeNow_preview);
        assertEquals(VipManagerActivity.class.getName(), startedName());

        Map<String, Object> user = LocalServer.store().users.get(App.userInfo.getUserid());
        // The server's user record is given SVIP with an expiry one day ahead, in seconds: the
        // current time in milliseconds divided by 1000, plus 86400.
        user.put("svip_status", 1);
        user.put("app_svip_level_dateline", System.currentTimeMillis() / 1000 + 86400);
        // Opening the mine tab refreshes App.userInfo from the server; the test waits until
        // svip_status reads 1, then returns to the template tab.
        click(index, R.id.tab_mine_btn);
        waitFor(() -> App.userInfo.getSvip_status() == 1);
        click(index, R.id.tab_template_btn);
        idle();
        // With SVIP, template 0 opens FreeVideoEditActivity with id 1001 and type system.
        click(openRecommended(index, 0, 0), R.id.button_makeNow_preview);
        Intent free = started();
        assertEquals(FreeVideoEditActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(1001, free.getIntExtra("id", 0));
        assertEquals("system", free.getStringExtra("type"));

        click(openRecommended(index, 0, 4), R.id.button_makeNow_preview);
        // The local template's editor is started later, so the test waits for an intent before
        // reading it.
        waitFor(TemplateTabTest::anyStarted);
        Intent local = started();
        assertEquals(LocalVideoEditActivity.class.getName(), local.getComponent().getClassName());
        // LocalVideoEditActivity receives the id as the string "1005", not as an int.
        assertEquals("1005", local.getStringExtra("id"));
    }

    /** Opens the preview of a recommended template: row, then place in the row. */
    static View openRecommended(FragmentActivity index, int row, int place) {
        // The test waits until the row exists, then takes row `row` of the recommend list, item
        // `place` of that row's inner list, and taps its cover, which opens the preview popup.
        RecyclerView rows = page(index, 0).getView().findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter().getItemCount() > row);
        click(item(item(rows, row).findViewById(R.id.recycle_list), place), R.id.template_cover);
        return popup();
    }

    static FragmentActivity openIndex() {
        // Returns only once the strip holds more than one category.
        FragmentActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        RecyclerView strip = index.findViewById(R.id.leibie_list);
        waitFor(() -> strip.getAdapter().getItemCount() > 1);
        return index;
    }

    static Fragment page(FragmentActivity index, int i) {
        // Relies on getItem returning the fragment the pager shows, since callers read that
        // fragment's view.
        return ((FragmentPagerAdapter) ((ViewPager) index.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    static RecyclerView grid(FragmentActivity index, int i) {
        // A page fragment has no view until the pager has created it, so the test waits for one.
        waitFor(() -> page(index, i).getView() != null);
        return page(index, i).getView().findViewById(R.id.recyclerview);
    }

    static List<?> data(RecyclerView list) {
        // The lists use BaseQuickAdapter, whose getData is the list the adapter shows.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    static List<TemplateListBean> templates(RecyclerView list) {
        // The cast is unchecked, so a wrong element type fails only when an element is read.
        return (List<TemplateListBean>) data(list);
    }

    /** The laid-out view of a list item. */
    static View item(RecyclerView list, int position) {
        waitFor(() -> {
            // Each poll measures the list at most 1080 by 4000 pixels and lays it out so holders
            // get bound; a position below those 4000 pixels never gets one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The content of the popup on screen, or null. */
    static View popup() {
        idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was dismissed, or none at all, gives null.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    static Intent started() {
        idle();
        // getNextStartedActivity removes the intent it returns, so two calls give two different
        // starts, or null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A view of an activity, dialog or view. */
    static View find(Object root, int id) {
        // Any root that is not an Activity or a Dialog is cast to View.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
    }

    static int vis(Object root, int id) {
        return find(root, id).getVisibility();
    }

    static int res(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, or a default
        // when it was not loaded from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static boolean anyStarted() {
        // Peeking leaves the intent in place, so started() can still read it after the wait.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    static String startedName() {
        // Throws if nothing was started.
        return started().getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog updateDialog() {
        // Returns the first shown UpdateDialogNew that is still showing, so a closed dialog counts
        // as none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialogNew && d.isShowing()) return d;
        return null;
    }

    /** Runs the main looper through a second of animation time. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitSettled(BooleanSupplier condition) {
        // Advancing the clock on every poll lets animations and delayed work move on while the
        // condition is checked.
        waitFor(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    static void idle() {
        // Runs only the tasks due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
