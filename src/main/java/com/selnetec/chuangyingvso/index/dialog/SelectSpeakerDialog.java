/*
 * A bottom sheet for choosing a speaker: a horizontal category strip above a four-column speaker
 * grid, with tap-to-preview audio. The caller passes the category list and the starting category
 * index. The grid shows a shared speakerBeans list that is cleared and refilled from a category,
 * while selection flags stay on the beans inside mList, so they persist across category switches.
 * Tapping a speaker selects only that speaker and toggles its preview. The confirm view passes the
 * selected speaker's key to the ChoseSpeakerListener and dismisses the dialog.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.adapter.SpeakerClassificationAdapter;
import com.selnetec.chuangyingvso.index.adapter.SpeakerTypeAdapter;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeBean;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectSpeakerDialog extends BaseDialog {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.leibie_list)
    RecyclerView leibieList;
    @BindView(R.id.layout_sure)
    RelativeLayout layout_sure;

    private List<SpeakerTypeBean> mList = new ArrayList<>();
    /**
     * Backing list of the grid adapter. It is refilled in place, so the adapter keeps holding the
     * same reference.
     */
    private List<SpeakerBean> speakerBeans = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private SpeakerTypeAdapter speakerAdapter;
    /**
     * Grid index of the speaker whose preview was last requested, or -1 before the first tap. The
     * player callbacks use it to update that cell.
     */
    private int musicPosition = -1;
    private SpeakerClassificationAdapter classificationAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * The category shown first. It must be a valid index into mList whenever the list is
     * non-empty.
     */
    private int indexTab = 0;

    public SelectSpeakerDialog(@NonNull Context context, List<SpeakerTypeBean> mList, int indexTab) {
        super(context, R.style.inputDialog);
        // Keeps the caller's list itself, so selection flags set by this dialog are visible
        // through the caller's list afterwards.
        this.mList = mList;
        this.indexTab = indexTab;
    }

    private ChoseSpeakerListener listener;

    public void setChoseSpeakerListener(ChoseSpeakerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_speaker);
        ButterKnife.bind(this);

        initView();
        // refreshView uses the views filled in by ButterKnife.bind, so it must run after the bind.
        refreshView();
    }

    private void initView() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        // Scans every category for selected beans, passes each key to the listener and dismisses.
        // Grid taps clear all flags before setting one, so after a tap exactly one bean matches.
        // With nothing selected, or no listener set, the tap does nothing.
        layout_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    for (int k = 0; k < mList.size(); k++) {
                        List<SpeakerBean> speakerBeans = mList.get(k).getList();
                        for (int i = 0; i < speakerBeans.size(); i++) {
                            if (speakerBeans.get(i).isSelect()) {
                                listener.OnChoseSpeakerKey(speakerBeans.get(i).getSpeakerKey());
                                dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    private void refreshView() {
        // With a null or empty list nothing is built, so the adapters, layout manager and player
        // stay null.
        if (mList != null && mList.size() > 0) {

            initClassificat();
            // Order matters: setupWithViewPager creates speakerAdapter, which the lines below
            // notify, and initListener needs the player created by initMediaPlayer.
            setupWithViewPager();

            initMediaPlayer();
            initListener();

            speakerBeans.clear();
            // Replaces the category-0 items loaded by setupWithViewPager with the starting
            // category. For example, indexTab 2 shows the third category's speakers.
            speakerBeans.addAll(mList.get(indexTab).getList());
            speakerAdapter.notifyDataSetChanged();

            classificationAdapter.setStatus(indexTab);
            // A fresh RecyclerView.State is passed only to start the smooth scroll that brings the
            // starting category into view in the strip.
            centerLayoutManager.smoothScrollToPosition(leibieList, new RecyclerView.State(), indexTab);
        }
    }

    private void initClassificat() {
        classificationAdapter = new SpeakerClassificationAdapter(getContext(), R.layout.adapter_speaker_classification_layout, mList);
        leibieList.setAdapter(classificationAdapter);
        centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        leibieList.setLayoutManager(centerLayoutManager);
        classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Stops the preview before the list is replaced, because the player callbacks
                // index speakerBeans by musicPosition.
                stopMusic();
                speakerBeans.clear();
                speakerBeans.addAll(mList.get(position).getList());
                speakerAdapter.notifyDataSetChanged();

                classificationAdapter.setStatus(position);
                centerLayoutManager.smoothScrollToPosition(leibieList, new RecyclerView.State(), position);
            }
        });
    }

    private void setupWithViewPager() {
        speakerBeans.clear();
        speakerBeans.addAll(mList.get(0).getList());
        speakerAdapter = new SpeakerTypeAdapter(R.layout.adapter_speaker_type_item, speakerBeans);
        // Four columns per row. For example, a category of 10 speakers fills three rows, and the
        // last row holds two.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerview.setAdapter(speakerAdapter);
        speakerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears the selection flag in every category, not just the visible one.
                // speakerBeans holds the same objects as mList, so after the next line exactly the
                // tapped speaker is selected overall.
                for (int k = 0; k < mList.size(); k++) {
                    for (int i = 0; i < mList.get(k).getList().size(); i++) {
                        mList.get(k).getList().get(i).setSelect(false);
                    }
                }
                speakerBeans.get(position).setSelect(true);
                speakerAdapter.notifyDataSetChanged();

                // playStatus goes 0 to 1 when a preview is requested, to 2 once the player is
                // prepared and started, and back to 0 on stop or completion. A tap on an item with
                // a non-zero status stops the preview; a tap on an item at 0 starts one.
                int itemPlayStatus = speakerBeans.get(position).getPlayStatus();
                musicPosition = position;
                if (itemPlayStatus != 0) {
                    stopMusic();
                } else {
                    // Resets all other items so only the tapped one has status 1.
                    for (int i = 0; i < speakerBeans.size(); i++) {
                        if (i == position) {
                            speakerBeans.get(i).setPlayStatus(1);
                        } else {
                            speakerBeans.get(i).setPlayStatus(0);
                        }
                    }
                    play(speakerBeans.get(position).getSpeakerVoiceUrl());
                }
                // The adapter passed in is speakerAdapter, so this refreshes the grid again after
                // the status change.
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void dismiss() {
        // Stops any preview once the dialog closes. The confirm handler reaches this through
        // dismiss as well.
        super.dismiss();

        stopMusic();
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1, 1);
        // One play-through per preview, so onCompletion fires and resets that item's status.
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    private void play(String trackUrl) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // reset returns the player to idle so a new source can be set whatever state the last
            // preview left it in. prepareAsync loads the URL off the UI thread, and onPrepared
            // then starts playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(trackUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopMusic() {
        if (mediaPlayer != null) {
            // stop then reset leaves the player idle and ready for the next play. Every grid
            // item's status then returns to 0.
            mediaPlayer.stop();
            mediaPlayer.reset();

            // The size check skips the grid refresh when the grid is empty.
            if (speakerBeans.size() > 0) {
                for (int i = 0; i < speakerBeans.size(); i++) {
                    speakerBeans.get(i).setPlayStatus(0);
                }
                speakerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initListener() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // musicPosition is an index into the current speakerBeans; switching tab stops
                // the preview first, so it still refers to the tapped item.
                speakerBeans.get(musicPosition).setPlayStatus(2);
                speakerAdapter.notifyItemChanged(musicPosition);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // If the list has shrunk to musicPosition or below, the first item is reset
                // instead. For example, musicPosition 5 with 3 items resets item 0.
                if (musicPosition < speakerBeans.size()) {
                    speakerBeans.get(musicPosition).setPlayStatus(0);
                    speakerAdapter.notifyItemChanged(musicPosition);
                } else {
                    speakerBeans.get(0).setPlayStatus(0);
                    speakerAdapter.notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * Implemented by the caller to receive the chosen speaker key on confirm.
     */
    public interface ChoseSpeakerListener {
        void OnChoseSpeakerKey(String speakerKey);
    }

}
