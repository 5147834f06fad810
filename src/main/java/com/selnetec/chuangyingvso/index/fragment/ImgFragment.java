/*
 * Shows a horizontal row of category tabs above a pager of AI feature pages and keeps the two in
 * step. obtainData sets up the tab adapter over mList and the pager over templateFragments, fills
 * mList with three fixed categories, then lets initViewPager add one page per known category name.
 * Tapping a tab moves the pager, and swiping the pager scrolls and marks the tab, so a tab's index
 * and its page's index must stay the same. A category list that arrives through onSuccess is
 * appended to mList the same way.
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
import com.selnetec.chuangyingvso.ai.fragment.AiComicFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiPhantomCharacterFragment;
import com.selnetec.chuangyingvso.ai.fragment.AiPortrayFragment;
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

/**
 * @Title：美图
 * @Description：美图
 */

public class ImgFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.viewpager)
    NoPreloadViewPager viewpager;
    /**
     * Backing list of the tab adapter; code here only appends to it and never removes entries.
     */
    private List<TemplateCategoryBean.ListBean> mList = new ArrayList<>();
    private SuperTemplateClassificationAdapter classificationAdapter;
    private PosterPresenter posterPresenter;
    /**
     * Pages for the pager, in the order initViewPager appends them.
     */
    private ArrayList<Fragment> templateFragments = new ArrayList<>();
    @Override
    protected void initAction() {

    }

    @Override
    protected void initEvent() {

    }
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_img_main, container, false);
    }

    @Override
    protected void obtainData(){
        posterPresenter = new PosterPresenter(this);
        // Must run before anything below touches classificationAdapter, which is null until this
        // call.
        initClassificat();
        // The pager adapter receives templateFragments while the list is still empty;
        // initViewPager adds the pages to that list further down.
        IndexHorizontaListViewAdapter myFragmentPagerAdapter = new IndexHorizontaListViewAdapter(getChildFragmentManager(),templateFragments);
        viewpager.setAdapter(myFragmentPagerAdapter);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                recyclerview.scrollToPosition(position);
                classificationAdapter.setStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // All three fixed categories carry id 0, so only their names decide which page each one
        // gets.
        TemplateCategoryBean templateCategoryBean=new TemplateCategoryBean();
        List<TemplateCategoryBean.ListBean> list=new ArrayList<>();
        TemplateCategoryBean.ListBean listBean=new TemplateCategoryBean.ListBean();
        listBean.setId(0);
        listBean.setName("AI写真");
        list.add(listBean);
        TemplateCategoryBean.ListBean listBean1=new TemplateCategoryBean.ListBean();
        listBean1.setId(0);
        listBean1.setName("AI漫画");
        list.add(listBean1);
        TemplateCategoryBean.ListBean listBean2=new TemplateCategoryBean.ListBean();
        listBean2.setId(0);
        listBean2.setName("AI幻字");
        list.add(listBean2);
        templateCategoryBean.setList(list);
        mList.addAll(templateCategoryBean.getList());
        // Lets the tab row pick up the three new entries.
        classificationAdapter.notifyDataSetChanged();
        // Example: with the three names above, pages 0, 1 and 2 become the portrait, comic and
        // phantom-character fragments.
        initViewPager();
        viewpager.setCurrentItem(0);
    }
    private void initViewPager() {
        // Walks every entry of mList from the start and adds one fragment for each name that
        // equals one of the three strings; tabs and pages line up only while every entry matches
        // one of them.
        for (int i = 0; i < mList.size(); i++) {
            if ("AI写真".equals(mList.get(i).getName())) {
                AiPortrayFragment testQfsFragment =new AiPortrayFragment();
                templateFragments.add(testQfsFragment);
            }
            if ("AI漫画".equals(mList.get(i).getName())) {
                AiComicFragment testQfsFragment =new AiComicFragment();
                templateFragments.add(testQfsFragment);
            }
            if ("AI幻字".equals(mList.get(i).getName())) {
                AiPhantomCharacterFragment testQfsFragment =new AiPhantomCharacterFragment();
                templateFragments.add(testQfsFragment);
            }

        }
    }

    @Override
    public void onRequestData(int requestCode, String... agm) {
        // Only request code 1 starts a category request, and the reply comes back through
        // onSuccess with the same code.
        if(requestCode==1){
            posterPresenter.getTemplateCategory(2852,requestCode,4);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data, int target) {
        super.onSuccess(requestCode, data, target);
        // Every reply is cast to RequestResultBean; an error value other than 0 leaves the tabs
        // and pages as they are.
        RequestResultBean requestResultBean= (RequestResultBean) data;
        if(requestResultBean.getError()==0){
            if(requestCode==1){
                TemplateCategoryBean templateCategoryBean= (TemplateCategoryBean) requestResultBean.getData();
                // Fetched categories go after the three fixed ones already in mList.
                mList.addAll(templateCategoryBean.getList());
                classificationAdapter.notifyDataSetChanged();
                // initViewPager walks mList again from its first entry, not only the entries just
                // added.
                initViewPager();
                // Returns to the first page after the list grows.
                viewpager.setCurrentItem(0);
            }
        }
    }

    /**
     * 初始化分类布局
     *
     */
    private void initClassificat() {
        // Built over mList; later code fills that list and then calls notifyDataSetChanged so the
        // row shows the change.
        classificationAdapter = new SuperTemplateClassificationAdapter(getContext(), R.layout.adapter_super_template_classification_layout, mList);
        recyclerview.setAdapter(classificationAdapter);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(centerLayoutManager);
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped tab position is used directly as the page index, then the row
                // smooth-scrolls to that tab.
                viewpager.setCurrentItem(position);
                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(),position);
            }
        });
    }
}
