/*
 * Draws outlined text by giving the same text, size, typeface, spacing and gravity to two
 * StrokeTextViewNew children inflated from one layout. The first child carries the stroke color
 * and width, and the second carries the text color. Each setter stores its value and calls
 * setData, which reapplies every field to both children, so settings can be made in any order
 * after construction. The starting stroke color, stroke width and text color come from XML
 * attributes.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnetec.chuangyingvso.R;
import com.cykjlibrary.util.DensityUtil;

/**
 * 带边框效果的textview
 */

public class CustomStokeTextView extends RelativeLayout {

    /**
     * Receives the stroke color and width but never the text color.
     */
    private StrokeTextViewNew strokeTextViewNew1;
    /**
     * Receives the text color; getTextSize reads from this child.
     */
    private StrokeTextViewNew strokeTextViewNew2;
    private int strokeColor;//边框颜色
    private float strokeWidth;//边框宽度
    private int textColor;//字体颜色
    private int textSize;
    //控制文本显示为一行
    private boolean singleLine = false;
    private String textContent;
    private float textLetterSpacing;
    private float textLineSpacing;
    private int gravity;
    private boolean isCenter = false;
    private Typeface typeface;

    public StrokeTextViewNew getStrokeTextViewNew1() {
        return strokeTextViewNew1;
    }

    public CustomStokeTextView(Context context) {
        this(context, null);
    }

    public CustomStokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomStokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        setData();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setData();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setData();
    }

    /**
     * Returns the child's size as TextView reports it, in pixels, not the int stored by
     * setTextSize.
     */
    public float getTextSize() {
        return strokeTextViewNew2.getTextSize();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        setData();
    }

    public void setLetterSpacing(float textLetterSpacing) {
        this.textLetterSpacing = textLetterSpacing;
        setData();
    }

    public void setTextLineSpacing(float textLineSpacing) {
        this.textLineSpacing = textLineSpacing;
        setData();
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        setData();
    }

    public void setTypeFace(Typeface typeFace){
        this.typeface = typeFace;
        setData();
    }

    public void setTextSingleLine(){
        singleLine = true;
        setData();
    }

    public void setGravity(int gravity){
        this.gravity=gravity;
        setData();

    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_custom_stoketextview, this);
        strokeTextViewNew1 = findViewById(R.id.tv_stroke_one);
        strokeTextViewNew2 = findViewById(R.id.tv_stroke_two);
        Log.e("fffsffffffffffff--",""+strokeTextViewNew2.getPaddingLeft());

        // Reads indexes 0, 1 and 2 of the CustomNewToolBar styleable as text color, stroke color
        // and stroke width. The defaults are color_2bd874, white and 5 px. setData then pushes
        // them to the children.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomNewToolBar);
        strokeColor = typedArray.getColor(1, Color.WHITE);
        strokeWidth = typedArray.getDimension(2, 5f);
        textColor = typedArray.getColor(0, context.getResources().getColor(R.color.color_2bd874));
        setData();
    }

    private void setData() {
        strokeTextViewNew1.setmStrokeColor(strokeColor);
        strokeTextViewNew1.setmStrokeWidth(strokeWidth);
        strokeTextViewNew2.setTextColor(textColor);
        strokeTextViewNew1.setText(textContent);
        strokeTextViewNew1.setTextSize(textSize);
        strokeTextViewNew2.setText(textContent);
        strokeTextViewNew2.setTextSize(textSize);
        strokeTextViewNew1.setTypeface(typeface);
        strokeTextViewNew2.setTypeface(typeface);
        //行间距
        strokeTextViewNew1.setLineSpacing(DensityUtil.sp2px(getContext(), textSize+textSize*textLineSpacing), 0f);
        strokeTextViewNew2.setLineSpacing(DensityUtil.sp2px(getContext(), textSize+textSize*textLineSpacing), 0f);
        //字间距
        strokeTextViewNew1.setLetterSpacing(textLetterSpacing/100f);
        strokeTextViewNew2.setLetterSpacing(textLetterSpacing/100f);
        // 0 is left, 1 center and 2 right; any other value leaves each child's gravity as it was.
        // The field starts at 0, so text is left-aligned by default.
        if(gravity==0){
            strokeTextViewNew1.setGravity(Gravity.LEFT);
            strokeTextViewNew2.setGravity(Gravity.LEFT);
        }else if(gravity==1){
            strokeTextViewNew1.setGravity(Gravity.CENTER);
            strokeTextViewNew2.setGravity(Gravity.CENTER);

        }else if(gravity==2){
            strokeTextViewNew1.setGravity(Gravity.RIGHT);
            strokeTextViewNew2.setGravity(Gravity.RIGHT);
        }
    }


}
