/*
 * Binds WelcomeActivity's video view: the constructor finds the required view by id under the
 * given root, which is the window's decor view by default, and stores it in video_vip. unbind
 * clears that field and drops the target.
 */
package com.selnetec.chuangyingvso;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.index.view.CustomerVideoView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.video_vip = Utils.findRequiredViewAsType(source, R.id.imageView_welcome, "field 'video_vip'", CustomerVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_vip = null;
  }
}
