package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text with an outline: the text is drawn twice, first stroked in the stroke colour, then
 * filled in the text colour.
 */
public class StrokeEditText extends AppCompatEditText {

    private int mStrokeColor = Color.WHITE;
    //描边宽度, sp
    private float mStrokeWidth = 0;

    public StrokeEditText(Context context) {
        super(context);
    }

    public StrokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        invalidate();
    }

    /**
     * The width is in sp. A value of 0 or less draws only the normal text.
     */
    public void setmStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // TextView sets the paint colour from the text colour on every draw, so the stroke
            // colour is put on through a colour filter.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Converted per draw from sp to px, so a change in font scale changes the outline
            // thickness.
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mStrokeWidth, getResources().getDisplayMetrics()));
            // SRC_IN paints the stroked glyphs in mStrokeColor while keeping their alpha.
            paint.setColorFilter(new PorterDuffColorFilter(mStrokeColor, PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            // Without this reset the second pass would also be stroked and tinted, and the filled
            // text would vanish.
            paint.setColorFilter(null);
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
