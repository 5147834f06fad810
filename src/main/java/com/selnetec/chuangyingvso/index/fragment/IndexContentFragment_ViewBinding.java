/*
 * Connects an IndexContentFragment to the views of its layout and later lets go of them. The
 * constructor looks up five required views by id inside the given root view and stores each, cast
 * to its field type, on the fragment. unbind() drops the fragment reference first and then nulls
 * the same five fields. It must follow construction and may run only once, because a second call
 * finds no target and throws.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndexContentFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); a null here is how a repeated unbind is detected.
   */
  private IndexContentFragment target;

  @UiThread
  public IndexContentFragment_ViewBinding(IndexContentFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type, so a mismatched layout fails here rather than as a later null.
    target.rgChannelSecondLevel = Utils.findRequiredViewAsType(source, R.id.rgChannel_secondLevel, "field 'rgChannelSecondLevel'", RadioGroup.class);
    target.hvChannelSecondLevel = Utils.findRequiredViewAsType(source, R.id.hvChannel_secondLevel, "field 'hvChannelSecondLevel'", HorizontalScrollView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.listNoData = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'listNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call takes the throw branch above.
    this.target = null;

    // The fragment no longer references the old view tree after these assignments.
    target.rgChannelSecondLevel = null;
    target.hvChannelSecondLevel = null;
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.listNoData = null;
  }
}
