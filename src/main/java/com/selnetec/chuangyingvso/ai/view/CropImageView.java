/*
 * Crop view. layoutFrame fits the bitmap into the padded area (imageRect) and centers the largest
 * frame of the chosen ratio inside it (frameRect). onDraw paints the image, darkens the part of
 * imageRect outside the frame and outlines the frame. Dragging moves the frame within imageRect,
 * and getCroppedBitmap maps the frame back to bitmap pixels. Any change of bitmap, ratio or size
 * recomputes the layout and re-centers the frame.
 */
package com.selnetec.chuangyingvso.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按固定比例裁剪图片：图片居中缩放显示，裁剪框为图片内最大的该比例矩形，初始居中，可拖动。
 */
public class CropImageView extends View {

    public enum CropMode {
        RATIO_1_1(1, 1), RATIO_4_5(4, 5), RATIO_5_4(5, 4), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16);

        /**
         * Width and height parts of the ratio; for example, RATIO_9_16 makes the frame 16/9 times
         * as tall as it is wide.
         */
        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_3_4;
    /** 图片在控件中的显示区域和裁剪框（控件坐标） */
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Path maskPath = new Path();
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        maskPaint.setColor(0xAA000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        layoutFrame();
    }

    /**
     * 裁剪框对应的原图部分，没有图片时为 null。
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // Bitmap pixels per view pixel. For example, a 1200 px wide bitmap shown 400 px wide gives
        // 3, so a frame 30 px from the image's left edge starts at bitmap x 90.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((frameRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((frameRect.top - imageRect.top) * scale));
        // Width and height are clamped so the region stays inside the bitmap despite rounding, and
        // kept at least 1 so createBitmap never gets zero.
        int w = Math.min(bitmap.getWidth() - x, Math.round(frameRect.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(frameRect.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /** 计算图片显示区域，并把裁剪框放在其中央 */
    private void layoutFrame() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
            frameRect.setEmpty();
            invalidate();
            return;
        }
        // Fit-inside scale: the smaller ratio keeps the whole bitmap visible. For example, a
        // 2000x1000 bitmap in a 1000x1000 area gives 0.5, which is a 1000x500 image with 250 px
        // above and below.
        float scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - iw) / 2, top = getPaddingTop() + (vh - ih) / 2;
        imageRect.set(left, top, left + iw, top + ih);
        // Tries the full image width first and falls back to the full height when the frame would
        // be too tall. For example, ratio 3:4 on a 1000x500 image wants a height of 1333, so the
        // frame becomes 375x500.
        float fw = iw, fh = iw * cropMode.h / cropMode.w;
        if (fh > ih) {
            fh = ih;
            fw = ih * cropMode.w / cropMode.h;
        }
        frameRect.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        maskPath.reset();
        maskPath.addRect(imageRect, Path.Direction.CW);
        // The inner rectangle's opposite direction cuts a hole, so the mask covers only the area
        // outside the frame.
        maskPath.addRect(frameRect, Path.Direction.CCW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frameRect.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Stops a parent, such as a pager or a scroll view, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拖动裁剪框，不超出图片
                float dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, event.getY() - lastY));
                // After clamping, for example, 10 px of room to the right and a 30 px move to the
                // right give dx 10, so the frame stops at the edge.
                frameRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
