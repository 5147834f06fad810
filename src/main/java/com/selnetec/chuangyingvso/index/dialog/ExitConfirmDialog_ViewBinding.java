/*
 * Attaches debounced click listeners to the confirm and cancel views. Both route to the dialog's
 * single onViewClicked, which tells them apart by view id. The one-argument constructor searches
 * the dialog window's decor view, so the content view must already be set.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class ExitConfirmDialog_ViewBinding implements Unbinder {
  private ExitConfirmDialog target;

  private View tvSureView;

  private View tvCancelView;

  @UiThread
  public ExitConfirmDialog_ViewBinding(ExitConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitConfirmDialog_ViewBinding(final ExitConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the bound method when the id is missing from the
    // layout, so a renamed id fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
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
    // Nulling target first makes a repeated unbind throw. Each listener is then removed and its
    // view reference dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
