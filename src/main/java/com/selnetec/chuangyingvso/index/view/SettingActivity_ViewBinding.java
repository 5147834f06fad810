/*
 * Links SettingActivity's fields to views in its layout and sends clicks on five of them to
 * onViewClicked. The constructor looks up each view, casts it to the field's type and sets the
 * field. It keeps the five clickable views so that unbind can remove their listeners. unbind
 * clears every field and listener, and a second call throws.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These five fields hold the clickable views so unbind can detach their listeners.
   */
  private View view7f0902da;

  private View view7f0903f3;

  private View view7f09027a;

  private View view7f090118;

  private View view7f0902bd;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with this description if the id is not in the layout, and the same view is
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    view7f0902da = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", RelativeLayout.class);
    view7f0903f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", RelativeLayout.class);
    view7f09027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are display-only: they get no listener and are not kept for unbinding.
    target.currentVersionText = Utils.findRequiredViewAsType(source, R.id.current_version_text, "field 'currentVersionText'", TextView.class);
    target.versionImg = Utils.findRequiredViewAsType(source, R.id.version_img, "field 'versionImg'", ImageView.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_login_btn, "field 'exitLoginBtn' and method 'onViewClicked'");
    target.exitLoginBtn = Utils.castView(view, R.id.exit_login_btn, "field 'exitLoginBtn'", TextView.class);
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textViewSizeSet = Utils.findRequiredViewAsType(source, R.id.textView_size_set, "field 'textViewSizeSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout_clearCache_set, "field 'relativeLayoutClearCacheSet' and method 'onViewClicked'");
    target.relativeLayoutClearCacheSet = Utils.castView(view, R.id.relativeLayout_clearCache_set, "field 'relativeLayoutClearCacheSet'", RelativeLayout.class);
    view7f0902bd = view;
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
    SettingActivity target = this.target;
    // target doubles as the bound flag; it is nulled below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.currentVersionText = null;
    target.versionImg = null;
    target.currentVersion = null;
    target.exitLoginBtn = null;
    target.textViewSizeSet = null;
    target.relativeLayoutClearCacheSet = null;

    // Removing each listener drops the anonymous listener's reference to the activity along with
    // it.
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0903f3.setOnClickListener(null);
    view7f0903f3 = null;
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
  }
}
