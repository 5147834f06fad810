/*
 * Looks up the video edit screen's nine view fields by resource ID, checks each one's widget
 * class, and stores them on the given activity. unbind() clears those same fields and drops the
 * activity, after which a second call throws. No click handling is wired here.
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

/**
 * Binds the video edit screen's views from the window decor view.
 */
public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null marks the bindings as already released.
   */
  private VideoEditActivity target;

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    // Searches the window decor view, so the IDs may be anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target, View source) {
    this.target = target;

    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    // Bound from the ID recycleView_grid_video_edit, which is spelled differently from the field
    // name; the layout must use that exact ID.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    // This field is declared as LinearLayout, so the view with this ID must be a LinearLayout or
    // binding throws.
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", LinearLayout.class);
    target.relativeLayout_batch = Utils.findRequiredViewAsType(source, R.id.relativeLayout_batch, "field 'relativeLayout_batch'", RelativeLayout.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    target.tv_tts = Utils.findRequiredViewAsType(source, R.id.tv_tts, "field 'tv_tts'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity no longer references the released views.
    target.textView_finish_video_edit = null;
    target.recyclerView_grid_video_edit = null;
    target.recyclerView_horizontal_video_edit = null;
    target.imageView_back__video_edit = null;
    target.relativeLayout_video_edit = null;
    target.relativeLayout_batch = null;
    target.imageView_thumb_video_edit = null;
    target.tv_tts = null;
    target.tv_tips = null;
  }
}
