/*
 * Fills the activity's six annotated view fields with views from its layout, and clears them again
 * on unbind. Each view is looked up by id under a root view and cast to the field's type, and
 * ButterKnife's findRequiredViewAsType throws if the view is missing or is of another type. After
 * one unbind there is no target left, so a second call throws.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class TextEditActivity_ViewBinding implements Unbinder {
  private TextEditActivity target;

  @UiThread
  public TextEditActivity_ViewBinding(TextEditActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEditActivity_ViewBinding(TextEditActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error message if the lookup fails.
    target.editText_text_edit = Utils.findRequiredViewAsType(source, R.id.editText_text_edit, "field 'editText_text_edit'", EditText.class);
    target.textView_textnum_text_edit = Utils.findRequiredViewAsType(source, R.id.textView_textnum_text_edit, "field 'textView_textnum_text_edit'", TextView.class);
    target.textView_over_limit_text_edit = Utils.findRequiredViewAsType(source, R.id.textView_over_limit_text_edit, "field 'textView_over_limit_text_edit'", TextView.class);
    target.imageView_back_text_edit = Utils.findRequiredViewAsType(source, R.id.imageView_back_text_edit, "field 'imageView_back_text_edit'", ImageView.class);
    target.imageView_head_ok = Utils.findRequiredViewAsType(source, R.id.imageView_head_ok, "field 'imageView_head_ok'", ImageView.class);
    target.textView_clearText = Utils.findRequiredViewAsType(source, R.id.textView_clearText, "field 'textView_clearText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditActivity target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.editText_text_edit = null;
    target.textView_textnum_text_edit = null;
    target.textView_over_limit_text_edit = null;
    target.imageView_back_text_edit = null;
    target.imageView_head_ok = null;
    target.textView_clearText = null;
  }
}
