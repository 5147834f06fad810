/*
 * Feeds a RecyclerView with thumbnails that Glide loads from local image files. The list starts
 * empty and grows only through addItemVideoInfo, so frames can be added one at a time as they
 * become ready, and each insert binds only the new item.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingvso.index.bean.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Strip of frame thumbnails under the trim bar; every item has the same width.
 */
public class TrimVideoAdapter extends RecyclerView.Adapter<TrimVideoAdapter.ThumbViewHolder> {

    private Context context;
    private int itemWidth;
    private List<VideoEditInfo> list = new ArrayList<>();

    public TrimVideoAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width is fixed by itemWidth and height follows the strip, e.g. ten frames at an
        // itemWidth of 120 span 1200 px.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        Glide.with(context).load(new File(list.get(position).path)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //添加一帧缩略图
    public void addItemVideoInfo(VideoEditInfo info) {
        list.add(info);
        // The new item's index is size minus one, e.g. the fourth frame is announced at position
        // 3.
        notifyItemInserted(list.size() - 1);
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ThumbViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
