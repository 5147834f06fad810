/*
 * Fills FreeVideoEditActivity's nine view fields from a root view by id and clears them again on
 * unbind. Field names do not always match their ids: scene_edit_layout is bound to btn_layout, and
 * recyclerView_grid_video_edit is bound to recycleView_grid_video_edit, so the ids must be used
 * exactly as spelled here.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class FreeVideoEditActivity_ViewBinding implements Unbinder {
  private FreeVideoEditActivity target;

  @UiThread
  public FreeVideoEditActivity_ViewBinding(FreeVideoEditActivity target) {
    // The decor view is the lookup root, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeVideoEditActivity_ViewBinding(FreeVideoEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class, so a
    // layout without any one of these nine ids fails when binding.
    target.recyclerView_grid_video_edit = Utils.findRequiredViewAsType(source, R.id.recycleView_grid_video_edit, "field 'recyclerView_grid_video_edit'", RecyclerView.class);
    target.recyclerView_horizontal_video_edit = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal_video_edit, "field 'recyclerView_horizontal_video_edit'", RecyclerView.class);
    target.imageView_thumb_video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_thumb_video_edit, "field 'imageView_thumb_video_edit'", ImageView.class);
    target.imageView_back__video_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back__video_edit, "field 'imageView_back__video_edit'", ImageView.class);
    target.delete_scene_btn = Utils.findRequiredViewAsType(source, R.id.delete_scene_btn, "field 'delete_scene_btn'", ImageView.class);
    target.copy_scene_btn = Utils.findRequiredViewAsType(source, R.id.copy_scene_btn, "field 'copy_scene_btn'", ImageView.class);
    target.textView_finish_video_edit = Utils.findRequiredViewAsType(source, R.id.textView_finish_video_edit, "field 'textView_finish_video_edit'", TextView.class);
    target.relativeLayout_video_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_video_edit, "field 'relativeLayout_video_edit'", RelativeLayout.class);
    target.scene_edit_layout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'scene_edit_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoEditActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_grid_video_edit = null;
    target.recyclerView_horizontal_video_edit = null;
    target.imageView_thumb_video_edit = null;
    target.imageView_back__video_edit = null;
    target.delete_scene_btn = null;
    target.copy_scene_btn = null;
    target.textView_finish_video_edit = null;
    target.relativeLayout_video_edit = null;
    target.scene_edit_layout = null;
  }
}
