/*
 * Connects PlayPreViewVideoActivity to its layout. The constructor looks up the title, player and
 * make views and routes clicks on the make and return buttons to onViewClicked. unbind clears all
 * of this. The two clickable views are kept in fields so that unbind can remove their listeners.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class PlayPreViewVideoActivity_ViewBinding implements Unbinder {
  private PlayPreViewVideoActivity target;

  private View tvMakeView;
  private View returnBtnView;

  @UiThread
  public PlayPreViewVideoActivity_ViewBinding(PlayPreViewVideoActivity target) {
    // With only the activity given, its window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayPreViewVideoActivity_ViewBinding(final PlayPreViewVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    // Looked up as a plain view first, because it serves both as the TextView field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_make, "field 'tv_make' and method 'onViewClicked'");
    target.tv_make = Utils.castView(view, R.id.tv_make, "field 'tv_make'", TextView.class);
    tvMakeView = view;
    // The debouncing listener drops a click that follows the previous one too closely, so a double
    // tap does not start the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The return button has no field in the activity. Its view is kept here only so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onViewClicked'");
    returnBtnView = view;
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
    PlayPreViewVideoActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.playerView = null;
    target.tv_make = null;

    tvMakeView.setOnClickListener(null);
    tvMakeView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
