/*
 * Connects SuperCropVideoActivity's view fields to the views in its layout, and later clears them.
 * The constructor finds each view by resource id under a root view and assigns it to the matching
 * activity field. unbind drops the held activity and sets each of those nine fields back to null.
 * The binding holds the activity only from construction until the first unbind.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.video.CustomFrameLayout;

public class SuperCropVideoActivity_ViewBinding implements Unbinder {

    private SuperCropVideoActivity target;

    @UiThread
    public SuperCropVideoActivity_ViewBinding(SuperCropVideoActivity target) {
        // When only the activity is given, the window's decor view is the search root, so every id
        // below must exist somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuperCropVideoActivity_ViewBinding(SuperCropVideoActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view is
        // not of the requested class, so a layout change fails at bind time rather than as a later
        // null.
        target.customFrameLayout = Utils.findRequiredViewAsType(source, R.id.customFrameLayout, "field 'customFrameLayout'", CustomFrameLayout.class);
        target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mTvShootTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_thumb_listview, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mIvPosition'", ImageView.class);
        target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
        target.textView_back = Utils.findRequiredViewAsType(source, R.id.textView_back, "field 'textView_back'", TextView.class);
        target.textView_complete = Utils.findRequiredViewAsType(source, R.id.textView_complete, "field 'textView_complete'", TextView.class);
        target.textView_customCrop = Utils.findRequiredViewAsType(source, R.id.textView_customCrop, "field 'textView_customCrop'", TextView.class);
        target.imageView_crop = Utils.findRequiredViewAsType(source, R.id.imageView_crop, "field 'imageView_crop'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperCropVideoActivity target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customFrameLayout = null;
        target.mTvShootTip = null;
        target.mRecyclerView = null;
        target.mIvPosition = null;
        target.seekBarLayout = null;
        target.textView_back = null;
        target.textView_complete = null;
        target.textView_customCrop = null;
        target.imageView_crop = null;
    }
}
