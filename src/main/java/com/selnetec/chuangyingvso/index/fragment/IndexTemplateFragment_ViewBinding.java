/*
 * Connects an IndexTemplateFragment to the eight views its annotated fields expect and later
 * releases them. The constructor resolves each id inside the root view, casts it and stores it on
 * the fragment. unbind() drops the fragment reference before nulling every field, so it may run
 * only once after construction; a second call throws.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.NoPreloadViewPager;

public class IndexTemplateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind().
   */
  private IndexTemplateFragment target;

  @UiThread
  public IndexTemplateFragment_ViewBinding(IndexTemplateFragment target, View source) {
    this.target = target;

    // Each call throws, naming the field, if its id is missing from source or the view has another
    // type, so every id listed here must exist in the layout passed in.
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", RelativeLayout.class);
    target.rgChannel = Utils.findRequiredViewAsType(source, R.id.rgChannel, "field 'rgChannel'", RadioGroup.class);
    target.hvChannel = Utils.findRequiredViewAsType(source, R.id.hvChannel, "field 'hvChannel'", HorizontalScrollView.class);
    // Cast to NoPreloadViewPager, whose OnPageChangeListener interface the fragment implements.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoPreloadViewPager.class);
    target.screenBtn = Utils.findRequiredViewAsType(source, R.id.screen_btn, "field 'screenBtn'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.screenStatusImg = Utils.findRequiredViewAsType(source, R.id.screen_status_img, "field 'screenStatusImg'", ImageView.class);
    // The tab list is looked up with the other views even though its field sits further down in
    // the fragment.
    target.leibieList = Utils.findRequiredViewAsType(source, R.id.leibie_list, "field 'leibieList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call hits the check above.
    this.target = null;

    // The fragment holds none of these views after unbind().
    target.searchBtn = null;
    target.rgChannel = null;
    target.hvChannel = null;
    target.viewpager = null;
    target.screenBtn = null;
    target.parentLayout = null;
    target.screenStatusImg = null;
    target.leibieList = null;
  }
}
