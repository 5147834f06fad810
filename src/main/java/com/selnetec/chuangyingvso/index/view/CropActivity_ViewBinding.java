/*
 * Connects CropActivity's six annotated view fields to views looked up by id, either in the
 * activity's decor view or in a given root, and clears them again on unbind. Each lookup requires
 * the view to exist with the expected type, and unbind may be called only once.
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

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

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
    CropActivity target = this.target;
    // A second unbind finds target null and throws.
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
