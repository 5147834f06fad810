/*
 * Wires a TtsFragment to its inflated layout. The constructor looks up each required view by id
 * and stores most of them in the fragment's fields. It routes clicks on six views to the
 * fragment's single onViewClicked handler, which receives the clicked view. Those six views are
 * also kept here, so that unbind can detach their listeners after clearing the fragment fields.
 * The constructor runs on the UI thread before the fragment uses its fields, and unbind may
 * succeed only once.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnetec.chuangyingvso.R;

public class TtsFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as cleared.
   */
  private TtsFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five View fields below
   * serve the same role.
   */
  private View tvTtsView;

  private View imgMp3View;

  private View tvSaveView;

  private View layoutSpeakerView;

  private View layoutVolumeView;

  private View layoutSpeedView;

  @UiThread
  public TtsFragment_ViewBinding(final TtsFragment target, View source) {
    this.target = target;

    // This variable is reused for each clickable lookup. It holds the untyped view until the view
    // is cast into a field and stored for unbind.
    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tvTextNumber, "field 'tvTextNumber'", TextView.class);
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and the method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_tts, "field 'tv_tts' and method 'onViewClicked'");
    target.tv_tts = Utils.castView(view, R.id.tv_tts, "field 'tv_tts'", TextView.class);
    tvTtsView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_speaker_head = Utils.findRequiredViewAsType(source, R.id.img_speaker_head, "field 'img_speaker_head'", ImageView.class);
    target.tv_speaker_name = Utils.findRequiredViewAsType(source, R.id.tv_speaker_name, "field 'tv_speaker_name'", TextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_mp3, "field 'img_mp3' and method 'onViewClicked'");
    target.img_mp3 = Utils.castView(view, R.id.img_mp3, "field 'img_mp3'", ImageView.class);
    imgMp3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_mp3_time = Utils.findRequiredViewAsType(source, R.id.tv_mp3_time, "field 'tv_mp3_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekbarProgress'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // The three layout containers are clickable but have no fragment field, so the field kept here
    // is their only reference in this class.
    view = Utils.findRequiredView(source, R.id.layout_speaker, "method 'onViewClicked'");
    layoutSpeakerView = view;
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
    view = Utils.findRequiredView(source, R.id.layout_speed, "method 'onViewClicked'");
    layoutSpeedView = view;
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
    TtsFragment target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvTextNumber = null;
    target.tv_tts = null;
    target.img_speaker_head = null;
    target.tv_speaker_name = null;
    target.tv_volume = null;
    target.tv_speed = null;
    target.img_mp3 = null;
    target.tv_mp3_time = null;
    target.tv_save = null;
    target.tvStartTime = null;
    target.seekbarProgress = null;
    target.tvEndTime = null;

    // Listeners are removed from the views as well. The views may outlive this binding and would
    // otherwise still call into the fragment.
    tvTtsView.setOnClickListener(null);
    tvTtsView = null;
    imgMp3View.setOnClickListener(null);
    imgMp3View = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    layoutSpeakerView.setOnClickListener(null);
    layoutSpeakerView = null;
    layoutVolumeView.setOnClickListener(null);
    layoutVolumeView = null;
    layoutSpeedView.setOnClickListener(null);
    layoutSpeedView = null;
  }
}
