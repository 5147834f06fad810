/*
 * Maps a time range in ms, absoluteMinValue to absoluteMaxValue, onto the width between two 56dp
 * margins and lets two thumbs pick a sub-range. onDraw dims the parts outside the selection,
 * frames it and prints startTime and endTime. Those two times come from setStartEndTime and are
 * not derived from the selection. A touch picks the nearer thumb at ACTION_DOWN and moves its
 * value at ACTION_MOVE. The listener hears DOWN, then MOVE only when notifyWhileDragging is on,
 * then UP.
 */
package com.selnetec.chuangyingvso.index.weight.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.cykjlibrary.util.DensityUtil;

import java.util.Locale;

/**
 * Two-thumb bar over the thumbnail strip choosing a time range in ms. The range lies between the
 * strip's side margins of 56dp; the thumbs sit just outside the selection.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        /**
         * isMin is the same as pressedThumb == Thumb.MIN; pressedThumb is still set during the
         * ACTION_UP call.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    /**
     * The setters keep absoluteMinValue <= selectedMinValue <= selectedMaxValue <=
     * absoluteMaxValue, given the absolute bounds are in order.
     */
    private long selectedMinValue;
    private long selectedMaxValue;
    private long startTime;
    private long endTime;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;

    private final int padding;
    private final float thumbWidth;
    private final float lineWidth;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
        padding = DensityUtil.dp2px(context, 56);
        thumbWidth = DensityUtil.dp2px(context, 12);
        lineWidth = DensityUtil.dp2px(context, 2);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(context, 10));
    }

    public void setSelectedMinValue(long value) {
        // Clamped between the absolute minimum and the current maximum, so the thumbs can meet but
        // not cross: with minimum 0 and maximum 8000, 9000 gives 8000 and -500 gives 0.
        selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue));
        invalidate();
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Start and end of the selection in the whole video, shown above the thumbs.
     */
    public void setStartEndTime(long start, long end) {
        startTime = start;
        endTime = end;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is 62dp unless the spec fixes or caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtil.dp2px(getContext(), 62), heightMeasureSpec));
    }

    private float valueToX(long value) {
        long range = absoluteMaxValue - absoluteMinValue;
        // A zero range puts every value at the left margin instead of dividing by zero. With 0 to
        // 10000 ms, a 1000px view and 150px padding, 2500 ms lands at 150 + 0.25 x 700 = 325.
        float fraction = range <= 0 ? 0 : (value - absoluteMinValue) * 1f / range;
        return padding + fraction * (getWidth() - 2 * padding);
    }

    private long xToValue(float x) {
        float width = getWidth() - 2 * padding;
        // Inverse of valueToX with x clamped to the margins; the cast truncates, so 325 maps back
        // to 2500 and any fraction of a ms is dropped.
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - padding) / width));
        return absoluteMinValue + (long) (fraction * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        float h = getHeight();
        //选区外变暗
        paint.setColor(0x99000000);
        canvas.drawRect(padding, 0, minX, h, paint);
        canvas.drawRect(maxX, 0, getWidth() - padding, h, paint);
        //选区边框和两个滑块
        paint.setColor(Color.WHITE);
        canvas.drawRect(minX, 0, maxX, lineWidth, paint);
        canvas.drawRect(minX, h - lineWidth, maxX, h, paint);
        // Thumbs are drawn outside the selection, left of minX and right of maxX, which is why the
        // hit test and the drag offset by half a thumb width.
        rect.set(minX - thumbWidth, 0, minX, h);
        canvas.drawRoundRect(rect, lineWidth, lineWidth, paint);
        rect.set(maxX, 0, maxX + thumbWidth, h);
        canvas.drawRoundRect(rect, lineWidth, lineWidth, paint);
        float textY = lineWidth + textPaint.getTextSize();
        canvas.drawText(formatTime(startTime), minX + lineWidth * 2, textY, textPaint);
        String end = formatTime(endTime);
        canvas.drawText(end, maxX - lineWidth * 2 - textPaint.measureText(end), textY, textPaint);
    }

    private static String formatTime(long ms) {
        // 75500 ms gives 75 s, shown as 01:15; minutes don't wrap into hours, so 3725000 ms shows
        // 62:05.
        long s = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                if (pressedThumb == null) {
                    // Left to the thumbnail strip underneath, which scrolls.
                    return false;
                }
                // Keeps the parent from intercepting the rest of this gesture while a thumb is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (pressedThumb == Thumb.MIN) {
                        // The finger is on the thumb's centre, half a width outside the selection
                        // edge, so that half width is added back for MIN or taken off for MAX
                        // before converting to a value.
                        setSelectedMinValue(xToValue(x + thumbWidth / 2));
                    } else {
                        setSelectedMaxValue(xToValue(x - thumbWidth / 2));
                    }
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    notifyListener(MotionEvent.ACTION_UP);
                    // Cleared after notifying so the listener still sees which thumb was released.
                    pressedThumb = null;
                }
                return true;
        }
        return true;
    }

    private Thumb thumbAt(float x) {
        float minCenter = valueToX(selectedMinValue) - thumbWidth / 2;
        float maxCenter = valueToX(selectedMaxValue) + thumbWidth / 2;
        float minDistance = Math.abs(x - minCenter);
        float maxDistance = Math.abs(x - maxCenter);
        // Centres sit half a thumb width outside minX and maxX. A touch more than two thumb widths
        // from both centres hits no thumb; otherwise the nearer wins, and ties go to MIN.
        if (Math.min(minDistance, maxDistance) > thumbWidth * 2) {
            return null;
        }
        return minDistance <= maxDistance ? Thumb.MIN : Thumb.MAX;
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
