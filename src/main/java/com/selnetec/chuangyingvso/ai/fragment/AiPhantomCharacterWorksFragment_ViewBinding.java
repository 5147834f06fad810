/*
 * Binds the three views of AiPhantomCharacterWorksFragment from the inflated layout and clears
 * them again. The constructor looks up recyclerview, refresh_layout and ll_no_data by id, and
 * findRequiredViewAsType fails when one is missing or has another type. unbind nulls the same
 * fields and throws IllegalStateException if it is called a second time.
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

public class AiPhantomCharacterWorksFragment_ViewBinding implements Unbinder {
  private AiPhantomCharacterWorksFragment target;

  @UiThread
  public AiPhantomCharacterWorksFragment_ViewBinding(AiPhantomCharacterWorksFragment target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPhantomCharacterWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated unbind is caught by the check above.
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.ll_no_data = null;
  }
}
