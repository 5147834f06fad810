/*
 * Draws a crop box over the part of the view where the video picture sits and lets the user drag
 * it. resetBox fits the picture's rectangle (area) centred in the view and places the starting
 * box. setRatio, setCustomCrop, setOriginalScreen and size changes all call resetBox, so each of
 * them throws away the user's box. onTouchEvent chooses at ACTION_DOWN between a corner resize
 * (custom crop only) and a move, and ACTION_MOVE applies it clamped to area.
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

/**
 * Crop box over the video picture. Outside custom crop ("原始") the box is the largest of the
 * output ratio and can be moved; in custom crop ("裁剪") it is free: moved, and resized by its
 * corners. All sizes are on-screen pixels, relative to the picture.
 */
public class CustomImageView extends View {

    private Paint shadePaint = new Paint();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF area = new RectF();//视频画面在屏幕上的区域
    private RectF box = new RectF();//裁剪框
    private float ratio;//裁剪框宽高比, 0为自由
    private boolean customCrop = false;
    private int videoWidth;
    private int videoHeight;

    private float touchSize;
    private float lastX;
    private float lastY;
    private boolean moving;
    private boolean resizing;
    private boolean dragLeft;
    private boolean dragTop;

    public CustomImageView(Context context) {
        super(context);
        shadePaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        touchSize = DensityUtil.dp2px(context, 24);
    }

    void setRatio(float cropWidth, float cropHeight) {
        // A 1080 by 1920 output gives 0.5625; if either side is 0 or negative the ratio is 0 and
        // the box is free.
        ratio = cropWidth > 0 && cropHeight > 0 ? cropWidth / cropHeight : 0;
        resetBox();
    }

    //切换自由裁剪和原始画面
    public void setCustomCrop() {
        customCrop = !customCrop;
        resetBox();
    }

    public boolean isCustomCrop() {
        return customCrop;
    }

    /**
     * Size of the source video; while unknown (0) the picture fills the whole view.
     */
    public void setOriginalScreen(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        resetBox();
    }

    public int getScreenWidth() {
        return Math.round(area.width());
    }

    public int getScreenHeight() {
        return Math.round(area.height());
    }

    /**
     * Box and area are both in view coordinates, so a box at x 60 over a picture starting at x 40
     * gives 20.
     */
    public int getLeftMargin() {
        return Math.round(box.left - area.left);
    }

    public int getTopMargin() {
        return Math.round(box.top - area.top);
    }

    public int getCropWidth() {
        return Math.round(box.width());
    }

    public int getCropHeight() {
        return Math.round(box.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBox();
    }

    private void resetBox() {
        float w = getWidth();
        float h = getHeight();
        area.set(0, 0, w, h);
        if (videoWidth > 0 && videoHeight > 0 && w > 0 && h > 0) {
            // Fit-centre: a 1920x1080 video in a 1080x1500 view gives scale min(0.5625, 1.39) =
            // 0.5625, so area is 1080 x 607.5 with its top at 446.25.
            float scale = Math.min(w / videoWidth, h / videoHeight);
            float aw = videoWidth * scale;
            float ah = videoHeight * scale;
            area.set((w - aw) / 2, (h - ah) / 2, (w + aw) / 2, (h + ah) / 2);
        }
        box.set(area);
        // A fixed ratio starts as the largest box of that ratio in the middle of the picture.
        if (!customCrop && ratio > 0 && area.height() > 0) {
            // Width first, then height if that is too tall: ratio 1 in that 1080 x 607.5 area
            // gives bh 1080, cut to 607.5, so the box is 607.5 square in the middle.
            float bw = area.width();
            float bh = bw / ratio;
            if (bh > area.height()) {
                bh = area.height();
                bw = bh * ratio;
            }
            box.set(area.centerX() - bw / 2, area.centerY() - bh / 2, area.centerX() + bw / 2, area.centerY() + bh / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full-width bands above and below the box, then side bands only between box.top and
        // box.bottom, so the four shades never overlap.
        canvas.drawRect(area.left, area.top, area.right, box.top, shadePaint);
        canvas.drawRect(area.left, box.bottom, area.right, area.bottom, shadePaint);
        canvas.drawRect(area.left, box.top, box.left, box.bottom, shadePaint);
        canvas.drawRect(box.right, box.top, area.right, box.bottom, shadePaint);
        canvas.drawRect(box, linePaint);
        if (customCrop) {
            float r = touchSize / 4;
            canvas.drawCircle(box.left, box.top, r, linePaint);
            canvas.drawCircle(box.right, box.top, r, linePaint);
            canvas.drawCircle(box.left, box.bottom, r, linePaint);
            canvas.drawCircle(box.right, box.bottom, r, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each flag tests one coordinate against one edge line within touchSize. Resizing
                // needs a vertical and a horizontal flag together, which only happens near a
                // corner.
                boolean nearLeft = Math.abs(x - box.left) < touchSize;
                boolean nearRight = Math.abs(x - box.right) < touchSize;
                boolean nearTop = Math.abs(y - box.top) < touchSize;
                boolean nearBottom = Math.abs(y - box.bottom) < touchSize;
                resizing = customCrop && (nearLeft || nearRight) && (nearTop || nearBottom);
                // In a box narrower than twice touchSize both side flags can be set, and the
                // nearer edge wins. dragLeft false means the right edge is dragged, and dragTop
                // works the same way.
                dragLeft = nearLeft && (!nearRight || Math.abs(x - box.left) < Math.abs(x - box.right));
                dragTop = nearTop && (!nearBottom || Math.abs(y - box.top) < Math.abs(y - box.bottom));
                moving = !resizing && box.contains(x, y);
                lastX = x;
                lastY = y;
                return resizing || moving;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    resize(x, y);
                } else if (moving) {
                    // The step is clamped so the box stays inside area: with box.left 10 right of
                    // area.left, a step of -30 becomes -10.
                    float dx = Math.max(area.left - box.left, Math.min(area.right - box.right, x - lastX));
                    float dy = Math.max(area.top - box.top, Math.min(area.bottom - box.bottom, y - lastY));
                    box.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resizing = false;
                moving = false;
                return true;
        }
        return true;
    }

    /**
     * Moves the dragged corner to (x, y); the opposite corner stays put.
     */
    private void resize(float x, float y) {
        // The anchor is the corner opposite the dragged one; maxW and maxH are the room from it to
        // the picture's edge on the dragged side.
        float ax = dragLeft ? box.right : box.left;
        float ay = dragTop ? box.bottom : box.top;
        float maxW = dragLeft ? ax - area.left : area.right - ax;
        float maxH = dragTop ? ay - area.top : area.bottom - ay;
        // Size is the finger's distance from the anchor, capped at the room and held at least 2 x
        // touchSize (or the room, if smaller). A finger past the anchor gives a negative distance,
        // so the box shrinks to the minimum and never flips. With touchSize 48, anchor 100 and
        // area.right 500, x 120 gives 96 and x 700 gives 400.
        float w = Math.max(Math.min(touchSize * 2, maxW), Math.min(maxW, dragLeft ? ax - x : x - ax));
        float h = Math.max(Math.min(touchSize * 2, maxH), Math.min(maxH, dragTop ? ay - y : y - ay));
        box.set(dragLeft ? ax - w : ax, dragTop ? ay - h : ay, dragLeft ? ax : ax + w, dragTop ? ay : ay + h);
    }
}
