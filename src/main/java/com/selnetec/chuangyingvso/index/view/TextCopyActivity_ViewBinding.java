/*
 * Connects TextCopyActivity's editText_content field to the editText_content view, and clears it
 * again. With only the activity given, the search starts at its decor view, and a view that is
 * missing or not an EditText throws at bind time. unbind nulls the field and its own target;
 * calling it twice throws IllegalStateException.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class TextCopyActivity_ViewBinding implements Unbinder {

    private TextCopyActivity target;

    @UiThread
    public TextCopyActivity_ViewBinding(TextCopyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextCopyActivity_ViewBinding(TextCopyActivity target, View source) {
        this.target = target;

        target.editText_content = Utils.findRequiredViewAsType(source, R.id.editText_content, "field 'editText_content'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextCopyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText_content = null;
    }
}
