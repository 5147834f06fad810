/*
 * Lays out one content view, scaled by mScale, with a remove button and an adjust button at
 * opposite corners. Touches become selection, dragging, and corner-drag scale plus rotation.
 * Subclasses supply the content through onCreateContentView, which runs from the constructor, and
 * may override the tap and touch hooks. Selection lives in isShowing: show and dismiss change it
 * and notify the registered callback, and remove also asks that callback to delete the sticker.
 * When locked, a tap on the body still selects the sticker, but it no longer moves and both
 * buttons do nothing.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnetec.chuangyingvso.R;

/**
 * 贴图图层的基类：内容居中，选中时显示边框、左上角删除按钮和右下角缩放/旋转按钮；
 * 拖动和双指缩放交给 IMGStickerMoveHelper。
 */
public abstract class IMGStickerView extends ViewGroup implements IMGSticker, View.OnClickListener {

    /**
     * setScale clamps to this range, so a request of 0.1 becomes 0.2 and one of 5 becomes 4.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 4f;

    private View mContentView;
    private ImageView mRemoveView, mAdjustView;
    /**
     * Receives every body touch event while the sticker is unlocked.
     */
    private IMGStickerMoveHelper mMoveHelper;
    private IMGStickerPortrait.Callback mCallback;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept equal to the content view's scaleX and scaleY. onMeasure multiplies the content size by
     * it to size the sticker.
     */
    private float mScale = 1f;
    private boolean isShowing = false;
    private boolean mLocked = false;
    /**
     * mAnchorSize is the side of both corner buttons in px. mTouchSlop is how far a press may
     * wander and still count as a tap.
     */
    private int mAnchorSize, mTouchSlop;

    /** 拖动手势 */
    private float mDownX, mDownY;
    /**
     * Set once the finger passes the slop or a second finger lands. On ACTION_UP it decides
     * whether the gesture was a tap.
     */
    private boolean mMoved;

    /** 缩放/旋转按钮：中心点(屏幕坐标)和上一次的距离、角度 */
    private float mCenterX, mCenterY, mLastDistance, mLastDegrees;

    public IMGStickerView(Context context) {
        this(context, null);
    }

