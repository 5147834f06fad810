/*
 * Binds UserPrivacyDialog's cancel and agree buttons: it looks them up in the given view, stores
 * them in the dialog's fields and routes their clicks to onViewClicked. unbind clears those fields
 * and listeners and can run only once.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class UserPrivacyDialog_ViewBinding implements Unbinder {
  private UserPrivacyDialog target;

  /**
   * The bound views are kept so unbind can detach their listeners.
   */
  private View view2131297270;

  private View view2131297268;

  @UiThread
  public UserPrivacyDialog_ViewBinding(UserPrivacyDialog target) {
    // Binds against the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPrivacyDialog_ViewBinding(final UserPrivacyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the message names the field and the method
    // involved.
    view = Utils.findRequiredView(source, R.id.user_privacy_dialog_cancel_btn, "field 'userPrivacyDialogCancelBtn' and method 'onViewClicked'");
    target.userPrivacyDialogCancelBtn = Utils.castView(view, R.id.user_privacy_dialog_cancel_btn, "field 'userPrivacyDialogCancelBtn'", Button.class);
    view2131297270 = view;
    // A DebouncingOnClickListener drops clicks repeated in quick succession, so onViewClicked is
    // not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_privacy_dialog_agree_btn, "field 'userPrivacyDialogAgreeBtn' and method 'onViewClicked'");
    target.userPrivacyDialogAgreeBtn = Utils.castView(view, R.id.user_privacy_dialog_agree_btn, "field 'userPrivacyDialogAgreeBtn'", Button.class);
    view2131297268 = view;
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
    UserPrivacyDialog target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPrivacyDialogCancelBtn = null;
    target.userPrivacyDialogAgreeBtn = null;

    // Removing the listeners drops their references back to the dialog.
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297268.setOnClickListener(null);
    view2131297268 = null;
  }
}
