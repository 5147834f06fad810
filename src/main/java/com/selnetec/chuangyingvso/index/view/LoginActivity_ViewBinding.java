/*
 * ButterKnife binding for LoginActivity. The constructor looks up five views by id under a root
 * view and assigns them to the activity's fields. Four of them also get a debouncing click
 * listener that forwards to onViewClicked. The clickable views are kept so that unbind can detach
 * their listeners and clear every field.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the listeners attached below.
   */
  private View weixinBtnClick;
  private View qqBtnClick;
  private View useragreementClick;
  private View privacypolicyClick;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as root, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.weixin_btn, "field 'weixinBtn' and method 'onViewClicked'");
    target.weixinBtn = Utils.castView(view, R.id.weixin_btn, "field 'weixinBtn'", TextView.class);
    weixinBtnClick = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_btn, "field 'qqBtn' and method 'onViewClicked'");
    target.qqBtn = Utils.castView(view, R.id.qq_btn, "field 'qqBtn'", TextView.class);
    qqBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox is only bound, not listened to; onViewClicked reads its state when a login
    // button is pressed.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.useragreement, "field 'useragreement' and method 'onViewClicked'");
    target.useragreement = Utils.castView(view, R.id.useragreement, "field 'useragreement'", TextView.class);
    useragreementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacypolicy, "field 'privacypolicy' and method 'onViewClicked'");
    target.privacypolicy = Utils.castView(view, R.id.privacypolicy, "field 'privacypolicy'", TextView.class);
    privacypolicyClick = view;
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
    LoginActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weixinBtn = null;
    target.qqBtn = null;
    target.checkBox = null;
    target.useragreement = null;
    target.privacypolicy = null;

    // Removing the listeners stops the views from holding the activity through their forwarding
    // callbacks.
    weixinBtnClick.setOnClickListener(null);
    weixinBtnClick = null;
    qqBtnClick.setOnClickListener(null);
    qqBtnClick = null;
    useragreementClick.setOnClickListener(null);
    useragreementClick = null;
    privacypolicyClick.setOnClickListener(null);
    privacypolicyClick = null;
  }
}
