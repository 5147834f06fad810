/*
 * Shows a horizontal strip of template categories above a pager that holds one
 * AiPhantomCharacterItemFragment per category, and keeps the two in step. obtainData builds the
 * presenter and sets up the strip. It then attaches the pager adapter to the still-empty fragment
 * list and requests the categories. When they arrive, onSuccess adds them to mList, the list the
 * strip's adapter shows, and creates one page per entry in the same order, so strip position i and
 * page i refer to the same category. Selecting a page scrolls the strip to it, and tapping the
 * strip selects the page.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class AiPhantomCharacterFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;
    private View view;
    /**
     * Categories shared by the strip adapter and initViewPager; an index in this list is also the
     * index of its page.
     */
    private List<MouldCategoryBean.ListBean> mList = new ArrayList<>();
    private AiTemplateClassificationAdapter classificationAdapter;
    /**
     * Pages for the pager; filled only once the category list has been received.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();
    private PosterPresenter posterPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ai_all, container, false);
        return view;
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // Must run before the category request, since onSuccess calls notifyDataSetChanged on
        // classificationAdapter.
        initClassificat();
        IndexHorizontaListViewAdapter horizontaAdapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(), templateFragments);
        viewpager.setAdapter(horizontaAdapter);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the strip showing the current page's category and passes the index to
                // setStatus so the adapter knows which one is selected.
                recyclerview.scrollToPosition(i);
                classificationAdapter.setStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        requestTask(1);

    }

    private void initViewPager() {
        for (int i = 0; i < mList.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets its category's id under "categoryId", which
            // AiPhantomCharacterItemFragment reads in obtainData.
            bundle.putInt("categoryId", mList.get(i).getId());
            AiPhantomCharacterItemFragment fragment = new AiPhantomCharacterItemFragment();
            fragment.setArguments(bundle);
            templateFragments.add(fragment);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestCode, String... flag) {
        if (requestCode == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 3050);
            posterPresenter.getPicemplateCategory(requestCode, 4, map);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object t, int flag) {
        super.onSuccess(requestCode, t, flag);
        RequestResultBean requestResultBean = (RequestResultBean) t;
        // An error response is dropped here without a toast, and the strip and pager stay empty.
        if (requestResultBean.getError() == 0) {
            if (requestCode == 1) {
                MouldCategoryBean mouldCategoryBean = (MouldCategoryBean) requestResultBean.getData();
                mList.addAll(mouldCategoryBean.getList());
                classificationAdapter.notifyDataSetChanged();
                initViewPager();
                // Selects the first category once its pages exist.
                viewpager.setCurrentItem(0);
            }
        }
    }
    private void initClassificat() {
    classificationAdapter = new AiTemplateClassificationAdapter(getContext(), R.layout.adapter_ai_template_classification_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(centerLayoutManager);
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap moves the pager and marks the tapped category directly, then
                // smooth-scrolls the strip to it through centerLayoutManager.
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
            }
        });
    }
}
