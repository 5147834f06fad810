/*
 * A RecyclerView that reports pager-style events to an optional listener. Scroll deltas are passed
 * straight through. On every scroll-state change it asks the SnapHelper for the snapped view and
 * records that view's adapter position. When the state turns idle and that position differs from
 * the last one reported, onPageSelected fires once. setSnapHelper must be called before any
 * scroll-state change, because onScrollStateChanged uses snapHelper without checking it.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * viewPager+RecycleView组合自定义控件，可实现RecycleView中实现Pager的效果<br/>
 */
public class ViewPagerRecycleView extends RecyclerView {

    /**
     * 上一个页面position
     */
    private int prePosition = -1;
    /**
     * 当前刷新页面position
     */
    private int selectPos = 0;


    public ViewPagerRecycleView(Context context) {
        super(context);
    }

    public ViewPagerRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Programmatic scrolls store their target as the current page; the next state change
     * overwrites it if the SnapHelper finds a snapped view.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        selectPos = position;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        selectPos = position;
    }

    /**
     * Must be set before the list can scroll, or onScrollStateChanged fails on a null helper.
     */
    public void setSnapHelper(SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    private SnapHelper snapHelper;

    public interface OnPageChangeListener{
        //@param position 当前选中的position
        void onPageSelected(int position);
        //分别是 SCROLL_STATE_IDLE,SCROLL_STATE_DRAGGING,SCROLL_STATE_SETTLING
        void onPageScrollStateChanged(int state);
        //dx:X轴移动的距离,dy:Y轴移动的距离
        void onPageScrolled(int dx ,int dy);
    }


    /**
     * With no listener set, selectPos is still tracked, but prePosition is not updated.
     */
    private OnPageChangeListener onPageChangeListener;
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener){
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(onPageChangeListener != null){
            onPageChangeListener.onPageScrolled( dx ,dy);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);

        LayoutManager mLayoutManager = this.getLayoutManager();
        // If no view is snapped, selectPos keeps its last value, whether set by a programmatic
        // scroll or an earlier snap.
        View snapView = snapHelper.findSnapView(mLayoutManager);
        if(snapView != null){
            selectPos = mLayoutManager.getPosition(snapView);
        }

        if(onPageChangeListener != null){
            onPageChangeListener.onPageScrollStateChanged(newState);
            //状态为STATE_IDLE的时候才进行监听
            if (newState == RecyclerView.SCROLL_STATE_IDLE && prePosition != selectPos) {
                onPageChangeListener.onPageSelected( selectPos);
                prePosition = selectPos;
            }
        }
    }
}
