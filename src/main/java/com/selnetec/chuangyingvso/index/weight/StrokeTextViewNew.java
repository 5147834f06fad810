/*
 * TextView whose glyph paint can switch between fill, stroke and fill-and-stroke, with a chosen
 * color and stroke width. The values come from XML attributes, from the color-and-width
 * constructor, or from the setters. Each path ends in refreshView, which pushes them onto the
 * TextPaint.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selnetec.chuangyingvso.R;

public class StrokeTextViewNew extends AppCompatTextView {


    private int mStrokeColor = Color.WHITE;


    private float mStrokeWidth = 0.0F;

    /**
     * Set only from XML: 0 is fill, 1 is stroke, 2 is fill and stroke. Any other value leaves the
     * paint style unchanged.
     */
    private int mStyle =0;

    public int getmStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Stores the color and reapplies it through refreshView before invalidate redraws; the width
     * setter works the same way.
     */
    public void setmStrokeColor(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        refreshView();
        invalidate();
    }

    public float getmStrokeWidth() {
        return mStrokeWidth;
    }

    public void setmStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        refreshView();
        invalidate();
    }

    /**
     * Fields are set after the chained constructor already called refreshView, so refreshView runs
     * again to apply these values.
     */
    public StrokeTextViewNew(Context context, int strokeColor, float strokeWidth) {
        this(context, null);
        this.mStrokeColor = strokeColor;
        this.mStrokeWidth = strokeWidth;
        refreshView();
    }

    public StrokeTextViewNew(Context context) {
        this(context, null);
    }

    public StrokeTextViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(attrs!=null)
        {
            // Attributes are read by index within the StrokeTextView styleable, and getDimension
            // returns the width already in pixels. Without attrs, the defaults of white, width 0
            // and style 0 stay.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            mStrokeColor = a.getColor(0, Color.WHITE);
            mStrokeWidth = a.getDimension(2, 0.0F);
            mStyle = a.getInteger(1,0);
            a.recycle();
        }
        refreshView();
    }

    public void refreshView(){
        // The stroke color becomes the text color, overriding any textColor given in XML.
        setTextColor(mStrokeColor);
        setIncludeFontPadding(false);
        TextPaint paint = getPaint();
        switch (mStyle){
            case 0:
                paint.setStyle(Paint.Style.FILL);
                // In fill mode the width is stored on the paint but draws no outline, since only
                // stroke styles use it.
                paint.setStrokeWidth(mStrokeWidth);
                break;
            case 1:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(mStrokeWidth);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(mStrokeWidth);
                break;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);
    }
}
