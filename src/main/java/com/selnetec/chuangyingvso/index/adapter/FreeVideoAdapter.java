/*
 * RecyclerView adapter for the scenes of a free-form video work, showing a thumbnail and a label
 * per scene. onBindViewHolder switches on the scene type. A video scene shows a still frame: a
 * storage-service snapshot for remote URLs, or a frame read with MediaMetadataRetriever for local
 * files. An image scene shows its replacement image if one is set, otherwise the original. A text
 * scene shows its text over black. Two indices live here: selectPosition, set by the caller, picks
 * the image row that loads with caching off, and selectItem, moved by taps, is the only row whose
 * layout is enabled.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class FreeVideoAdapter extends RecyclerView.Adapter {
    /**
     * Appended to a remote video URL so the storage service returns a PNG snapshot frame taken at
     * time 0 instead of the video itself.
     */
    private static final String OSS_COMPRESSION = "?x-oss-process=video/snapshot,t_0000,f_png,w_0,h_0,m_fast";
    private List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * A single retriever is shared by all binds; each local-video bind points it at a new data
     * source.
     */
    private MediaMetadataRetriever mediaMetadataRetriever;

    /**
     * Set by the caller. For image scenes, the row at this index loads with requestOptionsTrue (no
     * memory or disk cache), while the other image rows use requestOptionsFalse and may be served
     * from memory.
     */
    private int selectPosition;
    /**
     * Starts at 0, so the first scene's layout is enabled before any tap.
     */
    private int selectItem = 0;
    private RequestOptions requestOptionsFalse;
    private RequestOptions requestOptionsTrue;
    private String path;


    public FreeVideoAdapter(Context context, List<CreateVideoFreeBean.WorklistBean.SceneBean> list_scene) {
        this.context = context;
        this.list_scene = list_scene;
        layoutInflater = LayoutInflater.from(context);
        mediaMetadataRetriever = new MediaMetadataRetriever();
        requestOptionsFalse = RequestOptions.skipMemoryCacheOf(false);
        requestOptionsTrue = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPath(String path) {
        this.path = path;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_free_video_above, null);
        VideoHolder videoHolder = new VideoHolder(view);

        return videoHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        CreateVideoFreeBean.WorklistBean.SceneBean sceneBean = list_scene.get(position);
        // A type other than "video", "image" or "text" matches no case. That leaves the recycled
        // holder's previous image and text in place.
        String type = sceneBean.getType();
        switch (type) {
            case "video":
                String sourceUrl = list_scene.get(position).getSource_new();
                // An empty source_new means the scene was not replaced, so the original remote
                // source gets the snapshot suffix.
                if (sourceUrl.equals("")) {
                    Glide.with(context).load(Uri.parse(list_scene.get(position).getSource() + OSS_COMPRESSION)).into(videoHolder.imageView);
                } else {
                    //判断是否为网络地址
                    if (sourceUrl.startsWith("http") || sourceUrl.startsWith("https")) {
                        GlideUtils.loadThumbDefault(context, Uri.parse(sourceUrl + OSS_COMPRESSION), videoHolder.imageView);
                    } else {
                        //本地视频，取一帧作为缩略图
                        try {
                            // An unreadable path makes setDataSource throw, and the catch below
                            // shows a black placeholder.
                            mediaMetadataRetriever.setDataSource(list_scene.get(position).getSource_new());
                            // The no-argument call returns a frame of the retriever's choosing or
                            // null. A null frame throws on compress and also falls back to black.
                            Bitmap overlay = mediaMetadataRetriever.getFrameAtTime();
                            //得到字节输出流
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The frame is encoded as a full-quality JPEG byte array, which Glide
                            // then decodes like any other image.
                            overlay.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            //得到一个字节数组
                            byte[] bytes = baos.toByteArray();
                            //最后Glide中.load(bytes)装载下即可。
                            Glide.with(context).load(bytes).into(videoHolder.imageView);
                        } catch (Exception e) {
                            Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                        }
                    }
                }
                videoHolder.textView.setText("替换视频");
                break;
            case "image":
                // Uses the replacement image when source_new is non-empty, otherwise the original
                // source. In both cases the cache options depend on whether this row is
                // selectPosition.
                if (!sceneBean.getSource_new().equals("")) {
                    if (selectPosition == position) {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource_new(), videoHolder.imageView, requestOptionsTrue);
                    } else {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource_new(), videoHolder.imageView, requestOptionsFalse);
                    }
                } else {
                    if (selectPosition == position) {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource(), videoHolder.imageView, requestOptionsTrue);
                    } else {
                        GlideUtils.loadOptionThumb(context, list_scene.get(position).getSource(), videoHolder.imageView, requestOptionsFalse);
                    }
                }
                videoHolder.textView.setText("替换图片");
                break;
            case "text":
                // A text scene shows its edited content when that is non-empty, otherwise the
                // original content, over a black image.
                if (!sceneBean.getContent_new().equals("")) {
                    videoHolder.textView.setText(sceneBean.getContent_new());
                } else {
                    videoHolder.textView.setText(sceneBean.getContent());
                }

                Glide.with(context).load(R.color.black).into(videoHolder.imageView);
                break;
        }

        // The non-selected branch explicitly disables the layout, because a recycled holder may
        // still be enabled from a selected row.
        if (position == selectItem) {
            videoHolder.relativeLayout.setEnabled(true);
        } else {
            videoHolder.relativeLayout.setEnabled(false);
        }
        videoHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is redrawn first so it loses its enabled state, then the new one
                // gains it. For example, tapping row 3 while row 0 is selected rebinds rows 0 and
                // 3.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                // The listener is called without a null check, so setOnItemClickListener must run
                // before the first tap.
                onItemClickListener.onItemClick(v, position);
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
