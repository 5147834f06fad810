/*
 * ButterKnife view binding for LocalVideoPreviewActivity. The constructor looks up each annotated
 * view by id under a root view and stores it in the matching activity field, checking its type.
 * unbind clears those fields again. No click listeners are attached here; the activity registers
 * its own in initEvent.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;

public class LocalVideoPreviewActivity_ViewBinding implements Unbinder {
  private LocalVideoPreviewActivity target;

  @UiThread
  public LocalVideoPreviewActivity_ViewBinding(LocalVideoPreviewActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoPreviewActivity_ViewBinding(LocalVideoPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error.
    target.previewRoot = Utils.findRequiredViewAsType(source, R.id.previewRoot, "field 'previewRoot'", RelativeLayout.class);
    target.left_jiantou = Utils.findRequiredViewAsType(source, R.id.left_jiantou, "field 'left_jiantou'", ImageView.class);
    target.left_jiantou_back = Utils.findRequiredViewAsType(source, R.id.left_jiantou_back, "field 'left_jiantou_back'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    // The jiaoZiPlayer field is bound to the view with id videocontroller1.
    target.jiaoZiPlayer = Utils.findRequiredViewAsType(source, R.id.videocontroller1, "field 'jiaoZiPlayer'", JiaoZiPlayer.class);
    target.posterTitle = Utils.findRequiredViewAsType(source, R.id.posterTitle, "field 'posterTitle'", EditText.class);
    target.downloadTxt = Utils.findRequiredViewAsType(source, R.id.downloadTxt, "field 'downloadTxt'", TextView.class);
    target.shareTxt = Utils.findRequiredViewAsType(source, R.id.shareTxt, "field 'shareTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoPreviewActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewRoot = null;
    target.left_jiantou = null;
    target.left_jiantou_back = null;
    target.titleTxt = null;
    target.orderList = null;
    target.previewImage = null;
    target.jiaoZiPlayer = null;
    target.posterTitle = null;
    target.downloadTxt = null;
    target.shareTxt = null;
  }
}
