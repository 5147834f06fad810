/*
 * Connects CollectionActivity's annotated view fields to views found in a given root, and wires
 * the back button's click to onViewClicked. Binding fills each field by id with a type check.
 * Unbind clears those fields and the click listener, and can run only once per binding.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View view7f0902da;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // With only the activity given, its window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    target.collectionList = Utils.findRequiredViewAsType(source, R.id.collection_list, "field 'collectionList'", RecyclerView.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
    target.collectionListRefresh = Utils.findRequiredViewAsType(source, R.id.collection_list_refresh, "field 'collectionListRefresh'", SmartRefreshLayout.class);
    // return_btn is stored in returnBtn and also kept in view7f0902da, so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    view7f0902da = view;
    // DebouncingOnClickListener forwards taps to onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionList = null;
    target.listNoData = null;
    target.collectionListRefresh = null;
    target.returnBtn = null;

    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
  }
}
