/*
 * Binds the views of a PhantomCharacterActivity layout into that activity's fields and sends
 * clicks on three of them to its onViewClicked method; unbind undoes both. The one-argument
 * constructor searches the activity's whole window, and the two-argument one searches any given
 * root view. The clickable views are also kept in this object's own fields, so unbind can still
 * detach their listeners after the activity's fields have been set to null.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.view.DiscreteScrollView.DiscreteScrollView;

public class PhantomCharacterActivity_ViewBinding implements Unbinder {
  private PhantomCharacterActivity target;

  private View viewTvMake;

  private View viewTvEditText;

  private View viewReturn;

  @UiThread
  public PhantomCharacterActivity_ViewBinding(PhantomCharacterActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the entire activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhantomCharacterActivity_ViewBinding(final PhantomCharacterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recommendAiList = Utils.findRequiredViewAsType(source, R.id.recommend_ai_list, "field 'recommendAiList'", DiscreteScrollView.class);
    target.ed_text = Utils.findRequiredViewAsType(source, R.id.ed_text, "field 'ed_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_make, "field 'tv_make' and method 'onViewClicked'");
    target.tv_make = Utils.castView(view, R.id.tv_make, "field 'tv_make'", TextView.class);
    // Kept here so unbind can remove the listener even after target.tv_make is set to null.
    viewTvMake = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_text, "field 'tv_edit_text' and method 'onViewClicked'");
    target.tv_edit_text = Utils.castView(view, R.id.tv_edit_text, "field 'tv_edit_text'", TextView.class);
    viewTvEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The return button only gets a click handler and no field in the activity, so this binding
    // holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onViewClicked'");
    viewReturn = view;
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
    PhantomCharacterActivity target = this.target;
    // A second call to unbind fails here instead of running again on fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.tv_title = null;
    target.recommendAiList = null;
    target.ed_text = null;
    target.tv_make = null;
    target.tv_edit_text = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    viewTvMake.setOnClickListener(null);
    viewTvMake = null;
    viewTvEditText.setOnClickListener(null);
    viewTvEditText = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
  }
}
