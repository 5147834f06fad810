/*
 * Assigns the four view fields of MouldWorkFragment by looking up their ids in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MouldWorkFragment_ViewBinding implements Unbinder {
  private MouldWorkFragment target;

  @UiThread
  public MouldWorkFragment_ViewBinding(MouldWorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.worksList = Utils.findRequiredViewAsType(source, R.id.works_list, "field 'worksList'", RecyclerView.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
    target.worksSmart = Utils.findRequiredViewAsType(source, R.id.works_smart, "field 'worksSmart'", SmartRefreshLayout.class);
    target.makeTemplate = Utils.findRequiredViewAsType(source, R.id.make_template, "field 'makeTemplate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MouldWorkFragment target = this.target;
    // Unbinding is allowed once. The target is cleared first, so a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.worksList = null;
    target.listNoData = null;
    target.worksSmart = null;
    target.makeTemplate = null;
  }
}
