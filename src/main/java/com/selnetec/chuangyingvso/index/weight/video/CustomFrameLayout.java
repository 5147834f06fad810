package com.selnetec.chuangyingvso.index.weight.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Holds the video being cropped and the crop box laid exactly over the picture. VideoView sizes
 * itself to the video's aspect ratio, so the box always covers the picture and no black bars.
 */
public class CustomFrameLayout extends FrameLayout {

    private VideoView videoView;
    private CustomImageView customImageView;

    public CustomFrameLayout(Context context) {
        this(context, null);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Added first so it is drawn beneath the crop box view.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        customImageView = new CustomImageView(context);
        addView(customImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Output size of the crop; the box keeps its ratio. 0, 0 means no fixed ratio.
     */
    public void setData(float cropWidth, float cropHeight) {
        // A zero or negative value on either side gives a free box.
        customImageView.setRatio(cropWidth, cropHeight);
    }

    public CustomImageView getCustomImageView() {
        return customImageView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Overrides the box view's MATCH_PARENT bounds with the VideoView's, so the box view's
        // coordinates match the picture. A size change here reaches its onSizeChanged and resets
        // the box.
        customImageView.layout(videoView.getLeft(), videoView.getTop(), videoView.getRight(), videoView.getBottom());
    }
}
