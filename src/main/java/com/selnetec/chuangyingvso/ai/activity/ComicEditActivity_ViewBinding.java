/*
 * Assigns ComicEditActivity's four @BindView fields from views found by id, and sets them to null
 * again on unbind. The one-argument constructor searches the activity's decor view, so it has to
 * run after setContentView, which is why setContentLayout calls ButterKnife.bind right after
 * setting the layout.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class ComicEditActivity_ViewBinding implements Unbinder {
  private ComicEditActivity target;

  @UiThread
  public ComicEditActivity_ViewBinding(ComicEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicEditActivity_ViewBinding(ComicEditActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.returnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicEditActivity target = this.target;
    // unbind works only once. Clearing target before the fields is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.tv_title = null;
    target.recyclerview = null;
    target.tv_select = null;
  }
}
