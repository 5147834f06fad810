/*
 * Connects AiPortrayWorksFragment to its layout. The constructor finds the recycler, the refresh
 * layout and the empty-state container in the inflated source by id and stores them in the
 * fragment's fields, failing if a view is missing or has the wrong type. unbind nulls those three
 * fields and the target, and calling it a second time throws because the target has already been
 * cleared.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AiPortrayWorksFragment_ViewBinding implements Unbinder {
  private AiPortrayWorksFragment target;

  @UiThread
  public AiPortrayWorksFragment_ViewBinding(AiPortrayWorksFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPortrayWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.ll_no_data = null;
  }
}
