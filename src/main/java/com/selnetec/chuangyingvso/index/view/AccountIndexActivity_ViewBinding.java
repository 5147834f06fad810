/*
 * Binds AccountIndexActivity's view fields to views in its layout and sends clicks on the return
 * button to onViewClicked. unbind clears these links again. The two-argument constructor looks up
 * each required view by id and casts it to the field's type. The one-argument constructor uses the
 * activity window's decor view as the root for those lookups. The return button is also kept in
 * its own field so that unbind can remove its click listener.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AccountIndexActivity_ViewBinding implements Unbinder {
  private AccountIndexActivity target;

  private View view7f0902da;

  @UiThread
  public AccountIndexActivity_ViewBinding(AccountIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountIndexActivity_ViewBinding(final AccountIndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    view7f0902da = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.accountTitle = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'accountTitle'", RelativeLayout.class);
    target.accountList = Utils.findRequiredViewAsType(source, R.id.account_list, "field 'accountList'", RecyclerView.class);
    target.accountRefresh = Utils.findRequiredViewAsType(source, R.id.account_refresh, "field 'accountRefresh'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
    target.accountConstraint = Utils.findRequiredViewAsType(source, R.id.account_Constraint, "field 'accountConstraint'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountIndexActivity target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.accountTitle = null;
    target.accountList = null;
    target.accountRefresh = null;
    target.listNoData = null;
    target.accountConstraint = null;

    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
  }
}
