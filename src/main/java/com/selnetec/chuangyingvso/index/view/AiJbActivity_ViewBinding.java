/*
 * Connects AiJbActivity's ten view fields to the layout by id and routes clicks on eight of them
 * to the one onViewClicked method. Each clickable view is also kept in its own field, so unbind
 * can detach the listener after the target's fields are cleared. unbind may run only once.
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

public class AiJbActivity_ViewBinding implements Unbinder {
  private AiJbActivity target;

  /**
   * These fields hold the clickable views apart from the target's fields, so unbind can still
   * reach them after nulling the target's references.
   */
  private View returnBtnView;

  private View jjBtnView;

  private View xxBtnView;

  private View jaBtnView;

  private View zcBtnView;

  private View xyBtnView;

  private View pjBtnView;

  private View useJbBtnView;

  @UiThread
  public AiJbActivity_ViewBinding(AiJbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiJbActivity_ViewBinding(final AiJbActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View to attach the listener,
    // then cast for the typed field.
    View view;
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    // castView fails with the quoted name if the view is not an ImageView.
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's re-enable,
    // posted to the main thread, has run. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views take no clicks, so only their fields are set.
    target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TextView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    // The six tone buttons repeat the same pattern, and onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.jj_btn, "field 'jjBtn' and method 'onViewClicked'");
    target.jjBtn = Utils.castView(view, R.id.jj_btn, "field 'jjBtn'", TextView.class);
    jjBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xx_btn, "field 'xxBtn' and method 'onViewClicked'");
    target.xxBtn = Utils.castView(view, R.id.xx_btn, "field 'xxBtn'", TextView.class);
    xxBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ja_btn, "field 'jaBtn' and method 'onViewClicked'");
    target.jaBtn = Utils.castView(view, R.id.ja_btn, "field 'jaBtn'", TextView.class);
    jaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zc_btn, "field 'zcBtn' and method 'onViewClicked'");
    target.zcBtn = Utils.castView(view, R.id.zc_btn, "field 'zcBtn'", TextView.class);
    zcBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xy_btn, "field 'xyBtn' and method 'onViewClicked'");
    target.xyBtn = Utils.castView(view, R.id.xy_btn, "field 'xyBtn'", TextView.class);
    xyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pj_btn, "field 'pjBtn' and method 'onViewClicked'");
    target.pjBtn = Utils.castView(view, R.id.pj_btn, "field 'pjBtn'", TextView.class);
    pjBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The use button shares the same handler, which checks chatGptInfo before sending.
    view = Utils.findRequiredView(source, R.id.use_jb_btn, "field 'useJbBtn' and method 'onViewClicked'");
    target.useJbBtn = Utils.castView(view, R.id.use_jb_btn, "field 'useJbBtn'", TextView.class);
    useJbBtnView = view;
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
    AiJbActivity target = this.target;
    // Clearing twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so the activity no longer points at the layout's views.
    target.returnBtn = null;
    target.defaultText = null;
    target.resultText = null;
    target.jjBtn = null;
    target.xxBtn = null;
    target.jaBtn = null;
    target.zcBtn = null;
    target.xyBtn = null;
    target.pjBtn = null;
    target.useJbBtn = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    jjBtnView.setOnClickListener(null);
    jjBtnView = null;
    xxBtnView.setOnClickListener(null);
    xxBtnView = null;
    jaBtnView.setOnClickListener(null);
    jaBtnView = null;
    zcBtnView.setOnClickListener(null);
    zcBtnView = null;
    xyBtnView.setOnClickListener(null);
    xyBtnView = null;
    pjBtnView.setOnClickListener(null);
    pjBtnView = null;
    useJbBtnView.setOnClickListener(null);
    useJbBtnView = null;
  }
}
