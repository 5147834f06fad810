/*
 * Binds the recyclerview field of a SelectVideoGifDialog and releases it again on unbind.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

/**
 * Binds the dialog's list from its decor view, so the content view must be set first.
 */
public class SelectVideoGifDialog_ViewBinding implements Unbinder {
  private SelectVideoGifDialog target;

  @UiThread
  public SelectVideoGifDialog_ViewBinding(SelectVideoGifDialog target) {
    // The decor view exists only once the dialog window is set up, so binding goes through it and
    // searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVideoGifDialog_ViewBinding(SelectVideoGifDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, naming the field in the message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoGifDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the dialog's reference to the list view.
    target.recyclerview = null;
  }
}
