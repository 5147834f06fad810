/*
 * Holds template stickers as children of a frame and tracks which one is selected. Each add method
 * builds an image, GIF or text sticker, registers this layout as its callback and appends it at
 * WRAP_CONTENT size. Stickers are placed by leftMargin and topMargin, except the default text
 * sticker, which is centred. The stickers then report back through onShowing, onDismiss and
 * onRemove. These keep mShowing on the selected sticker and pass a removed child's former index to
 * the DeleteViewBack listener.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.selnetec.chuangyingvso.R;

/**
 * 模板画布：子 View 全是贴图(IMGStickerView)，按添加顺序排列，位置记在 leftMargin/topMargin 和平移上。
 * 同一时间只有一个贴图处于选中状态。
 */
public class IMGView extends FrameLayout implements IMGStickerPortrait.Callback {

    public interface DeleteViewBack {
        /**
         * @param position 被删除贴图原来的子 View 下标
         */
        void deleteView(int position);
    }

    private DeleteViewBack mDeleteViewBack;
    /**
     * Both are passed into each sticker's constructor, so they must be set before the add methods
     * run; stickers built earlier keep the reference they were given.
     */
    private IMGStickerImageView.CallBack mImgCallBack;
    private IMGStickerTextView.SetPosition mSetPosition;
    /**
     * Sticker last reported by onShowing and not yet dismissed; null when nothing is selected.
     */
    private IMGSticker mShowing;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 第二根手指也交给第一根手指按住的贴图，才能双指缩放
        setMotionEventSplittingEnabled(false);
    }

    public void setDeleteViewBackLister(DeleteViewBack deleteViewBack) {
        mDeleteViewBack = deleteViewBack;
    }

    public void setOnImgCallBack(IMGStickerImageView.CallBack callBack) {
        mImgCallBack = callBack;
    }

    public void setSetPosition(IMGStickerTextView.SetPosition setPosition) {
        mSetPosition = setPosition;
    }

    /**
     * 图片贴图(背景 0 / png 1)，大小 width x height，左上角在 (left, top)
     */
    public void addTemplateStickerImg2(String url, int width, int height, int left, int top, boolean lock, int type) {
        IMGStickerImageView sticker = new IMGStickerImageView(getContext(), mImgCallBack);
        sticker.setTemplateImg(url, width, height, type);
        addSticker(sticker, left, top, lock);
    }

    public void addStickerGif2(String url, int width, int height, int left, int top, boolean lock) {
        IMGStickerImageView sticker = new IMGStickerImageView(getContext(), mImgCallBack);
        sticker.setType(2);
        sticker.setStickerGif(url, width, height);
        addSticker(sticker, left, top, lock);
    }

    /**
     * 模板文字(type 3)，width x height 是文字框的大小，四周再加上文字贴图的内边距
     */
    public void addTemplateText(String text, int textSize, String color, String strokeColor, float strokeWidth, int width, int height,
                                int left, int top, boolean lock, String fontName, float letterSpacing, float lineSpacingExtra, int gravity) {
        // getChildCount() read before the add is the index this sticker will hold, because addView
        // appends to the end.
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), getChildCount(), mSetPosition);
        sticker.setType(3);
        sticker.setTemplateInfo(text, textSize, color, strokeColor, strokeWidth, fontName, false, letterSpacing, lineSpacingExtra, gravity);
        // The padding is added on both sides, so a 200-wide box with a padding of 10 gets a
        // 220-wide text view.
        int padding = 2 * IMGStickerTextView.getPADDING();
        sticker.getTextView().setLayoutParams(new LayoutParams(width + padding, LayoutParams.WRAP_CONTENT));
        // Height wraps the text but never falls below the template box height plus padding, so
        // longer text can only make it taller.
        sticker.getTextView().setMinimumHeight(height + padding);
        addSticker(sticker, left, top, lock);
    }

    /**
     * 在画布中间加一个默认文字贴图，选中并交给编辑
     */
    public void addStickerText() {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), getChildCount(), mSetPosition);
        sticker.setType(3);
        sticker.setTemplateInfo(getContext().getString(R.string.enter_the_text), 20, "#ffffff", "#2bd874", 5,
                null, false, 0, 0, 1);
        sticker.registerCallback(this);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sticker.show();
        sticker.onContentTap();
    }

    private void addSticker(IMGStickerView sticker, int left, int top, boolean lock) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        sticker.locked(lock);
        sticker.registerCallback(this);
        addView(sticker, params);
    }

    /**
     * 取消选中
     */
    public void clearStatus() {
        if (mShowing != null) {
            mShowing.dismiss();
        }
    }

    /**
     * The cast relies on every child being an IMGStickerView, as each add method here adds one.
     */
    public void lockStickers(boolean lock) {
        for (int i = 0; i < getChildCount(); i++) {
            ((IMGStickerView) getChildAt(i)).locked(lock);
        }
    }

    @Override
    public void onShowing(IMGSticker sticker) {
        // Reporting the already selected sticker again keeps it selected without dismissing it.
        if (mShowing != null && mShowing != sticker) {
            mShowing.dismiss();
        }
        mShowing = sticker;
    }

    @Override
    public void onDismiss(IMGSticker sticker) {
        // A dismiss from a sticker that is no longer the selected one leaves the current selection
        // untouched.
        if (mShowing == sticker) {
            mShowing = null;
        }
    }

    @Override
    public boolean onRemove(IMGSticker sticker) {
        // The index is read before removeView, since the children after it shift down by one. A
        // sticker that is not a child, such as one removed twice, returns false and the listener
        // is not called.
        int position = indexOfChild((View) sticker);
        if (position < 0) {
            return false;
        }
        removeView((View) sticker);
        if (mDeleteViewBack != null) {
            mDeleteViewBack.deleteView(position);
        }
        return true;
    }
}
