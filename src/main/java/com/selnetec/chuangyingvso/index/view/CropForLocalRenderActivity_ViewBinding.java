/*
 * Generated ButterKnife binder that looks up the six views of CropForLocalRenderActivity by id,
 * assigns them to the activity's fields, and clears them again in unbind.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class CropForLocalRenderActivity_ViewBinding implements Unbinder {
  private CropForLocalRenderActivity target;

  @UiThread
  public CropForLocalRenderActivity_ViewBinding(CropForLocalRenderActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropForLocalRenderActivity_ViewBinding(CropForLocalRenderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if an id is missing from the
    // layout or has the wrong type.
    target.imageView_back_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideo, "field 'imageView_back_cropvideo'", ImageView.class);
    target.imageView_head_ok_cropvideo = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok_cropvideo, "field 'imageView_head_ok_cropvideo'", ImageView.class);
    target.iv_change = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'iv_change'", ImageView.class);
    target.iv_crop_way = Utils.findRequiredViewAsType(source, R.id.iv_crop_way, "field 'iv_crop_way'", ImageView.class);
    target.rl_cropImage = Utils.findRequiredViewAsType(source, R.id.rl_cropImage, "field 'rl_cropImage'", RelativeLayout.class);
    target.rv_filter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rv_filter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropForLocalRenderActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back_cropvideo = null;
    target.imageView_head_ok_cropvideo = null;
    target.iv_change = null;
    target.iv_crop_way = null;
    target.rl_cropImage = null;
    target.rv_filter = null;
  }
}
