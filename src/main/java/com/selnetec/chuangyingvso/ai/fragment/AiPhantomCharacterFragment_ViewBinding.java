/*
 * Assigns the fragment's category strip and pager fields from views found by id in the inflated
 * layout, failing if either one is missing or of another type, and nulls them on unbind.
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

public class AiPhantomCharacterFragment_ViewBinding implements Unbinder {
  private AiPhantomCharacterFragment target;

  @UiThread
  public AiPhantomCharacterFragment_ViewBinding(AiPhantomCharacterFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoPreloadViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiPhantomCharacterFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.viewpager = null;
  }
}