    public IMGStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs during the base constructor, before a subclass's own field initialisers.
        // onCreateContentView therefore cannot rely on subclass fields.
        onInitialize(context);
    }

    public abstract View onCreateContentView(Context context);

    public void onInitialize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 each button is 60 px square.
        mAnchorSize = Math.round(20 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        // Kept at least 1 px so the frame stays visible on low-density screens.
        mFramePaint.setStrokeWidth(Math.max(1, Math.round(density)));

        mContentView = onCreateContentView(context);
        // The content is added first, at index 0, so it draws under both buttons.
        addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRemoveView = new ImageView(context);
        mRemoveView.setScaleType(ImageView.ScaleType.FIT_XY);
        mRemoveView.setImageResource(R.mipmap.sticker_delete);
        mRemoveView.setOnClickListener(this);
        // The remove button is child 1. drawChild uses it as the point to paint the frame between
        // the content and the buttons.
        addView(mRemoveView, new LayoutParams(mAnchorSize, mAnchorSize));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFF2BD874);
        dot.setStroke(Math.round(2 * density), Color.WHITE);
        mAdjustView = new ImageView(context);
        mAdjustView.setBackground(dot);
        // The adjust button consumes its own touches, so corner drags never reach onTouchEvent or
        // the move helper.
        mAdjustView.setOnTouchListener(this::onAdjustTouch);
        addView(mAdjustView, new LayoutParams(mAnchorSize, mAnchorSize));

        // Both buttons stay hidden until show selects the sticker.
        mRemoveView.setVisibility(GONE);
        mAdjustView.setVisibility(GONE);
        mMoveHelper = new IMGStickerMoveHelper(this, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content gets the parent's specs while the buttons get fixed exact sizes. Only the
        // content's size, times mScale, decides the sticker's size.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int anchorSpec = MeasureSpec.makeMeasureSpec(mAnchorSize, MeasureSpec.EXACTLY);
        mRemoveView.measure(anchorSpec, anchorSpec);
        mAdjustView.measure(anchorSpec, anchorSpec);
        // 贴图的大小是内容缩放后的大小
        setMeasuredDimension(Math.round(mContentView.getMeasuredWidth() * mScale),
                Math.round(mContentView.getMeasuredHeight() * mScale));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int cw = mContentView.getMeasuredWidth(), ch = mContentView.getMeasuredHeight();
        // The content sits centred at its unscaled size and is scaled about its default centre
        // pivot. Content of 100x50 at scale 2 gives a 200x100 sticker, with the content laid at
        // (50,25) and drawn filling it.
        int left = (w - cw) / 2, top = (h - ch) / 2;
        mContentView.layout(left, top, left + cw, top + ch);
        mRemoveView.layout(0, 0, mAnchorSize, mAnchorSize);
        // Remove goes at the top-left and adjust at the bottom-right, both inside the bounds, so
        // they overlap the content's corners.
        mAdjustView.layout(w - mAnchorSize, h - mAnchorSize, w, h);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 边框画在内容之上、按钮之下
        if (child == mRemoveView && isShowing) {
            // Inset by half the stroke so the whole line falls inside the view rather than being
            // half clipped at the edges.
            float inset = mFramePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mFramePaint);
        }
        // Drawing just before the remove button puts the frame over the already drawn content and
        // under both buttons.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the view itself moves and rotates during the
            // drag, which would shift local coordinates.
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mMoved = false;
            // The hook runs even when the sticker is locked.
            touchDown();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN
                || (action == MotionEvent.ACTION_MOVE && Math.hypot(ev.getRawX() - mDownX, ev.getRawY() - mDownY) > mTouchSlop)) {
            // A second finger marks the gesture as moved, so a pinch never ends as a tap.
            mMoved = true;
        }
        if (!mLocked) {
            // The helper gets the whole event stream, DOWN included, but only while unlocked.
            mMoveHelper.onTouch(this, ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // touchUp runs on both UP and CANCEL, while tap handling below runs on UP only.
            touchUp();
            // 没有移动的抬起算点击：已选中时点的是内容
            if (action == MotionEvent.ACTION_UP && !mMoved) {
                // isShowing is read before onSingleTap selects the sticker. The first tap on an
                // unselected sticker only selects it, and later taps also reach onContentTap.
                if (isShowing) {
                    onContentTap();
                }
                onSingleTap();
            }
        }
        // Consuming every event keeps the parent from seeing touches that start on the sticker.
        return true;
    }

    /**
     * 按住右下角按钮拖动：到中心的距离变化为缩放，角度变化为旋转
     */
    private boolean onAdjustTouch(View v, MotionEvent ev) {
        if (mLocked) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The centre is taken in screen coordinates: the parent's screen position, plus this
            // view's x and y (which include translation), plus half its size. Rotation about the
            // centre leaves that point fixed.
            int[] location = new int[2];
            ((View) getParent()).getLocationOnScreen(location);
            mCenterX = location[0] + getX() + getWidth() / 2f;
            mCenterY = location[1] + getY() + getHeight() / 2f;
            touchDown();
        }
        // This is the finger's offset from the sticker centre, in the same screen coordinates.
        float dx = ev.getRawX() - mCenterX, dy = ev.getRawY() - mCenterY;
        float distance = (float) Math.hypot(dx, dy);
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
        // The distance ratio becomes a relative scale: 100 px to 120 px gives addScale(1.2). The
        // angle change is added to the rotation: 30° to 45° adds 15°, and % 360 keeps it within
        // ±360. The mLastDistance > 0 test avoids dividing by zero when the finger sat exactly on
        // the centre.
        if (action == MotionEvent.ACTION_MOVE && mLastDistance > 0) {
            addScale(distance / mLastDistance);
            setRotation((getRotation() + degrees - mLastDegrees) % 360);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchUp();
        }
        // Saved after every event, including DOWN, so the first MOVE compares against the press
        // point rather than an earlier gesture.
        mLastDistance = distance;
        mLastDegrees = degrees;
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the remove button uses this listener, and a locked sticker ignores it.
        if (v == mRemoveView && !mLocked) {
            remove();
        }
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        // The value is clamped here, so addScale can never push the sticker past the limits.
        float s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // 中心不动：尺寸变化的一半记到平移上；居中摆放(Gravity.CENTER)的贴图由父布局让开这一半
        int gravity = ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
        // The layout params must be FrameLayout.LayoutParams. Without centre gravity, half the
        // size change is taken off the translation so the centre stays put. Content 100 px wide
        // scaled from 1 to 1.5 grows by 50, so translationX drops by 25.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL) {
            setTranslationX(getTranslationX() - mContentView.getMeasuredWidth() * (s - mScale) / 2);
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.CENTER_VERTICAL) {
            setTranslationY(getTranslationY() - mContentView.getMeasuredHeight() * (s - mScale) / 2);
        }
        // Assigned only after the translation step, which needs the old scale to compute the size
        // change.
        mScale = s;
        mContentView.setScaleX(s);
        mContentView.setScaleY(s);
        // Requests a new layout so onMeasure resizes the sticker to the new scale.
        requestLayout();
    }

    @Override
    public void addScale(float scale) {
        // A relative factor: at scale 2, addScale(0.5) sets scale 1.
        setScale(mScale * scale);
    }

    @Override
    public boolean show() {
        // Already selected: returns false without notifying the callback again.
        if (isShowing) {
            return false;
        }
        isShowing = true;
        mRemoveView.setVisibility(VISIBLE);
        mAdjustView.setVisibility(VISIBLE);
        invalidate();
        // The callback fires after the buttons are made visible.
        if (mCallback != null) {
            mCallback.onShowing(this);
        }
        return true;
    }

    @Override
    public boolean dismiss() {
        if (!isShowing) {
            return false;
        }
        isShowing = false;
        // Hiding the buttons and notifying the callback happen in onDismiss. An override that
        // skips super leaves the buttons visible.
        onDismiss();
        return true;
    }

    @Override
    public boolean remove() {
        // dismiss runs first, so a selected sticker reports onDismiss before onRemove. This method
        // does not detach the view; only the callback can.
        dismiss();
        return mCallback != null && mCallback.onRemove(this);
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void registerCallback(IMGStickerPortrait.Callback callback) {
        // Holds one callback; a later registration replaces the earlier one.
        mCallback = callback;
    }

    /**
     * 锁定后不能移动、缩放和删除，返回是否锁定
     */
    public boolean locked(boolean locked) {
        // Returns the new state, which always equals the argument.
        mLocked = locked;
        return mLocked;
    }

    /**
     * 点击已选中贴图的内容
     */
    public void onContentTap() {
    }

    /**
     * 点击贴图：选中它
     */
    public void onSingleTap() {
        // Does nothing when the sticker is already selected, because show returns early.
        show();
    }

    /**
     * 取消选中：收起边框和按钮
     */
    public void onDismiss() {
        // Both buttons are set to GONE, so they take no touches while the sticker is unselected.
        mRemoveView.setVisibility(GONE);
        mAdjustView.setVisibility(GONE);
        invalidate();
        if (mCallback != null) {
            mCallback.onDismiss(this);
        }
    }

    /**
     * An empty hook called at the start of every body press, even when locked, and at every corner
     * press while unlocked.
     */
    public void touchDown() {
    }

    /**
     * An empty hook called on UP or CANCEL of a body gesture and of an unlocked corner drag.
     */
    public void touchUp() {
    }
}
