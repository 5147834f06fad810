/*
 * Binds MakeActivity's views from a root view into its fields and sends clicks on the make layout
 * and the return button to onViewClicked. The constructor looks up each required id and fails if a
 * view is missing or of the wrong type. The two clickable views are kept in fields so that unbind
 * can detach their listeners. unbind clears all of this and may be called only once.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.view.CustomerVideoView;

public class MakeActivity_ViewBinding implements Unbinder {
  private MakeActivity target;

  private View layoutMakeView;

  private View returnBtnView;

  @UiThread
  public MakeActivity_ViewBinding(MakeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeActivity_ViewBinding(final MakeActivity target, View source) {
    this.target = target;

    View view;
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", RelativeLayout.class);
    target.layout_video = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layout_video'", RelativeLayout.class);
    target.imageView_video = Utils.findRequiredViewAsType(source, R.id.imageView_video, "field 'imageView_video'", CustomerVideoView.class);
    // layout_make is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_make, "field 'layout_make' and method 'onViewClicked'");
    target.layout_make = Utils.castView(view, R.id.layout_make, "field 'layout_make'", LinearLayout.class);
    layoutMakeView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // return_btn has no field; only its listener is set, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onViewClicked'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.layout_video = null;
    target.imageView_video = null;
    target.layout_make = null;
    target.recyclerview = null;
    target.tv_title = null;

    // Removing the listeners stops the views from holding anonymous listeners that capture target.
    layoutMakeView.setOnClickListener(null);
    layoutMakeView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
