/*
 * Shows template categories as a horizontal tab strip above a pager that has one
 * SuperMouldImgFragment per category, and keeps the two in step. obtainData builds the strip
 * adapter and the pager adapter around the shared lists mList and templateFragments, then issues
 * request code 1. onSuccess appends the returned categories, refreshes the strip, builds one page
 * per category and selects page 0. Tapping a category moves the pager and the highlight. Swiping
 * the pager scrolls the strip and moves the highlight.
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
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.IndexHorizontaListViewAdapter;
import com.selnetec.chuangyingvso.index.adapter.MouldPhotosClassificationAdapter;
import com.selnetec.chuangyingvso.index.bean.MouldCategoryBean;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MouldPhotosFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;

    /**
     * Backs the strip adapter and is filled in place so that adapter sees new items.
     * templateFragments feeds the pager adapter, and its page i belongs to mList entry i.
     */
    private List<MouldCategoryBean.ListBean> mList = new ArrayList<>();
    private PosterPresenter posterPresenter;
    private MouldPhotosClassificationAdapter classificationAdapter;
    private ArrayList<Fragment> templateFragments = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mould_photos, container, false);
        return view;
    }


    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        //设置分类
        initClassificat();
        //设置片段
        IndexHorizontaListViewAdapter adapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(), templateFragments);
        viewpager.setAdapter(adapter);
        // Only one page on each side of the current one is kept offscreen.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager to strip sync: the strip scrolls to the new index and setStatus marks it
                // as selected.
                recyclerview.scrollToPosition(position);
                classificationAdapter.setStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        requestTask(1);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                HashMap<String, Object> hashMap = new HashMap<>();
                // The request map carries "test" set to "1" and the current userid, so
                // App.userInfo must be non-null here.
                hashMap.put("test", "1");
                hashMap.put("userid", App.userInfo.getUserid());
                // Passes the literal 4 with the map. The reply arrives in onSuccess under the same
                // request code.
                posterPresenter.getMouldCategory2(requestCode, 4, hashMap);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object responseObject, int dataType) {
        super.onSuccess(requestCode, responseObject, dataType);
        RequestResultBean requestResultBean = (RequestResultBean) responseObject;
        // A non-zero error is dropped without any message, so the strip and pager stay empty.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1:  //获取模板的分类名
                    MouldCategoryBean bean = (MouldCategoryBean) requestResultBean.getData();
                    // addAll appends rather than replaces. Running this request a second time
                    // would duplicate the categories, and initViewPager would duplicate the pages
                    // too.
                    mList.addAll(bean.getList());
                    classificationAdapter.notifyDataSetChanged();
                    initViewPager();
                    // Selecting page 0 happens only after initViewPager has created the pages.
                    viewpager.setCurrentItem(0);
                    break;
            }
        }
    }

    //分类表
    private void initClassificat() {
        classificationAdapter = new MouldPhotosClassificationAdapter(getContext(), R.layout.adapter_mould_photos_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        // A horizontal CenterLayoutManager lays out the strip. The click handler below uses the
        // same instance to scroll.
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                // Scrolls the strip to the tapped index, using a freshly created
                // RecyclerView.State for the call.
                linearLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
            }
        });
    }

    private void initViewPager() {
        // Builds page i with the id of category i. For example, categories with ids 7 and 9 give
        // pages at indexes 0 and 1 carrying categoryId 7 and 9.
        for (int i = 0; i < mList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", mList.get(i).getId());
            SuperMouldImgFragment f = new SuperMouldImgFragment();
            f.setArguments(bundle);
            templateFragments.add(f);
        }
    }
}
