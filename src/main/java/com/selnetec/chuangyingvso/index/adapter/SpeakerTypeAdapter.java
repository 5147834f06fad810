package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds SpeakerBean items to speaker cells as SpeakerAdapter does, but the avatar has no corner
 * rounding or fixed size, and separate play and pause icons replace the single play layout. The
 * avatar value passes through Integer.valueOf and is loaded by Glide as a drawable resource id.
 */
public class SpeakerTypeAdapter extends BaseQuickAdapter<SpeakerBean, BaseViewHolder> {

    public SpeakerTypeAdapter(int layoutResId, @Nullable List<SpeakerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SpeakerBean item) {
        ImageView imgHead = helper.getView(R.id.img_speaker_head);
        ImageView imgHeadCover = helper.getView(R.id.img_speaker_head_cover);
        TextView tvName = helper.getView(R.id.tv_speaker_name);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        ImageView imgPlay=helper.getView(R.id.imgPlay);
        ImageView imgPause=helper.getView(R.id.imgPause);
        // getSpeakerHeadUrl must hold a resource id, as an int or its decimal text, for
        // Integer.valueOf to succeed.
        Glide.with(getContext()).load(Integer.valueOf(item.getSpeakerHeadUrl())).dontAnimate() .into(imgHead);
        tvName.setText(item.getSpeakerName());
        if (item.isSelect()) {
            imgHeadCover.setVisibility(View.VISIBLE);
        } else {
            imgHeadCover.setVisibility(View.GONE);
        }
        // Three playback states: 1 shows only the progress bar, 2 shows only the pause icon, and
        // any other value shows only the play icon. Exactly one indicator is visible in each case.
        if (item.getPlayStatus() == 1) {
            imgPlay.setVisibility(View.GONE);
            imgPause.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (item.getPlayStatus() == 2) {
            imgPlay.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        } else {
            imgPlay.setVisibility(View.VISIBLE);
            imgPause.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
