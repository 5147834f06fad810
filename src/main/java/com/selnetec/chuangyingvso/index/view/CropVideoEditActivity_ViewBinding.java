/*
 * Connects CropVideoEditActivity's three annotated view fields to views found by id, in the form
 * ButterKnife uses. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches the given root. A lookup fails with an exception naming the field if
 * the view is missing or has another type. unbind clears the fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class CropVideoEditActivity_ViewBinding implements Unbinder {
  private CropVideoEditActivity target;

  @UiThread
  public CropVideoEditActivity_ViewBinding(CropVideoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropVideoEditActivity_ViewBinding(CropVideoEditActivity target, View source) {
    this.target = target;

    target.linearLayout_change_cropvideo = Utils.findRequiredViewAsType(source, R.id.linearLayout_change_cropvideo, "field 'linearLayout_change_cropvideo'", LinearLayout.class);
    target.imageView_back_cropvideoedit = Utils.findRequiredViewAsType(source, R.id.imageView_back_cropvideoedit, "field 'imageView_back_cropvideoedit'", ImageView.class);
    target.videoView_cropvideoedit = Utils.findRequiredViewAsType(source, R.id.videoView_cropvideoedit, "field 'videoView_cropvideoedit'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropVideoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout_change_cropvideo = null;
    target.imageView_back_cropvideoedit = null;
    target.videoView_cropvideoedit = null;
  }
}
