/*
 * Fills the dialog's three view fields by id from its window's decor view and clears them again in
 * unbind. It sets no listeners; the dialog attaches the confirm listener itself in initView.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class SelectSpeakerDialog_ViewBinding implements Unbinder {
  private SelectSpeakerDialog target;

  @UiThread
  public SelectSpeakerDialog_ViewBinding(SelectSpeakerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSpeakerDialog_ViewBinding(SelectSpeakerDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view is not of the given class,
    // so the layout and the field types must stay in step.
    target.layout_sure = Utils.findRequiredViewAsType(source, R.id.layout_sure, "field 'layout_sure'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.leibieList = Utils.findRequiredViewAsType(source, R.id.leibie_list, "field 'leibieList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so its fields can still be cleared after this.target is nulled.
    // Nulling it makes a repeated unbind throw.
    SelectSpeakerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_sure = null;
    target.recyclerview = null;
    target.leibieList = null;
  }
}
