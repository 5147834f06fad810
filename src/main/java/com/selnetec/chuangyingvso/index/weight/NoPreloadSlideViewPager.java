/*
 * A ViewPager whose swipe paging can be switched off with setCanSlide(false); only the two touch
 * methods check the flag.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoPreloadSlideViewPager extends ViewPager {

    private boolean canSlide = true;

    public NoPreloadSlideViewPager(Context context) {
        super(context);
    }

    public NoPreloadSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When sliding is off, returns false so the touch is not consumed and no drag starts.
        if (canSlide) {
            return super.onTouchEvent(ev);
        }
        return this.canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting when off lets child views keep receiving every touch.
        if (canSlide) {
            return super.onInterceptTouchEvent(ev);
        }
        return this.canSlide;
    }


}
