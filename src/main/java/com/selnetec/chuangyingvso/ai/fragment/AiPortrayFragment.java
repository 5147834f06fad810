/*
 * Shows AI template categories as a horizontal tab strip above a pager that holds one
 * AiIndexContentFragment per category. obtainData builds the tab strip over mList and the pager
 * over templateFragments, then asks the presenter for the category list. onSuccess fills mList,
 * which the tab adapter already holds, and initViewPager fills templateFragments from the same
 * rows. The page listener and the tab click listener each move the other view, so the selected tab
 * and the visible page stay at the same index.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.adapter.AiTemplateClassificationAdapter;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingvso.index.bean.MouldCategoryBean;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiPortrayFragment extends BaseFragment {
    private View view;
    private PosterPresenter posterPresenter;
    /**
     * Category rows shared by reference with classificationAdapter; adding rows here and then
     * notifying the adapter is how new tabs appear.
     */
    private List<MouldCategoryBean.ListBean> mList = new ArrayList<>();
    /**
     * Holds one content fragment per entry of mList, in the same order, so tab index i and page
     * index i name the same category.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();
    private AiTemplateClassificationAdapter classificationAdapter;

    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ai_all, container, false);
        return view;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        // The presenter is created before the request below, because onRequestData uses it.
        posterPresenter = new PosterPresenter(this);

        // Runs before the pager listener is set, because onPageSelected calls
        // classificationAdapter.
        initClassificat();

        IndexHorizontaListViewAdapter vAdapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(), templateFragments);
        viewpager.setAdapter(vAdapter);
        viewpager.setOffscreenPageLimit(1);
        // When the user swipes to page i, the tab strip scrolls to tab i and marks it selected;
        // for example, swiping to page 2 highlights the third tab.
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                recyclerview.scrollToPosition(i);
                classificationAdapter.setStatus(i);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Task 1 fetches the categories, and the result is handled in onSuccess case 1.
        requestTask(1);
    }

    /**
     * 初始化内容的viewpager
     */
    private void initViewPager() {
        // For three categories with ids 7, 9 and 12, this adds three fragments whose arguments
        // carry categoryId 7, 9 and 12, in list order.
        for (int i = 0; i < mList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", mList.get(i).getId());
            AiIndexContentFragment tabFragment = new AiIndexContentFragment();
            tabFragment.setArguments(bundle);
            templateFragments.add(tabFragment);
        }
    }

    @Override
    public void onRequestData(int taskId, String... message) {
        switch (taskId) {
            case 1://获取模板分类
                HashMap<String, Object> map = new HashMap<>();
                // Sends type 3002 as a fixed filter for this category list.
                map.put("type", 3002);
                posterPresenter.getPicemplateCategory(taskId, 4, map);
                break;
            default:
                break;

        }
    }

    @Override
    public void onSuccess(int taskId, Object response, int status) {
        super.onSuccess(taskId, response, status);

        RequestResultBean resultBean = (RequestResultBean) response;
        // On a non-zero error code nothing is added, so the tab strip and the pager stay empty.
        if (resultBean.getError() != 0) {
            return;
        }

        switch (taskId) {
            case 1://模板分类
                MouldCategoryBean bean = (MouldCategoryBean) resultBean.getData();
                // The tabs are notified before initViewPager builds pages from the same rows, and
                // the pager is then put on the first page.
                mList.addAll(bean.getList());
                classificationAdapter.notifyDataSetChanged();
                initViewPager();
                viewpager.setCurrentItem(0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initAction() {

    }

    /**
     * 初始化分类选择
     */
    private void initClassificat() {
        classificationAdapter = new AiTemplateClassificationAdapter(getContext(), R.layout.adapter_ai_template_classification_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(centerLayoutManager);

        // Tapping a tab moves the pager to that position, marks the tab selected and
        // smooth-scrolls it with the centering layout manager.
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
            }
        });
    }
}
