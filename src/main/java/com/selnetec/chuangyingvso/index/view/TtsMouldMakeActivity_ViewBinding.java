/*
 * Binds the voice-over screen's views onto the activity's fields and attaches click handlers. Nine
 * views all forward their clicks to the activity's single onViewClicked, which must tell them
 * apart by the clicked view. Each clickable view is also kept in a field here so unbind() can
 * detach its listener later. unbind() clears the activity's fields, then removes the nine
 * listeners. Four of the clickable views (return_btn, layout_speaker, layout_speed, layout_volume)
 * get only a listener and no field on the activity.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

/**
 * Binds the voice-over screen's views and routes its nine clickable views to onViewClicked.
 */
public class TtsMouldMakeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null once unbind() has run.
   */
  private TtsMouldMakeActivity target;

  /**
   * These nine references exist only so unbind() can reach each clicked view and clear its
   * listener, including the four that have no activity field.
   */
  private View tvStopView;
  private View tvSaveView;
  private View tvTtsView;
  private View imgMp3View;
  private View aijbBtnView;
  private View returnBtnView;
  private View layoutSpeakerView;
  private View layoutSpeedView;
  private View layoutVolumeView;

  @UiThread
  public TtsMouldMakeActivity_ViewBinding(TtsMouldMakeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TtsMouldMakeActivity_ViewBinding(final TtsMouldMakeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into the matching field before
    // it is overwritten.
    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.rulerSeekbar = Utils.findRequiredViewAsType(source, R.id.ruler_seekbar, "field 'rulerSeekbar'", SeekBar.class);
    // Clickable views are found first as plain Views so the same reference can be cast for the
    // field, stored, and given a listener; a missing ID throws with this description.
    view = Utils.findRequiredView(source, R.id.tvStop, "field 'tvStop' and method 'onViewClicked'");
    target.tvStop = Utils.castView(view, R.id.tvStop, "field 'tvStop'", TextView.class);
    tvStopView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onViewClicked can switch on its ID; all nine
        // listeners call this same method.
        target.onViewClicked(p0);
      }
    });
    target.tv_speaker_name = Utils.findRequiredViewAsType(source, R.id.tv_speaker_name, "field 'tv_speaker_name'", TextView.class);
    target.img_speaker_head = Utils.findRequiredViewAsType(source, R.id.img_speaker_head, "field 'img_speaker_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tts, "field 'tv_tts' and method 'onViewClicked'");
    target.tv_tts = Utils.castView(view, R.id.tv_tts, "field 'tv_tts'", TextView.class);
    tvTtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_mould_time = Utils.findRequiredViewAsType(source, R.id.tv_mould_time, "field 'tv_mould_time'", TextView.class);
    target.tv_mp3_time = Utils.findRequiredViewAsType(source, R.id.tv_mp3_time, "field 'tv_mp3_time'", TextView.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tvTextNumber, "field 'tvTextNumber'", TextView.class);
    // seekbarProgress and rulerSeekbar are separate SeekBars bound from different IDs.
    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekbarProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.img_mp3, "field 'img_mp3' and method 'onViewClicked'");
    target.img_mp3 = Utils.castView(view, R.id.img_mp3, "field 'img_mp3'", ImageView.class);
    imgMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_playing = Utils.findRequiredViewAsType(source, R.id.img_playing, "field 'img_playing'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.recyclerview_tags = Utils.findRequiredViewAsType(source, R.id.recyclerview_tags, "field 'recyclerview_tags'", RecyclerView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.layout_text = Utils.findRequiredViewAsType(source, R.id.layout_text, "field 'layout_text'", LinearLayout.class);
    target.llKeyboardShow = Utils.findRequiredViewAsType(source, R.id.ll_keyboard_show, "field 'llKeyboardShow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.aijb_btn, "field 'aijb_btn' and method 'onViewClicked'");
    target.aijb_btn = Utils.castView(view, R.id.aijb_btn, "field 'aijb_btn'", TextView.class);
    aijbBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here; the activity has no field for this view, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onViewClicked'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_speaker, "method 'onViewClicked'");
    layoutSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_speed, "method 'onViewClicked'");
    layoutSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_volume, "method 'onViewClicked'");
    layoutVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, since it throws when the activity reference is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TtsMouldMakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call fails at the check above.
    this.target = null;

    // Only the twenty-three views the activity has fields for are nulled here; the four
    // listener-only views have none.
    target.etInput = null;
    target.layout_bottom = null;
    target.rulerSeekbar = null;
    target.tvStop = null;
    target.tv_speaker_name = null;
    target.img_speaker_head = null;
    target.tv_save = null;
    target.tv_tts = null;
    target.tv_volume = null;
    target.tv_speed = null;
    target.tv_mould_time = null;
    target.tv_mp3_time = null;
    target.tvTextNumber = null;
    target.seekbarProgress = null;
    target.img_mp3 = null;
    target.img_playing = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.recyclerview_tags = null;
    target.recyclerview = null;
    target.layout_text = null;
    target.llKeyboardShow = null;
    target.aijb_btn = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back to the activity through the anonymous listeners.
    tvStopView.setOnClickListener(null);
    tvStopView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvTtsView.setOnClickListener(null);
    tvTtsView = null;
    imgMp3View.setOnClickListener(null);
    imgMp3View = null;
    aijbBtnView.setOnClickListener(null);
    aijbBtnView = null;
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    layoutSpeakerView.setOnClickListener(null);
    layoutSpeakerView = null;
    layoutSpeedView.setOnClickListener(null);
    layoutSpeedView = null;
    layoutVolumeView.setOnClickListener(null);
    layoutVolumeView = null;
  }
}
