/*
 * Draws a single white dashed line, 1 dp thick with 4 dp dashes and 4 dp gaps, across the view's
 * centre. It runs horizontally when width is at least height and vertically otherwise.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cykjlibrary.util.DensityUtil;

/**
 * Dashed guide line drawn through the middle of the view, along its longer side.
 */
public class DottedLine extends View {

    /**
     * One paint is configured in the constructor and reused on every draw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DottedLine(Context context) {
        // Delegates so that the paint setup in the two-argument constructor also runs for views
        // made in code.
        this(context, null);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        float dash = DensityUtil.dp2px(context, 4);
        // The same length for the dash and the gap gives an even on/off pattern starting with a
        // dash at offset 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A square view counts as horizontal. For example, a 300x20 view draws from (0,10) to
        // (300,10).
        if (w >= h) {
            canvas.drawLine(0, h / 2, w, h / 2, paint);
        } else {
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
        }
    }
}
