/*
 * Fills FeedbackActivity's six view fields by looking each id up in a root view and casting it to
 * the field's type, and sets them back to null on unbind.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set;
    // setContentLayout calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.textView_title = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'textView_title'", TextView.class);
    target.imageView_left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'imageView_left_jiantou_back'", ImageView.class);
    target.recyclerView_screen_shot = Utils.findRequiredViewAsType(source, R.id.recyclerView_screen_shot, "field 'recyclerView_screen_shot'", RecyclerView.class);
    target.button_commit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'button_commit'", Button.class);
    target.editText_question_desc = Utils.findRequiredViewAsType(source, R.id.editText_question_desc, "field 'editText_question_desc'", EditText.class);
    target.editText_contact = Utils.findRequiredViewAsType(source, R.id.editText_contact, "field 'editText_contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // unbind works only once: clearing target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_title = null;
    target.imageView_left_jiantou_back = null;
    target.recyclerView_screen_shot = null;
    target.button_commit = null;
    target.editText_question_desc = null;
    target.editText_contact = null;
  }
}
