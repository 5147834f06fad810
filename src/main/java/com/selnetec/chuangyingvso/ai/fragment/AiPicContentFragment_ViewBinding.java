/*
 * Binds the three views of AiPicContentFragment from the inflated layout and clears them again.
 * The constructor looks up recyclerview, smartRefreshLayout and list_no_data by id, and fails when
 * one is missing or has another type. unbind nulls the same fields and throws
 * IllegalStateException on a second call.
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

public class AiPicContentFragment_ViewBinding implements Unbinder {
  private AiPicContentFragment target;

  @UiThread
  public AiPicContentFragment_ViewBinding(AiPicContentFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPicContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.listNoData = null;
  }
}
