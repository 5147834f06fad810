/*
 * Wires IndexActivity's bottom-bar views and tab buttons: the constructor looks up eight icon and
 * text views by id, stores them in the activity's fields, and gives the three tab buttons click
 * listeners that call onViewClicked. unbind reverses this by clearing the fields and listeners,
 * and may run only once.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class IndexActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private IndexActivity target;

  private View tabTemplateBtn;

  private View tabWorkBtn;

  private View tabMineBtn;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tabOneImg = Utils.findRequiredViewAsType(source, R.id.tab_one_img, "field 'tabOneImg'", ImageView.class);
    target.tabTemplateText = Utils.findRequiredViewAsType(source, R.id.tab_template_text, "field 'tabTemplateText'", TextView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.tab_pic_text = Utils.findRequiredViewAsType(source, R.id.tab_pic_text, "field 'tab_pic_text'", TextView.class);
    target.tabSeImg = Utils.findRequiredViewAsType(source, R.id.tab_se_img, "field 'tabSeImg'", ImageView.class);
    target.tabWorkText = Utils.findRequiredViewAsType(source, R.id.tab_work_text, "field 'tabWorkText'", TextView.class);
    target.tabThImg = Utils.findRequiredViewAsType(source, R.id.tab_th_img, "field 'tabThImg'", ImageView.class);
    target.tabMineText = Utils.findRequiredViewAsType(source, R.id.tab_mine_text, "field 'tabMineText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_template_btn, "method 'onViewClicked'");
    tabTemplateBtn = view;
    // The debouncing listener drops further clicks until the main thread has run its posted reset,
    // so a rapid double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_work_btn, "method 'onViewClicked'");
    tabWorkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_btn, "method 'onViewClicked'");
    tabMineBtn = view;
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
    IndexActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabOneImg = null;
    target.tabTemplateText = null;
    target.img_pic = null;
    target.tab_pic_text = null;
    target.tabSeImg = null;
    target.tabWorkText = null;
    target.tabThImg = null;
    target.tabMineText = null;

    // Listeners are removed so the button views no longer reach back to the activity.
    tabTemplateBtn.setOnClickListener(null);
    tabTemplateBtn = null;
    tabWorkBtn.setOnClickListener(null);
    tabWorkBtn = null;
    tabMineBtn.setOnClickListener(null);
    tabMineBtn = null;
  }
}
