/*
 * Fills the item fragment's list, refresh layout and empty-text fields from views found by id in
 * the inflated layout, and clears them on unbind. Each lookup is required: a missing view, or one
 * of the wrong type, fails with an error that names the field.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AiPhantomCharacterItemFragment_ViewBinding implements Unbinder {
  private AiPhantomCharacterItemFragment target;

  @UiThread
  public AiPhantomCharacterItemFragment_ViewBinding(AiPhantomCharacterItemFragment target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPhantomCharacterItemFragment target = this.target;
    // Calling unbind again throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.listNoData = null;
  }
}
