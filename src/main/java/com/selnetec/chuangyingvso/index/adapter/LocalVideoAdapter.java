/*
 * RecyclerView adapter for the scenes of a locally unpacked template, showing one thumbnail per
 * scene. Each thumbnail path is unZipPath, then "/", then the scene's s value. Every load skips
 * both Glide caches, so each bind reads the file again. setUnZipPath has to be called before the
 * first bind, otherwise the path begins with "null/". selectItem, moved by taps, marks the one row
 * whose layout is enabled.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter {
    private List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private MediaMetadataRetriever mediaMetadataRetriever;
    /**
     * Root folder of the unpacked files, joined by string concatenation to each scene's s value in
     * onBindViewHolder.
     */
    private String unZipPath;
    private int selectPosition;
    /**
     * Starts at 0, so the first scene's layout is enabled before any tap.
     */
    private int selectItem = 0;
    private RequestOptions requestOptions;


    public LocalVideoAdapter(Context context, List<LocalVideoEditBean.WorklistBean.SceneBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);
        // Turns off both the disk cache and the memory cache for every thumbnail load in this
        // adapter.
        requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    public void setUnZipPath(String path) {
        this.unZipPath = path;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        VideoHolder videoHolder = new VideoHolder(view);

        return videoHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        LocalVideoEditBean.WorklistBean.SceneBean localVideoEditBean = list_scene.get(position);

        Log.i("MDL", "unZipPath:" + unZipPath + " s:" + localVideoEditBean.getS());
        // With unZipPath "/data/x" and s "1.png", this loads "/data/x/1.png".
        GlideUtils.loadOptionThumb(context, unZipPath + "/" + localVideoEditBean.getS(), videoHolder.imageView, requestOptions);

        // The non-selected branch explicitly disables the layout, because holders are reused
        // between positions.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is redrawn first, then the new one. Tapping row 2 while row 0 is
                // selected rebinds rows 0 and 2, and then the listener is called.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and list_scene.get is not reached.
        return list_scene != null ? list_scene.size() : 0;
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_adapter_video);
            textView = itemView.findViewById(R.id.textView_title_adapter_video);
            relativeLayout = itemView.findViewById(R.id.relativelayout_video);
        }
    }

    // 此方法暴露给外部调用，传入实现后的监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
