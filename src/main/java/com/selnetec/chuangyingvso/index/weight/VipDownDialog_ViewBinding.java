/*
 * Binds VipDownDialog's close button, confirm button and business-permission link. It looks each
 * one up in the given view, stores it in the dialog's fields and routes its clicks to
 * onViewClicked. unbind clears the fields and detaches the listeners, and it may run only once.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class VipDownDialog_ViewBinding implements Unbinder {
  private VipDownDialog target;

  /**
   * Each bound view is kept here so unbind can remove its click listener.
   */
  private View view2131296445;

  private View view2131296454;

  private View view2131296842;

  @UiThread
  public VipDownDialog_ViewBinding(VipDownDialog target) {
    // Binds against the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDownDialog_ViewBinding(final VipDownDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.close_dialog, "field 'closeDialog' and method 'onViewClicked'");
    target.closeDialog = Utils.castView(view, R.id.close_dialog, "field 'closeDialog'", ImageView.class);
    view2131296445 = view;
    // A DebouncingOnClickListener drops clicks repeated in quick succession, so one tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_down_btn, "field 'confirmDownBtn' and method 'onViewClicked'");
    target.confirmDownBtn = Utils.castView(view, R.id.confirm_down_btn, "field 'confirmDownBtn'", RelativeLayout.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.need_business_per_btn, "field 'needBusinessPerBtn' and method 'onViewClicked'");
    target.needBusinessPerBtn = Utils.castView(view, R.id.need_business_per_btn, "field 'needBusinessPerBtn'", TextView.class);
    view2131296842 = view;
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
    VipDownDialog target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the dialog from holding the views after unbind.
    target.closeDialog = null;
    target.confirmDownBtn = null;
    target.needBusinessPerBtn = null;

    // Removing the listeners drops their captured reference to the dialog.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
  }
}
