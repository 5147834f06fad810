/*
 * A ListView inside a scroll container that keeps vertical drags while it can still scroll in the
 * drag direction, and hands them back to the container once it reaches its top or bottom edge.
 * dispatchTouchEvent sets the disallow-intercept flag on the view three levels up and compares
 * each event's y with the previous one kept in lastY.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

/**
 * <p>Function:解决scrollview中滑动冲突</p>
 */
public class ListViewEx extends ListView {

    /**
     * Y of the last dispatched event, used to tell the drag direction on the next move.
     */
    private float lastY;

    public ListViewEx(Context context) {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On press, forbid the ancestor from intercepting so the list receives the whole gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            //请求给他的parent不要拦截这个事件
            getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Finger moving up: if the list cannot scroll further toward its end, let the ancestor
            // intercept and stop dispatching here.
            if(lastY > event.getY()) {//表示手指向上移动，想滑动listView的第一条记录滑动到ScorllView的顶部
                //如果ListView可以滑动要提示他的父类不要拦截//不可以滑动的话有父类拦截
                if(!canScrollList(1)) {
                    //请求给他的parent拦截这个事件
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning early skips the lastY update below, so lastY keeps the y from
                    // before this move.
                    return false;//返回false,直接走到这个View的onTouchEvent方法
                }
            }else if(event.getY() > lastY){//表示手指向下移动
                //如果ListView可以滑动要提示他的父类不要拦截//不可以滑动的话有父类拦截
                if(!canScrollList(-1)) {
                    //请求给他的parent拦截这个事件
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;//返回false,直接走到这个View的onTouchEvent方法
                }
            }
        }
        lastY = event.getY();//记录上一次事件y的坐标
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
