/*
 * Shows template categories as a horizontal tab list above a pager with one page per category,
 * plus a filter popup for the current page. On start it registers with EventBus, builds the pager
 * adapter, the popup and the tab list, then requests the categories. The success callback puts a
 * recommendation entry with id 0 in front of the server's categories, fills the tab list and
 * creates one page fragment per entry. Tab taps and EventBus jump events move the pager, and
 * onPageSelected keeps the tab highlight, the remembered page index and the popup's radio buttons
 * in step. Filter choices live in four int fields and go to the current page's
 * IndexContentFragment as a Bundle on confirm or reset.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingvso.index.adapter.TemplateClassificationAdapter;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.view.SearchActivity;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;
import com.cykjlibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * 模板展示页
 */
public class IndexTemplateFragment extends BaseFragment implements View.OnClickListener,
        NoPreloadViewPager.OnPageChangeListener, PopupWindow.OnDismissListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.search_btn)
    RelativeLayout searchBtn;
    @BindView(R.id.rgChannel)
    RadioGroup rgChannel;
    @BindView(R.id.hvChannel)
    HorizontalScrollView hvChannel;
    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;
    @BindView(R.id.screen_btn)
    LinearLayout screenBtn;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.screen_status_img)
    ImageView screenStatusImg;
    private PosterPresenter posterPresenter;
    /**
     * Views inside the popup layout, found once in initPopupWindow; they are not part of the
     * fragment's own layout, so they are looked up by hand.
     */
    private View filterViewPopupWindow;
    private RadioGroup templateTypeGroup, templateSizeGroup, templatePicGroup, templateTimeGroup;
    private Button resetBtn, confirmBtn;

    /**
     * Index i matches pager page i and categoryList entry i; page 0 is the RecommendFragment and
     * each later page is an IndexContentFragment.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();
    private IndexHorizontaListViewAdapter viewPagerAdapter;

    /**
     * Single source for tab labels, page count and jump lookups; entries are only ever appended.
     */
    private List<TemplateCategoryBean.ListBean> categoryList = new ArrayList<>();
    /**
     * Starting list for the tab adapter; onSuccess hands the adapter categoryList instead.
     */
    private List<TemplateCategoryBean.ListBean> bigTopicModels = new ArrayList<>();
    private TemplateClassificationAdapter classificationAdapter;//分类Adapter
    @BindView(R.id.leibie_list)
    RecyclerView leibieList;
    private RecommendFragment recommendFragment;
    private PopupWindowUtils popupWindowUtils;
    /**
     * Filter codes for the current page: type 0, 2 or 3, duration 0 to 4, screen_type 0 to 2,
     * image_count 0 to 4; all four at 0 counts as no filter on confirm, and reset writes exactly
     * that.
     */
    private int type = 0;
    private int duration = 0;
    private int screen_type = 0;
    private int image_count = 0;

    private CenterLayoutManager centerLayoutManager;
    /**
     * Index of the selected page, written by onPageSelected and read by searchTemplate; -1 until
     * the first selection.
     */
    private int checkedItem = -1;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_template_layout, container, false);
    }

    @Override
    protected void obtainData() {
        // Unregistered in onDestroy, so getEventMessage can receive jump requests while the
        // fragment exists.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        // templateFragments is still empty here; initViewPager adds the pages once the categories
        // arrive.
        viewPagerAdapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(), templateFragments);
        viewpager.setAdapter(viewPagerAdapter);
        viewpager.setOffscreenPageLimit(1);//这个位數為左右兩測時臨時緩存數量
        // initEvent attaches listeners to the popup views found here, so this must run first.
        initPopupWindow();
        initClassificat();
    }

    private void initClassificat() {
        bigTopicModels = new ArrayList<>();
        classificationAdapter = new TemplateClassificationAdapter(getContext(), R.layout.adapter_template_classification_layout, bigTopicModels);
        leibieList.setAdapter(classificationAdapter);
        // Kept in a field because tab taps scroll the list through this manager's
        // smoothScrollToPosition.
        centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        leibieList.setLayoutManager(centerLayoutManager);
    }

    private void initPopupWindow() {
        popupWindowUtils = PopupWindowUtils.getInstance();
        popupWindowUtils.initPopupWindow(getContext());
        // Inflated without a parent because it becomes popup content rather than part of this
        // fragment's view tree.
        filterViewPopupWindow = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_filter, null);
        templateTypeGroup = filterViewPopupWindow.findViewById(R.id.radioGroup_template_type);
        templateSizeGroup = filterViewPopupWindow.findViewById(R.id.radioGroup_screen);
        templateTimeGroup = filterViewPopupWindow.findViewById(R.id.radioGroup_time_hori);
        templatePicGroup = filterViewPopupWindow.findViewById(R.id.radioGroup_pic_num);

        resetBtn = filterViewPopupWindow.findViewById(R.id.button_reset);
        confirmBtn = filterViewPopupWindow.findViewById(R.id.button_confirm_template);
        // The retract control shares this fragment's onClick, which just dismisses the popup.
        filterViewPopupWindow.findViewById(R.id.img_retract).setOnClickListener(this);

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {
        searchBtn.setOnClickListener(this);
        screenBtn.setOnClickListener(this);
        // Request number 1 is the only one handled, both in onRequestData and in onSuccess.
        requestTask(1);
        viewpager.setOnPageChangeListener(this);
        templateTypeGroup.setOnCheckedChangeListener(this);
        templateSizeGroup.setOnCheckedChangeListener(this);
        templateTimeGroup.setOnCheckedChangeListener(this);
        templatePicGroup.setOnCheckedChangeListener(this);
        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tab position equals page position because both are built from categoryList in
                // the same order.
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(leibieList, new RecyclerView.State(), position);
            }
        });
    }

    @Override
    public void onRequestData(int requestNum, String... args) {
        if (requestNum == 1) {
            posterPresenter.getTemplateCategory(2, requestNum, 4);
        }
    }

    @Override
    public void onSuccess(int requestNum, Object object, int postion) {
        super.onSuccess(requestNum, object, postion);
        // Every reply is cast to RequestResultBean; error 0 means success, and any other value
        // shows its message as a toast.
        RequestResultBean jsonBean = (RequestResultBean) object;
        if (jsonBean.getError() == 0) {
            if (requestNum == 1) {
                TemplateCategoryBean templateCategoryBean = (TemplateCategoryBean) jsonBean.getData();
                // Entry with id 0 placed first, so categoryList index 0 lines up with the
                // RecommendFragment page.
                TemplateCategoryBean.ListBean recommandTem = new TemplateCategoryBean.ListBean();
                recommandTem.setName("精选推荐");
                recommandTem.setId(0);
                categoryList.add(recommandTem);
                categoryList.addAll(templateCategoryBean.getList());
                classificationAdapter.setNewData(categoryList);
                // Pages are built after the tab list from the same categoryList; for example three
                // server categories give four tabs and four pages, indices 0 to 3.
                initViewPager();
                viewpager.setCurrentItem(0);
            }
        } else {
            ToastUtil.show(jsonBean.getMsg());
        }
    }

    private void initViewPager() {
        //精选推荐
        recommendFragment = new RecommendFragment();
        templateFragments.add(recommendFragment);
        // Starts at 1 because entry 0 is covered by recommendFragment; each later page receives
        // its category id as the categoryId argument.
        for (int i = 1; i < categoryList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", categoryList.get(i).getId());
            IndexContentFragment templateContentFragment = new IndexContentFragment();
            templateContentFragment.setArguments(bundle);
            templateFragments.add(templateContentFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.screen_btn:
                // The popup helper's return value takes the dismiss listener, so onDismiss
                // restores full window opacity when the popup closes.
                popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);//设置窗口消失的监听
                popupWindowUtils.makePopupWindowFromBottom(filterViewPopupWindow);//创建PopupWindow
                // Offset below the top by the status bar height plus 32dp in pixels; for example a
                // 72px status bar at density 3 gives 72 + 96 = 168px.
                int statusHeight = PhoneInfoUtils.getStatusHeight(getContext());
                popupWindowUtils.showPopupWindowFromTop(parentLayout, 0, statusHeight + DensityUtil.dip2px(32));//显示PopupWindow
                break;
            case R.id.img_retract:
                popupWindowUtils.dismissPopupWindow();
                break;
            case R.id.button_reset:
                // Zeroes all four codes and checks the first button of each group before the
                // unfiltered state goes to the current page.
                type = 0;
                duration = 0;
                screen_type = 0;
                image_count = 0;
                ((RadioButton) templateTypeGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) templateSizeGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) templateTimeGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) templatePicGroup.getChildAt(0)).setChecked(true);
                searchTemplate(false);
                break;
            case R.id.button_confirm_template:
                // The flag is true when at least one code is non-zero; it selects the highlighted
                // filter icon and travels to the page as "screen".
                searchTemplate(type == 0 && duration == 0 && screen_type == 0 && image_count == 0 ? false : true);
                break;
        }
    }

    private void searchTemplate(boolean tempStatus) {
        screenStatusImg.setImageResource(tempStatus ? R.mipmap.screen_top_img_selected : R.mipmap.screen_top_img);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("duration", duration);
        bundle.putInt("screen_type", screen_type);
        bundle.putInt("image_count", image_count);
        bundle.putBoolean("screen", tempStatus);
        // Targets the page in checkedItem; the filter button is invisible on pages 0 and 4, and
        // page 0 is the RecommendFragment, which is not an IndexContentFragment.
        IndexContentFragment templateContentFragment = (IndexContentFragment) templateFragments.get(checkedItem);
        // The page keeps these values; onPageSelected reads them back through its getters when the
        // user returns to it.
        templateContentFragment.setData(bundle);
        popupWindowUtils.dismissPopupWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 4 hide the filter button; INVISIBLE keeps its space in the layout.
        screenBtn.setVisibility(position == 0 || position == 4 ? View.INVISIBLE : View.VISIBLE);
        leibieList.scrollToPosition(position);
        classificationAdapter.setStatus(position);
        // Remembered so a confirmed or reset filter reaches this page.
        checkedItem = position;
        // Each stored code is used as a child index in its radio group, so the popup shows the
        // page's own filters; for example a stored duration of 2 checks the third time button.
        // Checking a button also fires onCheckedChanged, which rewrites the four filter fields
        // from the checked buttons.
        if (position != 0 && position != 4) {
            IndexContentFragment templateContentFragment = (IndexContentFragment) templateFragments.get(checkedItem);
            ((RadioButton) templateTypeGroup.getChildAt(templateContentFragment.getType())).setChecked(true);
            ((RadioButton) templateSizeGroup.getChildAt(templateContentFragment.getScreen_type())).setChecked(true);
            ((RadioButton) templateTimeGroup.getChildAt(templateContentFragment.getDuration())).setChecked(true);
            ((RadioButton) templatePicGroup.getChildAt(templateContentFragment.getImage_count())).setChecked(true);
            // The icon reflects whether this page was last given an active filter.
            screenStatusImg.setImageResource(templateContentFragment.isScreen() ? R.mipmap.screen_top_img_selected : R.mipmap.screen_top_img);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(Bundle name) {
        // Shows the first category whose id matches; a bundle without category_id gives 0, which
        // matches the recommendation entry and opens page 0, and an unknown id leaves the pager
        // where it is.
        if (name.getString("type").equalsIgnoreCase("jump_category")) {
            int categoryId = name.getInt("category_id", 0);
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryId == categoryList.get(i).getId()) {
                    viewpager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent message) {
        message.getName();
    }

    @Override
    public void onDismiss() {
        // Resets alpha to 1 on every dismissal, whether from the retract control, confirm or
        // reset.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Keyed on the checked button id alone, so one handler serves all four groups; an id not
        // listed, such as -1 after a group is cleared, leaves the fields unchanged.
        switch (i) {
            case R.id.radioButton_template_type_one:
                type = 0;
                break;
            case R.id.radioButton_template_type_two:
                type = 2;
                break;
            case R.id.radioButton_template_type_three:
                type = 3;
                break;
            case R.id.radioButton_vertical_popupFilter_screen:
                screen_type = 1;
                break;
            case R.id.radioButton_horizontal_popupFilter_screen:
                screen_type = 2;
                break;
            case R.id.radioButton_all_popupFilter_screen:
                screen_type = 0;
                break;
            case R.id.radioButton_all_popupFilter_time_hori:
                duration = 0;
                break;
            case R.id.radioButton_zeroToTen_popupFilter_time_hori:
                duration = 1;
                break;
            case R.id.radioButton_temToThirty_popupFilter_time_hori:
                duration = 2;
                break;
            case R.id.radioButton_thirtyToSixty_popupFilter_time_hori:
                duration = 3;
                break;
            case R.id.radioButton_sixtyToAll_popupFilter_time_hori:
                duration = 4;
                break;
            case R.id.radioGroup_pic_num_one:
                image_count = 0;
                break;
            case R.id.radioGroup_pic_num_two:
                image_count = 1;
                break;
            case R.id.radioGroup_pic_num_three:
                image_count = 2;
                break;
            case R.id.radioGroup_pic_num_four:
                image_count = 3;
                break;
            case R.id.radioGroup_pic_num_five:
                image_count = 4;
                break;
        }
    }

    private void initTab() {

    }

}
