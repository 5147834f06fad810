/*
 * A clickable text span drawn in a chosen color with optional underline. On click it stores its
 * tag on the clicked view before calling the listener, so one listener can tell several spans
 * apart.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class PrivacyClickSpan extends ClickableSpan {

    //是否显示下划线
    private boolean mUnderLine = false;
    //设置字体颜色
    private int mHighLightColor = 0XFF000000;
    private View.OnClickListener mClickListener;
    private String tag;

    public PrivacyClickSpan(int mHighLightColor, boolean mUnderLine, View.OnClickListener mClickListener, String tag) {
        this.mHighLightColor = mHighLightColor;
        this.mUnderLine = mUnderLine;
        this.mClickListener = mClickListener;
        this.tag = tag;
    }

    /**
     * Leaves the defaults: black text, no underline and a null tag.
     */
    public PrivacyClickSpan(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Without a listener the click is ignored and the view's tag stays unchanged.
        if (mClickListener != null) {
            view.setTag(tag);
            mClickListener.onClick(view);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link color and underline; the two lines after override both.
        super.updateDrawState(ds);
        ds.setColor(mHighLightColor);
        ds.setUnderlineText(mUnderLine);
    }

}
