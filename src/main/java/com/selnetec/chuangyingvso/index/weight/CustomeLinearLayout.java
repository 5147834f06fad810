/*
 * Lets the user resize this layout's height by dragging on it, with an upward drag making it
 * taller. ACTION_DOWN records the raw Y and the current height. Each ACTION_MOVE subtracts the Y
 * change and applies the new height only inside a range set by the first two children, and every
 * touch is consumed.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CustomeLinearLayout extends LinearLayout{
    private int fudongSize=0;
    private int lastY;
    private int height=0;
    public CustomeLinearLayout(Context context) {
        super(context);
    }

    public CustomeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requires at least two children, and the parent must be a LinearLayout for the params
        // cast below.
        View view1=getChildAt(0);
        View view2=getChildAt(1);
        int y= (int) event.getRawY();
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastY=y;
                // fudongSize is 0, so the start height equals the measured height.
                height=getMeasuredHeight()+fudongSize;
                break;
            case MotionEvent.ACTION_MOVE:
                int distance=y-lastY;
                height=height-distance;
                // Children of 100 and 300 px allow heights from 100 to 400. height keeps changing
                // outside that range even when it is not applied, so resizing resumes only once
                // the drag brings it back in.
                if(height<=view1.getHeight()+view2.getHeight()+fudongSize&&height>=view1.getHeight()-fudongSize){
                    params.height=height;
                    setLayoutParams(params);
                }
                lastY=y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:break;
        }
        return true;
    }
}
