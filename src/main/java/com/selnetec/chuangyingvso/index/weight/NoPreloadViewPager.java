package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the category pages. Its hosts fill the adapter's page list after setAdapter, so
 * setCurrentItem first tells the adapter that its pages changed.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This adds rather than replaces, so each call keeps the earlier listeners, and calling it
     * twice delivers each page event twice.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    @Override
    public void setCurrentItem(int item) {
        // With no adapter set, this behaves like the plain ViewPager call.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        super.setCurrentItem(item);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
