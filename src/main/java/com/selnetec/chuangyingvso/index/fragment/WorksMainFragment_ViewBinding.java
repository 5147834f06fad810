/*
 * Binds WorksMainFragment's view pager, two tab containers, two tab labels and message button from
 * the inflated layout. Clicks on both tab containers and the message button go to the fragment's
 * onViewClicked. unbind nulls the fragment fields, then detaches and drops the three views that
 * have listeners.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class WorksMainFragment_ViewBinding implements Unbinder {
  private WorksMainFragment target;

  /**
   * Held only so unbind can clear this view's click listener; layoutImgView and messageBtnView
   * serve the same role.
   */
  private View layoutMouldView;

  private View layoutImgView;

  private View messageBtnView;

  @UiThread
  public WorksMainFragment_ViewBinding(final WorksMainFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_mould, "field 'layout_mould' and method 'onViewClicked'");
    // castView throws if the view with this id is not a RelativeLayout, so the layout must declare
    // it with that type.
    target.layout_mould = Utils.castView(view, R.id.layout_mould, "field 'layout_mould'", RelativeLayout.class);
    layoutMouldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_img, "field 'layout_img' and method 'onViewClicked'");
    target.layout_img = Utils.castView(view, R.id.layout_img, "field 'layout_img'", RelativeLayout.class);
    layoutImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_img = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tv_img'", TextView.class);
    target.tv_mould = Utils.findRequiredViewAsType(source, R.id.tv_mould, "field 'tv_mould'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_btn, "field 'message_btn' and method 'onViewClicked'");
    target.message_btn = Utils.castView(view, R.id.message_btn, "field 'message_btn'", TextView.class);
    messageBtnView = view;
    // All three listeners call the same handler, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksMainFragment target = this.target;
    // This check makes a second unbind throw instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.layout_mould = null;
    target.layout_img = null;
    target.tv_img = null;
    target.tv_mould = null;
    target.message_btn = null;

    // Listeners are detached after the fragment fields are cleared, so the kept views no longer
    // reach the fragment once unbind returns.
    layoutMouldView.setOnClickListener(null);
    layoutMouldView = null;
    layoutImgView.setOnClickListener(null);
    layoutImgView = null;
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;
  }
}
