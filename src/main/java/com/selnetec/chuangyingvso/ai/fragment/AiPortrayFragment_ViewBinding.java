/*
 * Connects AiPortrayFragment to its layout. The constructor looks up the recycler and pager views
 * in the inflated source by id and assigns them to the fragment's fields, failing if either is
 * missing or has the wrong type. unbind clears those fields and may run only once; a second call
 * throws because target is already null.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

public class AiPortrayFragment_ViewBinding implements Unbinder {
  private AiPortrayFragment target;

  @UiThread
  public AiPortrayFragment_ViewBinding(AiPortrayFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPortrayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.viewpager = null;
  }
}
