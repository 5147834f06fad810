/*
 * Fills MouldPhotosFragment's recyclerview and viewpager fields from the inflated layout with
 * required, typed lookups. unbind clears both fields and can run only once; a repeat call throws
 * IllegalStateException.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

public class MouldPhotosFragment_ViewBinding implements Unbinder {
  private MouldPhotosFragment target;

  @UiThread
  public MouldPhotosFragment_ViewBinding(MouldPhotosFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MouldPhotosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.viewpager = null;
  }
}
