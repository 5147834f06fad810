/*
 * Binds the four views EditVideoFragment needs from an inflated layout into its fields through
 * ButterKnife, and clears them again in unbind. The constructor looks each one up under the given
 * root view.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.DottedLine;
import com.selnetec.chuangyingvso.index.weight.sticker.IMGView;

public class EditVideoFragment_ViewBinding implements Unbinder {
  private EditVideoFragment target;

  @UiThread
  public EditVideoFragment_ViewBinding(EditVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing under source or the view has another type,
    // so the layout must hold all four views.
    target.imgFrameBg = Utils.findRequiredViewAsType(source, R.id.img_frame_bg, "field 'imgFrameBg'", IMGView.class);
    target.layout_line_bg = Utils.findRequiredViewAsType(source, R.id.layout_line_bg, "field 'layout_line_bg'", RelativeLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", DottedLine.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", DottedLine.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVideoFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFrameBg = null;
    target.layout_line_bg = null;
    target.line1 = null;
    target.line2 = null;
  }
}
