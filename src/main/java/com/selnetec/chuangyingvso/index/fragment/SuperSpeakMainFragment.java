/*
 * Builds a category tab strip above a pager of template grids. obtainData sets up the horizontal
 * strip and the pager, then requests the category list with the constant 2852 as its first
 * argument. When the list arrives, the categories fill the strip, and initViewPager adds one
 * SuperIndexContentFragment per category with its id under "categoryId". Tapping a tab moves the
 * pager and swiping the pager scrolls the strip; both paths call setStatus with the same index.
 */
package com.selnetec.chuangyingvso.index.fragment;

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
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingvso.index.adapter.SuperTemplateClassificationAdapter;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

public class SuperSpeakMainFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;

    private SuperTemplateClassificationAdapter classificationAdapter;


    /**
     * Categories shown in the tab strip. classificationAdapter is built on this same list, and
     * initViewPager creates one page per entry.
     */
    private List<TemplateCategoryBean.ListBean> mList = new ArrayList<>();
    private IndexHorizontaListViewAdapter indexHorizontaListViewAdapter;
    /**
     * Page fragments in mList order, so tab index i and page index i refer to the same category.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();

    private PosterPresenter posterPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_speak_main, container, false);
    }


    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        initClassificat();
        // The pager adapter receives templateFragments while it is still empty; initViewPager
        // fills it after the category response.
        indexHorizontaListViewAdapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(),templateFragments);
        viewpager.setAdapter(indexHorizontaListViewAdapter);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the strip in step: it scrolls to the matching tab and passes the
                // index to setStatus, as a tab click does.
                recyclerview.scrollToPosition(position);
                classificationAdapter.setStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The category list is requested only here; no other line in this class calls requestTask.
        requestTask(1);
    }


    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {

    }

    private void initViewPager() {
        // Each category gets its own content fragment, and its arguments carry the category id,
        // which SuperIndexContentFragment reads in obtainData.
        for (int i = 0; i < mList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", mList.get(i).getId());
            SuperIndexContentFragment contentFragment = new SuperIndexContentFragment();
            contentFragment.setArguments(bundle);
            templateFragments.add(contentFragment);
        }
    }


    @Override
    public void onRequestData(int requestTask, String... params) {
        switch (requestTask) {
            case 1:
                posterPresenter.getTemplateCategory(2852, requestTask, 4);
                break;

        }
    }

    @Override
    public void onSuccess(int requestTask, Object data, int reqestMODE) {
        super.onSuccess(requestTask, data, reqestMODE);
        RequestResultBean resultBean = (RequestResultBean) data;
        // A non-zero error code skips the whole branch, leaving the strip and pager without
        // categories.
        if (resultBean.getError() == 0) {
            switch (requestTask) {
                case 1:
                    TemplateCategoryBean bean = (TemplateCategoryBean) resultBean.getData();
                    // Categories are appended to mList, the list the strip adapter was built on,
                    // before the pages are created and the pager is set to index 0.
                    mList.addAll(bean.getList());
                    classificationAdapter.notifyDataSetChanged();
                    initViewPager();
                    viewpager.setCurrentItem(0);
                    break;


            }
        }
    }

    /**
     * obtainData calls this before attaching the page-change listener, so classificationAdapter
     * exists when onPageSelected first uses it.
     */
    private void initClassificat() {
        classificationAdapter = new SuperTemplateClassificationAdapter(getContext(), R.layout.adapter_super_template_classification_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(centerLayoutManager);

        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tab tap moves the pager, updates the status through setStatus and
                // smooth-scrolls the strip to the tapped tab.
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
            }
        });
    }
}
