/*
 * Hosts two work lists, portrait works and phantom-character works, in a ViewPager with two tab
 * labels. obtainData builds the pages and the adapter, and initEvent binds each tab to its page.
 * changeTab restyles the tabs whenever a page is selected, so tab index i maps to page i.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.index.adapter.IndexHorizontaListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AI作品：AI写真作品、AI幻字作品两页，顶部标签切换。
 */
public class AiWorkFragment extends BaseFragment {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_work, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        // Tab order must match the order in which pages are added in obtainData, because changeTab
        // and the click handlers use the same index for both.
        tabs = new TextView[]{view.findViewById(R.id.tv_portray), view.findViewById(R.id.tv_phantom_character)};
        return view;
    }

    @Override
    protected void obtainData() {
        // Cleared first so that a second call does not add duplicate pages.
        fragmentList.clear();
        fragmentList.add(new AiPortrayWorksFragment());
        fragmentList.add(new AiPhantomCharacterWorksFragment());
        viewPager.setAdapter(new IndexHorizontaListViewAdapter(getChildFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }
        });
        // Styles the tabs for the page already shown, since onPageSelected does not fire for the
        // initial page.
        changeTab(viewPager.getCurrentItem());
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
    }

    @Override
    protected void initAction() {
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
    }

    private void changeTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets white2 text and the rounded background; every other tab gets
            // the grey color and no background.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.white2 : R.color.color_797A89));
            tabs[i].setBackground(i == index ? getResources().getDrawable(R.drawable.shape_20233d_5) : null);
        }
    }
}
