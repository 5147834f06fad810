/*
 * Wires ImgFragment's recyclerview and viewpager fields to their views under a given root, and
 * nulls them in unbind so the fragment no longer holds the view tree.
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

public class ImgFragment_ViewBinding implements Unbinder {
  private ImgFragment target;

  @UiThread
  public ImgFragment_ViewBinding(ImgFragment target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view is of a different type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgFragment target = this.target;
    // Because target is cleared first, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.viewpager = null;
  }
}
