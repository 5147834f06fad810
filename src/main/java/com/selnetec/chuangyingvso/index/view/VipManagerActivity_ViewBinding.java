/*
 * Finds the VIP screen's return button, plan list and purchase button in a view tree and stores
 * them in the activity's fields. unbind clears those fields again and may run only once per
 * binding.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class VipManagerActivity_ViewBinding implements Unbinder {
  private VipManagerActivity target;

  @UiThread
  public VipManagerActivity_ViewBinding(VipManagerActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipManagerActivity_ViewBinding(VipManagerActivity target, View source) {
    this.target = target;

    target.returnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    target.planList = Utils.findRequiredViewAsType(source, R.id.vip_plan_list, "field 'planList'", RecyclerView.class);
    target.purchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'purchaseBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipManagerActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.returnBtn = null;
    target.planList = null;
    target.purchaseBtn = null;
  }
}
