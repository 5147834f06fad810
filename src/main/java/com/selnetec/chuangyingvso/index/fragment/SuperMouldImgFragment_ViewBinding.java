/*
 * Binds the three view fields of SuperMouldImgFragment and clears them again. The constructor
 * finds each view by id in the inflated layout, and unbind nulls them.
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

public class SuperMouldImgFragment_ViewBinding implements Unbinder {
  private SuperMouldImgFragment target;

  @UiThread
  public SuperMouldImgFragment_ViewBinding(SuperMouldImgFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // the field null.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMouldImgFragment target = this.target;
    // The first unbind clears target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.listNoData = null;
  }
}
