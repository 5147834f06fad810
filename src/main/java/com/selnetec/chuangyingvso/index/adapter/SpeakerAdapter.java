package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds each SpeakerBean to a speaker cell through BaseQuickAdapter's convert callback: a rounded
 * avatar, the name, a selection overlay and a playback indicator. The avatar value goes through
 * Integer.valueOf and is loaded by Glide as an Integer, i.e. a drawable resource id.
 * getSpeakerHeadUrl must therefore hold a resource id, as an int or as its decimal text.
 */
public class SpeakerAdapter extends BaseQuickAdapter<SpeakerBean, BaseViewHolder> {

    public SpeakerAdapter(int layoutResId, @Nullable List<SpeakerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SpeakerBean item) {
        ImageView imgHead = helper.getView(R.id.img_speaker_head);
        ImageView imgHeadCover = helper.getView(R.id.img_speaker_head_cover);
        TextView tvName = helper.getView(R.id.tv_speaker_name);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        RelativeLayout layoutPlay = helper.getView(R.id.layout_play);
        // Corners are rounded by 6dp converted to pixels, the image is decoded at 300x300, and no
        // animation is used.
        Glide.with(getContext()).load(Integer.valueOf(item.getSpeakerHeadUrl())).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(getContext(), 6f))).override(300, 300)).dontAnimate().into(imgHead);
        tvName.setText(item.getSpeakerName());
        // The overlay is set on both branches so a recycled cell never keeps another speaker's
        // selection.
        if (item.isSelect()) {
            imgHeadCover.setVisibility(View.VISIBLE);
        } else {
            imgHeadCover.setVisibility(View.GONE);
        }
        // playStatus 1 shows only the progress bar, 2 shows only the play layout, and any other
        // value hides both.
        if (item.getPlayStatus() == 1) {
            layoutPlay.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (item.getPlayStatus() == 2) {
            layoutPlay.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            layoutPlay.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
