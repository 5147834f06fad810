/*
 * Binds the views of a PhotoCropActivity layout into that activity's fields and sends clicks on
 * the return and crop buttons to its onClick; unbind undoes both. The one-argument constructor
 * searches the whole window. Both clickable views are kept here as well, so their listeners can be
 * detached after the activity's fields are cleared.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.view.CropImageView;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  private PhotoCropActivity target;

  private View viewReturnBtn;

  private View viewCropBtn;

  @UiThread
  public PhotoCropActivity_ViewBinding(PhotoCropActivity target) {
    // Uses the decor view as the root, so ids are found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCropActivity_ViewBinding(final PhotoCropActivity target, View source) {
    this.target = target;

    View view;
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", RelativeLayout.class);
    // The return button is bound to a field and also to the click handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onClick'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    viewReturnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.radioGroupCrop = Utils.findRequiredViewAsType(source, R.id.radio_group_crop, "field 'radioGroupCrop'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.crop_btn, "field 'cropBtn' and method 'onClick'");
    target.cropBtn = Utils.castView(view, R.id.crop_btn, "field 'cropBtn'", ImageView.class);
    // Kept so unbind can clear this listener after target.cropBtn is set to null.
    viewCropBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCropActivity target = this.target;
    // Calling unbind twice throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.returnBtn = null;
    target.title = null;
    target.cropImageView = null;
    target.radioGroupCrop = null;
    target.cropBtn = null;

    // Detaching the listeners removes the anonymous listeners' hold on the activity.
    viewReturnBtn.setOnClickListener(null);
    viewReturnBtn = null;
    viewCropBtn.setOnClickListener(null);
    viewCropBtn = null;
  }
}
