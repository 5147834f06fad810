/*
 * A ring-shaped progress indicator. It always draws a filled inner circle. When progress is above
 * zero it also draws a stroked arc, starting at the top and sweeping clockwise by progress/total
 * of a full turn, with an optional centered percentage label. Sizes and colors are read once from
 * styled attributes in the constructor, and the paints are then built from them, so initAttrs must
 * run before initVariable. setProgress and setShowText store a value and request a redraw, and
 * onDraw recomputes the center from the current width and height on every pass.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnetec.chuangyingvso.R;

public class TasksCompletedView extends View {
    private int mTotalProgress = 100;// 总进度
    private int mProgress = 0;// 当前进度
    private float mRingRadius; // 圆环半径
    /**
     * Always overwritten in initAttrs, which also uses 80 as its fallback when the attribute is
     * absent.
     */
    private float mRadius = 80;// 里层圆半径
    private float mStrokeWidth = 10;// 画笔宽度
    private float mTxtHeight, mTxtWidth;// txt高度
    private int mCircleColor;// 里层颜色
    private int mRingColor;// 圆环颜色
    private int mXCenter;// 中心
    private int mYCenter;
    private Paint mTextPaint;// 画字笔
    private Paint mCirclePaint;// 画里层笔
    private Paint mRingPaint;// 画圆笔
    private boolean showText = true;// 是否显示中间进度
    private int txtColor;// 进度颜色
    private Canvas canvas;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
     * 初始化自定义参数
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedView, 0, 0);
        // 索引: 0 里层颜色, 1 半径, 2 圆环颜色, 3 画笔宽度, 4 进度颜色
        mRadius = typedArray.getDimension(1, 80);
        mStrokeWidth = typedArray.getDimension(
                3, 10);
        mCircleColor = typedArray.getColor(
                0, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(
                2, 0xFFFFFFFF);
        txtColor = typedArray.getColor(4, 0xFFFFFFFF);
        // Places the ring on the middle of its stroke so the stroke's inner edge meets the inner
        // circle: with radius 80 and stroke 10 this gives 85, and the stroke covers 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(txtColor);
        // Text size is half the inner radius, so the label scales with the circle (radius 80 gives
        // size 40).
        mTextPaint.setTextSize(mRadius / 2);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full line height, rounded up; onDraw uses a quarter of it to lower the baseline toward
        // the vertical center.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    public TasksCompletedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes must be loaded first because initVariable builds the paints from the
        // colors, stroke width and radius set here.
        initAttrs(context, attrs);
        initVariable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // 圆心
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        /**
         * 画底圆
         */
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // With progress at zero or below, only the base circle is drawn and the label is hidden as
        // well.
        if (mProgress > 0) {
            /**
             * 画圆环
             */
            RectF oval = new RectF();
            oval.left = (mXCenter - mRingRadius);
            oval.top = (mYCenter - mRingRadius);
            // Equals center plus ring radius, so the arc's bounds form a square around the center.
            oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
            oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
            // -90 degrees is twelve o'clock; progress 25 of 100 gives a 90 degree sweep, ending at
            // three o'clock.
            canvas.drawArc(oval, -90, ((float) mProgress / mTotalProgress)
                    * 360, false, mRingPaint);
            /**
             * 画进度
             */
            if (showText) {
                String txt = mProgress + "%";
                mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
                // The x offset centers the measured text horizontally, and adding a quarter of the
                // text height lowers the baseline so the digits sit roughly on the center line.
                canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter
                        + mTxtHeight / 4, mTextPaint);
            }

        }
    }

    /*
     * 设置当前进度
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate queues a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        postInvalidate();
    }
}
