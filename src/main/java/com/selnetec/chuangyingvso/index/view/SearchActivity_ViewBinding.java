/*
 * Connects SearchActivity to its layout. The constructor fills the activity's nine view fields by
 * id and routes clicks on three views to a single onViewClicked. unbind reverses both steps. Each
 * lookup is required, so a layout without one of these ids, or with a view of another type, fails
 * while binding rather than later on use.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.SearchTipsGroupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Only the three clickable views are kept, because unbind needs them to remove their listeners.
   */
  private View clearTxtView;
  private View deleteHistoryBtnView;
  private View searchCancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With only the activity given, its window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    // Looked up as a plain view first, because the clear icon serves both as an ImageView field
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.clearTxt, "field 'clearTxt' and method 'onViewClicked'");
    target.clearTxt = Utils.castView(view, R.id.clearTxt, "field 'clearTxt'", ImageView.class);
    clearTxtView = view;
    // All three listeners call the same method, and the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    // The delete-history icon follows the same pattern as the clear icon: it is both a field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.delete_history_btn, "field 'deleteHistoryBtn' and method 'onViewClicked'");
    target.deleteHistoryBtn = Utils.castView(view, R.id.delete_history_btn, "field 'deleteHistoryBtn'", ImageView.class);
    deleteHistoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchTipsHistory = Utils.findRequiredViewAsType(source, R.id.searchTips_history, "field 'searchTipsHistory'", SearchTipsGroupView.class);
    target.relativeLayoutCaixiang = Utils.findRequiredViewAsType(source, R.id.relativeLayout_caixiang, "field 'relativeLayoutCaixiang'", LinearLayout.class);
    // The result list field is bound to R.id.mViewPager and cast to RecyclerView, so that id must
    // name a RecyclerView in the layout.
    target.searchList = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'searchList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
    // The cancel view has no field in the activity; only its listener is set and kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.searchCancel, "method 'onViewClicked'");
    searchCancelView = view;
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
    SearchActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the binding ends.
    target.etSearchText = null;
    target.clearTxt = null;
    target.searchLayout = null;
    target.deleteHistoryBtn = null;
    target.searchTipsHistory = null;
    target.relativeLayoutCaixiang = null;
    target.searchList = null;
    target.smartRefreshLayout = null;
    target.listNoData = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // listener classes.
    clearTxtView.setOnClickListener(null);
    clearTxtView = null;
    deleteHistoryBtnView.setOnClickListener(null);
    deleteHistoryBtnView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
