/*
 * Generated ButterKnife binder for CropVideoActivity: binds its video surface container, thumbnail
 * list, trim and seek-bar layouts, position marker, header buttons and crop controls by id, and
 * nulls them all in unbind. The constructor has to run after the content view is set, so every id
 * resolves, and unbind may run only once.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.video.CustomFrameLayout;

public class CropVideoActivity_ViewBinding implements Unbinder {
  private CropVideoActivity target;

  @UiThread
  public CropVideoActivity_ViewBinding(CropVideoActivity target) {
    // This convenience form binds against the activity's decor view, so every id in the inflated
    // layout can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropVideoActivity_ViewBinding(CropVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the field's type, so layout
    // changes must keep these ids and classes in step.
    target.customFrameLayout = Utils.findRequiredViewAsType(source, R.id.customFrameLayout, "field 'customFrameLayout'", CustomFrameLayout.class);
    // Some field names differ from their ids, such as mTvShootTip for video_shoot_tip and mRlVideo
    // for layout_surface_view, so a rename on either side needs care.
    target.mTvShootTip = Utils.findRequiredViewAsType(source, R.id.video_shoot_tip, "field 'mTvShootTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_thumb_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mIvPosition'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.id_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mRlVideo'", RelativeLayout.class);
    target.mLlTrimContainer = Utils.findRequiredViewAsType(source, R.id.ll_trim_container, "field 'mLlTrimContainer'", LinearLayout.class);
    target.textView_back = Utils.findRequiredViewAsType(source, R.id.textView_back, "field 'textView_back'", TextView.class);
    target.textView_complete = Utils.findRequiredViewAsType(source, R.id.textView_complete, "field 'textView_complete'", TextView.class);
    target.imageView_voice = Utils.findRequiredViewAsType(source, R.id.imageView_voice, "field 'imageView_voice'", ImageView.class);
    target.textView_customCrop = Utils.findRequiredViewAsType(source, R.id.textView_customCrop, "field 'textView_customCrop'", TextView.class);
    target.imageView_crop = Utils.findRequiredViewAsType(source, R.id.imageView_crop, "field 'imageView_crop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the stored reference cleared before the fields are
    // nulled, so the activity is no longer held by this binder.
    CropVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references; code that reads them after unbind sees null.
    target.customFrameLayout = null;
    target.mTvShootTip = null;
    target.mRecyclerView = null;
    target.mIvPosition = null;
    target.seekBarLayout = null;
    target.mRlVideo = null;
    target.mLlTrimContainer = null;
    target.textView_back = null;
    target.textView_complete = null;
    target.imageView_voice = null;
    target.textView_customCrop = null;
    target.imageView_crop = null;
  }
}
