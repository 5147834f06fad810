/*
 * Binds AgreementActivity's web view, back image and title text by id, and clears those fields
 * again on unbind.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Searches from the window's decor view, so the layout must already be set, as
    // setContentLayout does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.webView_agreement = Utils.findRequiredViewAsType(source, R.id.webview_agreement, "field 'webView_agreement'", WebView.class);
    target.imageView_back_agreement = Utils.findRequiredViewAsType(source, R.id.imageView_back_agreement, "field 'imageView_back_agreement'", ImageView.class);
    target.textView_agreement = Utils.findRequiredViewAsType(source, R.id.textView_agreement, "field 'textView_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_agreement = null;
    target.imageView_back_agreement = null;
    target.textView_agreement = null;
  }
}
