/*
 * Fills the work preview activity's view fields from a view tree, where every lookup is required
 * and a missing id or wrong view type throws. It also gives each of the clickable views a
 * debouncing listener that forwards to the activity's onClick. The binding keeps its own reference
 * to each clickable view, so unbind can clear the activity's fields first and still detach those
 * listeners afterwards. Construct it on the UI thread once the content view exists, and unbind it
 * at most once.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;

/**
 * Binds the work preview screen's views and routes its ten clickable views to onClick.
 */
public class WorksPreviewActivity_ViewBinding implements Unbinder {
  private WorksPreviewActivity target;

  /**
   * These fields mirror the clickable views held by the activity. unbind nulls the activity's
   * fields before it removes listeners, so it needs these separate references.
   */
  private View closeDialogView;
  private View needBusinessPerBtnView;
  private View purchaseBtnView;
  private View deleteWorkView;
  private View tvNotTtsView;
  private View tvTtsView;
  private View returnBtnView;
  private View workEditBtnView;
  private View downWorkBtnView;
  private View downWorkBtnTtsView;

  @UiThread
  public WorksPreviewActivity_ViewBinding(WorksPreviewActivity target) {
    // Searches the whole decor view, so the activity must have set its content before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksPreviewActivity_ViewBinding(final WorksPreviewActivity target, View source) {
    this.target = target;

    // Each clickable view is first found untyped in this variable. The same object can then be
    // cast into the activity's field, kept in a binding field, and given a listener.
    View view;
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JiaoZiPlayer.class);
    target.workName = Utils.findRequiredViewAsType(source, R.id.work_name, "field 'workName'", TextView.class);
    target.videoFrameSize = Utils.findRequiredViewAsType(source, R.id.video_frame_size, "field 'videoFrameSize'", TextView.class);
    target.originalPriceText = Utils.findRequiredViewAsType(source, R.id.original_price_text, "field 'originalPriceText'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", RelativeLayout.class);
    target.darkView = Utils.findRequiredViewAsType(source, R.id.dark_view, "field 'darkView'", ImageView.class);
    target.openVipLayout = Utils.findRequiredViewAsType(source, R.id.open_vip_layout, "field 'openVipLayout'", RelativeLayout.class);
    // The description string only appears in the exception thrown when the id is absent. It names
    // both the field and onClick because this view serves both.
    view = Utils.findRequiredView(source, R.id.close_dialog, "field 'closeDialog' and method 'onClick'");
    target.closeDialog = Utils.castView(view, R.id.close_dialog, "field 'closeDialog'", ImageView.class);
    closeDialogView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // re-enables clicking after the previous one. That state is shared by all such listeners, so a
    // fast double tap across two of these views runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view through unchanged, so onClick has to tell the ten
        // sources apart by the view itself, for example by its id.
        target.onClick(p0);
      }
    });
    target.memberDownHintLayout = Utils.findRequiredViewAsType(source, R.id.member_down_hint_layout, "field 'memberDownHintLayout'", LinearLayout.class);
    target.purchaseText = Utils.findRequiredViewAsType(source, R.id.purchase_text, "field 'purchaseText'", TextView.class);
    target.dialogBuyWorkBtn = Utils.findRequiredViewAsType(source, R.id.dialog_buy_work_btn, "field 'dialogBuyWorkBtn'", RadioButton.class);
    target.openVipAndBuyRadioGroup = Utils.findRequiredViewAsType(source, R.id.open_vip_and_buy_radio_group, "field 'openVipAndBuyRadioGroup'", RadioGroup.class);
    target.dialogPurchaseList = Utils.findRequiredViewAsType(source, R.id.dialog_purchase_list, "field 'dialogPurchaseList'", RecyclerView.class);
    target.memberBuyWorkHintText = Utils.findRequiredViewAsType(source, R.id.member_buy_work_hint_text, "field 'memberBuyWorkHintText'", TextView.class);
    target.memberBuyHaveDiscountText = Utils.findRequiredViewAsType(source, R.id.member_buy_have_discount_text, "field 'memberBuyHaveDiscountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.need_business_per_btn, "field 'need_business_per_btn' and method 'onClick'");
    // castView throws if the view at this id is not a TextView. Changing the layout element's type
    // requires changing the field's type too.
    target.need_business_per_btn = Utils.castView(view, R.id.need_business_per_btn, "field 'need_business_per_btn'", TextView.class);
    needBusinessPerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_btn, "field 'purchaseBtn' and method 'onClick'");
    // Here the purchase button must be a RelativeLayout, unlike the TextView used under the same
    // id on the VIP screen. Each binding searches only its own activity's tree.
    target.purchaseBtn = Utils.castView(view, R.id.purchase_btn, "field 'purchaseBtn'", RelativeLayout.class);
    purchaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.openAndBuyWorkRelative = Utils.findRequiredViewAsType(source, R.id.open_and_buy_work_relative, "field 'openAndBuyWorkRelative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_work, "field 'deleteWork' and method 'onClick'");
    target.deleteWork = Utils.castView(view, R.id.delete_work, "field 'deleteWork'", TextView.class);
    deleteWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View with no cast, so any view type at this id is accepted.
    target.view_line_2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'view_line_2'");
    // This view and tv_tts feed the same onClick as the download and edit buttons.
    view = Utils.findRequiredView(source, R.id.tv_not_tts, "field 'tv_not_tts' and method 'onClick'");
    target.tv_not_tts = Utils.castView(view, R.id.tv_not_tts, "field 'tv_not_tts'", TextView.class);
    tvNotTtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tts, "field 'tv_tts' and method 'onClick'");
    target.tv_tts = Utils.castView(view, R.id.tv_tts, "field 'tv_tts'", TextView.class);
    tvTtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relativeLayoutContent = Utils.findRequiredViewAsType(source, R.id.relativeLayout_content, "field 'relativeLayoutContent'", RelativeLayout.class);
    // The return button also routes through onClick, so the activity's onClick handles going back.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onClick'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_edit_btn, "field 'workEditBtn' and method 'onClick'");
    target.workEditBtn = Utils.castView(view, R.id.work_edit_btn, "field 'workEditBtn'", LinearLayout.class);
    workEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_work_btn, "field 'downWorkBtn' and method 'onClick'");
    target.downWorkBtn = Utils.castView(view, R.id.down_work_btn, "field 'downWorkBtn'", LinearLayout.class);
    downWorkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A separate download button with its own id. onClick sees it as a different view from
    // downWorkBtn.
    view = Utils.findRequiredView(source, R.id.down_work_btn_tts, "field 'downWorkBtnTts' and method 'onClick'");
    target.downWorkBtnTts = Utils.castView(view, R.id.down_work_btn_tts, "field 'downWorkBtnTts'", LinearLayout.class);
    downWorkBtnTtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageViewCover = Utils.findRequiredViewAsType(source, R.id.imageView_cover, "field 'imageViewCover'", ImageView.class);
    target.videoFrameSizeTts = Utils.findRequiredViewAsType(source, R.id.video_frame_size_tts, "field 'videoFrameSizeTts'", TextView.class);
    target.layout_tips = Utils.findRequiredViewAsType(source, R.id.layout_tips, "field 'layout_tips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksPreviewActivity target = this.target;
    // Throws on a second call instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind fails the check above.
    this.target = null;

    target.videoPlay = null;
    target.workName = null;
    target.videoFrameSize = null;
    target.originalPriceText = null;
    target.containerLayout = null;
    target.darkView = null;
    target.openVipLayout = null;
    target.closeDialog = null;
    target.memberDownHintLayout = null;
    target.purchaseText = null;
    target.dialogBuyWorkBtn = null;
    target.openVipAndBuyRadioGroup = null;
    target.dialogPurchaseList = null;
    target.memberBuyWorkHintText = null;
    target.memberBuyHaveDiscountText = null;
    target.need_business_per_btn = null;
    target.purchaseBtn = null;
    target.openAndBuyWorkRelative = null;
    target.deleteWork = null;
    target.view_line_2 = null;
    target.tv_not_tts = null;
    target.tv_tts = null;
    target.relativeLayoutContent = null;
    target.returnBtn = null;
    target.workEditBtn = null;
    target.downWorkBtn = null;
    target.downWorkBtnTts = null;
    target.imageViewCover = null;
    target.videoFrameSizeTts = null;
    target.layout_tips = null;

    // The listeners are removed here, after the activity's fields are already null, using the
    // binding's own references. Each anonymous listener captures the activity, so detaching it
    // stops the views from keeping the activity reachable.
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    needBusinessPerBtnView.setOnClickListener(null);
    needBusinessPerBtnView = null;
    purchaseBtnView.setOnClickListener(null);
    purchaseBtnView = null;
    deleteWorkView.setOnClickListener(null);
    deleteWorkView = null;
    tvNotTtsView.setOnClickListener(null);
    tvNotTtsView = null;
    tvTtsView.setOnClickListener(null);
    tvTtsView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    workEditBtnView.setOnClickListener(null);
    workEditBtnView = null;
    downWorkBtnView.setOnClickListener(null);
    downWorkBtnView = null;
    downWorkBtnTtsView.setOnClickListener(null);
    downWorkBtnTtsView = null;
  }
}
