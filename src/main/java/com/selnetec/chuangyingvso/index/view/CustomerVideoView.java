/*
 * A VideoView whose measured size is whatever the parent's measure specs allow, ignoring the
 * video's aspect ratio, so it stretches to fill its slot. EXACTLY and AT_MOST specs give the spec
 * size; UNSPECIFIED gives 0.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //加载的时候就全屏
        int width = getDefaultSize(0, widthMeasureSpec);
        int height  = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
