/*
 * Comic template screen. obtainData wires a horizontal tag list and a pager, then requestTask(1)
 * reaches onRequestData, which asks the presenter for the categories of CATEGORY_TYPE. onSuccess
 * fills mList and builds one AiPicContentFragment per category with its id as argument, so tag
 * index and page index match. Tag taps move the pager, and pager swipes move the tag highlight,
 * keeping the two in step.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * AI漫画：上方分类标签，下方每个分类一页漫画模板（AiPicContentFragment）。
 */
public class AiComicFragment extends BaseFragment {
    /** 漫画模板的分类类型（写真为 3002，幻字为 3050；分类 id 紧随其后，如漫画的 3061） */
    private static final int CATEGORY_TYPE = 3060;
    private PosterPresenter posterPresenter;
    /**
     * The classification adapter is built on this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<MouldCategoryBean.ListBean> mList = new ArrayList<>();
    /**
     * Handed to the pager adapter in obtainData, then cleared and refilled in onSuccess rather
     * than replaced.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();
    private AiTemplateClassificationAdapter classificationAdapter;
    private NoPreloadViewPager viewpager;
    private RecyclerView recyclerview;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_all, container, false);
        viewpager = view.findViewById(R.id.viewpager);
        recyclerview = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        classificationAdapter = new AiTemplateClassificationAdapter(getContext(), R.layout.adapter_ai_template_classification_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(centerLayoutManager);
        // A tag tap selects the matching page, highlights the tag and smooth-scrolls the tag row
        // to it with the custom layout manager.
        classificationAdapter.setOnItemClickListener((adapter, view, position) -> {
            viewpager.setCurrentItem(position);
            classificationAdapter.setStatus(position);
            centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
        });

        viewpager.setAdapter(new IndexHorizontaListViewAdapter(getChildFragmentManager(), templateFragments));
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe keeps the tag row in step by scrolling the tag into view and moving the
                // highlight.
                recyclerview.scrollToPosition(i);
                classificationAdapter.setStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Request code 1 is the only one handled in onRequestData and onSuccess.
        requestTask(1);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initAction() {
    }

    @Override
    public void onRequestData(int taskId, String... message) {
        if (taskId == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", CATEGORY_TYPE);
            // The map carries only the type filter; the literal 4 is passed to the presenter as it
            // is.
            posterPresenter.getPicemplateCategory(taskId, 4, map);
        }
    }

    @Override
    public void onSuccess(int taskId, Object response, int status) {
        super.onSuccess(taskId, response, status);
        RequestResultBean resultBean = (RequestResultBean) response;
        // Any other task id or a non-zero error code leaves the current tags and pages unchanged.
        if (resultBean.getError() != 0 || taskId != 1) {
            return;
        }
        MouldCategoryBean bean = (MouldCategoryBean) resultBean.getData();
        // Both lists are cleared before refilling, so a repeated answer replaces rather than
        // appends; for example, 5 categories give 5 tags and 5 pages.
        mList.clear();
        templateFragments.clear();
        mList.addAll(bean.getList());
        classificationAdapter.notifyDataSetChanged();
        // 每个分类一页，页序与标签顺序一致
        for (MouldCategoryBean.ListBean item : mList) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", item.getId());
            AiPicContentFragment fragment = new AiPicContentFragment();
            fragment.setArguments(bundle);
            templateFragments.add(fragment);
        }
        // Returns to the first page after each reload.
        viewpager.setCurrentItem(0);
    }
}
