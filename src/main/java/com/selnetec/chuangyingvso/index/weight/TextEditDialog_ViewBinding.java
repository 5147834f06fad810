/*
 * Binds TextEditDialog's annotated view fields to views found under a source view and routes
 * clicks on the close, confirm and clear views to the dialog's onViewClicked. The single-argument
 * constructor uses the dialog's decor view, so binding must happen after setContentView, as the
 * dialog's onCreate does. unbind nulls every bound field and detaches the three click listeners,
 * and it may be called only once.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class TextEditDialog_ViewBinding implements Unbinder {
  private TextEditDialog target;

  private View closeDialogView;

  private View confirmBtnView;

  private View clearTextView;

  @UiThread
  public TextEditDialog_ViewBinding(TextEditDialog target) {
    // Searches the dialog window's decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEditDialog_ViewBinding(final TextEditDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names the field and method to
    // report.
    view = Utils.findRequiredView(source, R.id.close_dialog, "field 'closeDialog' and method 'onViewClicked'");
    target.closeDialog = Utils.castView(view, R.id.close_dialog, "field 'closeDialog'", ImageView.class);
    // Kept so unbind can detach this view's listener later.
    closeDialogView = view;
    // The debouncing listener ignores a click arriving while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", ImageView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Not clickable, so it is looked up and cast in one step and no view reference is kept.
    target.editText_text_edit = Utils.findRequiredViewAsType(source, R.id.editText_text_edit, "field 'editText_text_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_clearText, "field 'textViewClearText' and method 'onViewClicked'");
    target.textViewClearText = Utils.castView(view, R.id.textView_clearText, "field 'textViewClearText'", TextView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView_textnum_text_edit = Utils.findRequiredViewAsType(source, R.id.textView_textnum_text_edit, "field 'textView_textnum_text_edit'", TextView.class);
    target.textView_over_limit_text_edit = Utils.findRequiredViewAsType(source, R.id.textView_over_limit_text_edit, "field 'textView_over_limit_text_edit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeDialog = null;
    target.confirmBtn = null;
    target.editText_text_edit = null;
    target.textViewClearText = null;
    target.textView_textnum_text_edit = null;
    target.textView_over_limit_text_edit = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views
    // stop referencing it.
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
  }
}
