/*
 * Connects PlayVideoActivity to its layout. It looks up the title, player and export views, sends
 * clicks on the export and return buttons to onViewClicked, and undoes all of this in unbind. The
 * clickable views are stored so their listeners can be removed later.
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

public class PlayVideoActivity_ViewBinding implements Unbinder {
  private PlayVideoActivity target;

  private View tvExportView;
  private View returnBtnView;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    // With only the activity given, its window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    // A required lookup throws, with this description in the message, when the layout has no view
    // with the id.
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tv_export' and method 'onViewClicked'");
    target.tv_export = Utils.castView(view, R.id.tv_export, "field 'tv_export'", TextView.class);
    tvExportView = view;
    // The debouncing listener drops a click that follows too closely, so a fast double tap does
    // not start two export requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The return button has no field in the activity; its view is kept here only for unbinding.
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
    PlayVideoActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.playerView = null;
    target.tv_export = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // listener classes.
    tvExportView.setOnClickListener(null);
    tvExportView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
