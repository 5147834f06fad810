/*
 * A sticker layer whose content is a single ImageView. That view is filled with a static image, a
 * sized template image or a GIF, mostly through Glide. Tap, dismiss and touch events go to the
 * IMGStickerView base first and are then passed on to a CallBack. The image setters all use the
 * view that onCreateContentView creates, so they depend on it having been called first.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;

/**
 * 贴图图层的实现。
 */
public class IMGStickerImageView extends IMGStickerView {

    public interface CallBack {
        /**
         * 显示图片。
         */
        void showImg(IMGStickerImageView view);

        void onSingleTap(IMGStickerView view);

        void onDismiss();

        void touchDown();

        void touchUp();
    }

    private ImageView mImageView;
    private CallBack mCallBack;
    /**
     * Integer tag set by setTemplateImg or setType and returned by getType; this class never reads
     * it otherwise.
     */
    private int type;
    /**
     * Side length of the square loads, set to half of the PhoneInfoUtils.getDisplayMetrics value;
     * only the CallBack constructor assigns it, so it stays 0 with the XML constructors.
     */
    private int stickerWidth;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IMGStickerImageView(Context context, CallBack callBack) {
        super(context);
        // With no callback given, the Context itself is cast to CallBack, which throws
        // ClassCastException if the context does not implement it.
        if(callBack != null){
            mCallBack = callBack;
        }else {
            mCallBack = (CallBack) context;
        }
        stickerWidth = PhoneInfoUtils.getDisplayMetrics(getContext())/2;
    }

    public IMGStickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View onCreateContentView(Context context) {
        mImageView = new ImageView(context);
        // FIT_XY stretches whatever is loaded to fill the view's bounds, and the default cover is
        // shown until another image is set.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setImageResource(R.drawable.template_default_cover);
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        return mImageView;
    }

    public void setTemplateImg(String url,int width,int height,int type){
        // The view is given an exact pixel size before loading, so FIT_XY stretches the template
        // to width by height.
        mImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        Glide.with(getContext()).load(url).into(mImageView);
        this.type = type;
    }

    public void setSticker(String url){
        int size = stickerWidth;
        // Downsampled to a stickerWidth square and fit-centered; for example, a display value of
        // 1080 gives a 540 by 540 load.
        RequestOptions requestOptions = RequestOptions.overrideOf(size, size).fitCenter();
        GlideUtils.loadOptionThumb(getContext(), url, mImageView, requestOptions);
    }

    public void setStickerGif(String url,int width,int height){
        // optionalFitCenter skips the transformation for resource types that do not support it,
        // rather than failing, so the GIF loads at the given width and height.
        RequestOptions requestOptions = RequestOptions.overrideOf(width, height).optionalFitCenter();
        GlideUtils.loadOptionThumbGif(getContext(), url, mImageView, requestOptions);
    }

    public void setStickerGif(String url){
        int size = stickerWidth;
        RequestOptions requestOptions = RequestOptions.overrideOf(size, size).fitCenter();
        GlideUtils.loadOptionThumbGif(getContext(), url, mImageView, requestOptions);
    }

    public void setStickerGif(Uri url){
        int size = stickerWidth;
        RequestOptions requestOptions = RequestOptions.overrideOf(size, size).fitCenter();
        GlideUtils.loadOptionThumbGif(getContext(), url, mImageView, requestOptions);
    }

    public void setSticker(Uri uri){
        // Set directly without Glide, so no size override or fit-center is applied.
        mImageView.setImageURI(uri);
    }

    @Override
    public void onContentTap() {
        super.onContentTap();
        mCallBack.showImg(this);
    }

    @Override
    public boolean locked(boolean b) {
        return false;
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        mCallBack.onSingleTap(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        mCallBack.onDismiss();
    }

    @Override
    public void touchDown() {
        super.touchDown();
        mCallBack.touchDown();
    }

    @Override
    public void touchUp() {
        super.touchUp();
        mCallBack.touchUp();
    }
}
