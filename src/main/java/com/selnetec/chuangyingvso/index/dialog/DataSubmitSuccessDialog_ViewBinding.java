/*
 * Wires the dialog's tv_know view to onViewClicked and removes that wiring in unbind. The
 * one-argument constructor searches the dialog window's decor view, so it works only after the
 * content view is set. The view reference is kept only so unbind can clear its listener.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class DataSubmitSuccessDialog_ViewBinding implements Unbinder {
  private DataSubmitSuccessDialog target;

  private View tvKnowView;

  @UiThread
  public DataSubmitSuccessDialog_ViewBinding(DataSubmitSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataSubmitSuccessDialog_ViewBinding(final DataSubmitSuccessDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_know, "method 'onViewClicked'");
    tvKnowView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run once
    // after a handled click, so a quick double tap is dispatched once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled right after this check, so a second unbind throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvKnowView.setOnClickListener(null);
    tvKnowView = null;
  }
}
