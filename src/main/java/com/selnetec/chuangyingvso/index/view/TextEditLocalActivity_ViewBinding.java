/*
 * Looks up the local text edit screen's twelve view fields by resource ID, each with its expected
 * widget class, and stores them on the activity passed in. It keeps that activity as its only
 * state. unbind() nulls the same twelve fields and drops the activity. No listeners are attached
 * here, so clicks on these views are wired elsewhere.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

/**
 * Binds the local text edit screen's views from the window decor view.
 */
public class TextEditLocalActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs; null afterwards, which is how a second unbind is
   * detected.
   */
  private TextEditLocalActivity target;

  @UiThread
  public TextEditLocalActivity_ViewBinding(TextEditLocalActivity target) {
    // The activity's whole window decor view is the search root, so every ID must exist somewhere
    // in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEditLocalActivity_ViewBinding(TextEditLocalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not the given class; the
    // quoted field name only feeds that error message.
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back_text_edit, "field 'imageView_back'", ImageView.class);
    target.imageView_test = Utils.findRequiredViewAsType(source, R.id.imageView_test, "field 'imageView_test'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // The view with ID linearLayout_edit must be a ScrollView here, whatever its ID suggests, or
    // binding fails.
    target.relativeLayout_editView = Utils.findRequiredViewAsType(source, R.id.linearLayout_edit, "field 'relativeLayout_editView'", ScrollView.class);
    target.relativeLayout_edit = Utils.findRequiredViewAsType(source, R.id.relativeLayout_edit, "field 'relativeLayout_edit'", RelativeLayout.class);
    target.radioGroup_menu = Utils.findRequiredViewAsType(source, R.id.radioGroup_menu, "field 'radioGroup_menu'", RadioGroup.class);
    target.imageView_left = Utils.findRequiredViewAsType(source, R.id.imageView_left, "field 'imageView_left'", ImageView.class);
    target.imageView_center = Utils.findRequiredViewAsType(source, R.id.imageView_center, "field 'imageView_center'", ImageView.class);
    target.imageView_right = Utils.findRequiredViewAsType(source, R.id.imageView_right, "field 'imageView_right'", ImageView.class);
    target.relativeLayout_default_font = Utils.findRequiredViewAsType(source, R.id.relativeLayout_default_font, "field 'relativeLayout_default_font'", RelativeLayout.class);
    target.imageView_head_ok = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok, "field 'imageView_head_ok'", ImageView.class);
    target.relativeLayout_all = Utils.findRequiredViewAsType(source, R.id.relativeLayout_all, "field 'relativeLayout_all'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditLocalActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding the old view tree after unbinding.
    target.imageView_back = null;
    target.imageView_test = null;
    target.relativeLayout = null;
    target.relativeLayout_editView = null;
    target.relativeLayout_edit = null;
    target.radioGroup_menu = null;
    target.imageView_left = null;
    target.imageView_center = null;
    target.imageView_right = null;
    target.relativeLayout_default_font = null;
    target.imageView_head_ok = null;
    target.relativeLayout_all = null;
  }
}
