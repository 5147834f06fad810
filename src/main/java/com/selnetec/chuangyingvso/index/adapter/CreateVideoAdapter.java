/*
 * Lists the scenes of one work as thumbnails with a caption. Image scenes load their replaced
 * source, or the original source if there is none. Text scenes show their text over a black image.
 * Video scenes load a server snapshot for http sources or decode the first frame of a local file.
 * Two indexes drive the display: selectPosition, set from outside, changes how that item's image
 * is loaded, and selectItem, changed by taps, enables the frame of the tapped item.
 * setOnItemClickListener must be called before the first tap.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.CreateVideoBean;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CreateVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CreateVideoBean.WorklistBean.SceneBean> list_scene;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the tapped item whose frame layout is enabled. It starts at the first item and
     * changes only when an image is tapped.
     */
    private int selectItem = 0;
    /**
     * Stays -1 with the two-argument constructor. Only the value 3 changes the captions.
     */
    private int is_matting = -1;
    /**
     * One retriever is reused for every bind of a local video scene.
     */
    private MediaMetadataRetriever mediaMetadataRetriever;
    /**
     * Defaults to 0 until setSelectPosition is called.
     */
    private int selectPosition;
    private String path;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CreateVideoAdapter(Context context, List<CreateVideoBean.WorklistBean.SceneBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);
        mediaMetadataRetriever = new MediaMetadataRetriever();
    }

    public CreateVideoAdapter(Context context, List<CreateVideoBean.WorklistBean.SceneBean> list_scene, int is_matting) {
        this.context = context;
        this.list_scene = list_scene;
        this.is_matting = is_matting;
        layoutInflater = LayoutInflater.from(context);
        mediaMetadataRetriever = new MediaMetadataRetriever();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.adapter_video_above, null);
        VideoHolder viewHolder = new VideoHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        VideoHolder holder = (VideoHolder) viewHolder;
        final CreateVideoBean.WorklistBean.SceneBean sceneBean = list_scene.get(i);
        // Scene types other than image, text and video match no case, so the holder keeps the
        // image and caption from its previous binding.
        switch (sceneBean.getType()) {
            case "image":
                // An empty source_new means the scene has not been replaced, so the original
                // source is shown. source_new must not be null here, because equals is called on
                // it.
                if (!sceneBean.getSource_new().equals("")) {
                    // The item at selectPosition is loaded with DiskCacheStrategy.NONE and true.
                    // Every other item uses AUTOMATIC and false.
                    if (selectPosition == i) {
                        GlideUtils.loadThumbMemory(this.context, sceneBean.getSource_new(), holder.imageView, true, DiskCacheStrategy.NONE);
                    } else {
                        GlideUtils.loadThumbMemory(this.context, sceneBean.getSource_new(), holder.imageView , false, DiskCacheStrategy.AUTOMATIC);
                    }
                } else {
                    if (selectPosition == i) {
                        GlideUtils.loadThumbMemory(this.context, sceneBean.getSource(), holder.imageView, true, DiskCacheStrategy.NONE);
                    } else {
                        GlideUtils.loadThumbMemory(this.context, sceneBean.getSource(), holder.imageView, false, DiskCacheStrategy.AUTOMATIC);
                    }
                }
                if (is_matting == 3) {
                    holder.textView.setText("替换图片");
                } else {
                    holder.textView.setText("替换图片/视频");
                }
                break;
            case "text":
                // Replaced text wins over the original content unless it is empty. content_new
                // must not be null.
                if (!sceneBean.getContent_new().equals("")) {
                    holder.textView.setText(sceneBean.getContent_new());
                } else {
                    holder.textView.setText(sceneBean.getContent());
                }
                // Text scenes have no picture, so the image view is filled with the black colour
                // resource.
                Glide.with(context).load(R.color.black).into(holder.imageView);
                break;
            case "video":
                String s = list_scene.get(i).getSource_new();
                // Unlike the image case, null is checked here, so a null source_new falls back to
                // the original source.
                if (s != null && !s.equals("")) {
                    // Remote sources get the snapshot query appended only once. A URL ending in
                    // ".mp4" becomes ".mp4" + OSS_COMPRESSION, while a URL that already contains
                    // the query is loaded as it is.
                    if (s.startsWith("https") || s.startsWith("http")) {
                        if (s.contains(OSS_COMPRESSION)) {
                            GlideUtils.loadThumbDefault(context, Uri.parse(s), holder.imageView);
                        } else {
                            GlideUtils.loadThumbDefault(context, Uri.parse(s + OSS_COMPRESSION), holder.imageView);
                        }
                    } else {
                        try {
                            // A local path is decoded on the calling thread. The frame is encoded
                            // as JPEG at quality 100, and Glide loads the bytes.
                            mediaMetadataRetriever.setDataSource(list_scene.get(i).getSource_new());
                            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            byte[] imgByte = byteArrayOutputStream.toByteArray();
                            Glide.with(context).load(imgByte).into(holder.imageView);
                        } catch (Exception e) {
                            // Any failure, such as an unreadable path or a null frame making
                            // compress throw, shows black instead.
                            Glide.with(context).load(R.color.black).into(holder.imageView);
                        }
                    }
                } else {
                    String replace = list_scene.get(i).getSource();
                    // Only http(s) original sources are loaded. Any other source leaves the image
                    // view as it was.
                    if (replace.startsWith("https") || replace.startsWith("http")) {
                        if (replace.contains(OSS_COMPRESSION)) {
                            GlideUtils.loadThumbDefault(context, Uri.parse(replace), holder.imageView);
                        } else {
                            GlideUtils.loadThumbDefault(context, Uri.parse(replace + OSS_COMPRESSION), holder.imageView);
                        }
                    }
                }

                if (is_matting == 3) {
                    holder.textView.setText("替换视频");
                } else {
                    holder.textView.setText("替换图片/视频");
                }
                break;
        }
        // Only the selected item's frame layout is enabled. The enabled state is what its layout
        // can style.
        if (i == selectItem) {
            holder.relativeLayout.setEnabled(true);
        } else {
            holder.relativeLayout.setEnabled(false);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is refreshed before selectItem is overwritten, so both the old and
                // the new item rebind with the right state.
                notifyItemChanged(selectItem);
                selectItem = i;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, i);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list_scene.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;

        public VideoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_adapter_video);
            textView = (TextView) itemView.findViewById(R.id.textView_title_adapter_video);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout_video);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Query appended to remote video URLs so that the storage service returns a still snapshot
     * image instead of the video.
     */
    private static final String OSS_COMPRESSION = "?x-oss-process=video/snapshot,t_0000,f_png,w_0,h_0,m_fast";
}
