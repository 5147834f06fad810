/*
 * Binds the eight views of a recharge record row into the fields of a
 * RechargeRecordAdapter.HolderView, and clears them again on unbind. The constructor looks up each
 * view by id under the given root and casts it to the field's type. unbind nulls the same fields
 * and works only once per binding.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class RechargeRecordAdapter$HolderView_ViewBinding implements Unbinder {
  private RechargeRecordAdapter.HolderView target;

  @UiThread
  public RechargeRecordAdapter$HolderView_ViewBinding(RechargeRecordAdapter.HolderView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class. The quoted field name is only used in that error message.
    target.trade_name = Utils.findRequiredViewAsType(source, R.id.trade_name, "field 'trade_name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.orderNum, "field 'orderNum'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.zhifu = Utils.findRequiredViewAsType(source, R.id.zhifu, "field 'zhifu'", Button.class);
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.payStatus, "field 'payStatus'", RelativeLayout.class);
    target.textView_from = Utils.findRequiredViewAsType(source, R.id.textView_from, "field 'textView_from'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordAdapter.HolderView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here; a field added there must be cleared here
    // too.
    target.trade_name = null;
    target.price = null;
    target.orderNum = null;
    target.status = null;
    target.time = null;
    target.zhifu = null;
    target.payStatus = null;
    target.textView_from = null;
  }
}
