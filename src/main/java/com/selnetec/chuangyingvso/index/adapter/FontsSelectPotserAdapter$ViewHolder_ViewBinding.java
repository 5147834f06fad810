/*
 * Binds the five views of a font-selection row holder and later clears them. The constructor looks
 * up each view by id under the given root view and stores it on the holder. unbind drops the
 * holder reference before nulling every bound field, so a second unbind call throws instead of
 * passing silently.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class FontsSelectPotserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontsSelectPotserAdapter.ViewHolder target;

  @UiThread
  public FontsSelectPotserAdapter$ViewHolder_ViewBinding(FontsSelectPotserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.textView_hint = Utils.findRequiredViewAsType(source, R.id.textView_hint, "field 'textView_hint'", TextView.class);
    target.textView_category = Utils.findRequiredViewAsType(source, R.id.textView_category, "field 'textView_category'", TextView.class);
    target.imageView_font = Utils.findRequiredViewAsType(source, R.id.imageView_font, "field 'imageView_font'", ImageView.class);
    target.imageView_download = Utils.findRequiredViewAsType(source, R.id.imageView_download, "field 'imageView_download'", ImageView.class);
    // view_line is kept as a plain View, so only its presence is required, not a type.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FontsSelectPotserAdapter.ViewHolder target = this.target;
    // The target reference doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_hint = null;
    target.textView_category = null;
    target.imageView_font = null;
    target.imageView_download = null;
    target.view_line = null;
  }
}
