/*
 * Binds MessageSaveDialog's two buttons and phone field from a root view, routing both button
 * clicks to onViewClicked through debouncing listeners. The button views are kept in fields so
 * unbind can clear their listeners; unbind also nulls the dialog's view fields and may run only
 * once.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class MessageSaveDialog_ViewBinding implements Unbinder {
  private MessageSaveDialog target;

  private View view2131296418;

  private View view2131297007;

  @UiThread
  public MessageSaveDialog_ViewBinding(MessageSaveDialog target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSaveDialog_ViewBinding(final MessageSaveDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel_btn' and method 'onViewClicked'");
    target.cancel_btn = Utils.castView(view, R.id.cancel_btn, "field 'cancel_btn'", Button.class);
    view2131296418 = view;
    // Debounced listener, so a rapid second tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'save_btn' and method 'onViewClicked'");
    target.save_btn = Utils.castView(view, R.id.save_btn, "field 'save_btn'", Button.class);
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phone_edit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phone_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSaveDialog target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_btn = null;
    target.save_btn = null;
    target.phone_edit = null;

    // Clearing listeners drops the anonymous classes' hold on the dialog.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
  }
}
