/*
 * Shows a list of screenshot image URIs where the last entry is drawn as an "add" tile instead of
 * an image. Every cell's image is sized to one square whose side is computed once in the
 * constructor. Taps on a cell and on its delete badge go to an OnGalleryItenClickListener with the
 * position. A long press sets showDelete and rebinds every cell.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.weight.OnGalleryItenClickListener;
import com.cykjlibrary.util.DensityUtil;

import java.util.List;

public class ScreenShotAdapter extends RecyclerView.Adapter {

    /**
     * The last element is never parsed or loaded; its slot always shows the add tile, so the list
     * holds one more entry than there are images.
     */
    private List<String> list;
    private Context context;
    private LayoutInflater inflater;
    private int width;
    private int height;
    private OnGalleryItenClickListener onItemClickListener;
    /**
     * Starts true, and its only other assignment also sets true, so delete badges show on every
     * cell except the last.
     */
    private boolean showDelete = true;
    public ScreenShotAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Side length: take the value from getDisplayMetrics, subtract 20, subtract 30dp in
        // pixels, divide by 4 and floor. For example, 1080 at density 3 gives 1080 - 20 = 1060,
        // then 1060 - 90 = 970, then 970 / 4 = 242.5, which floors to 242 for both width and
        // height.
        double sWidth = PhoneInfoUtils.getDisplayMetrics(context);
        double nWidth = sWidth - 20;
        double nheight = nWidth - DensityUtil.dp2px(context,30);
        double nW = nheight / 4.0f;
        double nH = nheight / 4.0f;
        width = (int) Math.floor(nW);
        height = (int) Math.floor(nH);
    }


    public void setOnItemClickListener(OnGalleryItenClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item XML's root layout_ attributes are not applied; the image size
        // is set in bind instead.
        View view = inflater.inflate(R.layout.item_gallery_recyclerview, null);
        ScreenViewHolderAdapter viewAddGalleryAdapter = new ScreenViewHolderAdapter(view);
        return viewAddGalleryAdapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScreenViewHolderAdapter viewHolderAdapter = (ScreenViewHolderAdapter) holder;
        // Every cell's image, the add tile included, gets the same width and height from the
        // constructor.
        viewHolderAdapter.imageView.getLayoutParams().height = height;
        viewHolderAdapter.imageView.getLayoutParams().width = width;

        viewHolderAdapter.imageView_delete.setImageResource(R.mipmap.sticker_delete);

        // The last position is the add tile: no delete badge, a fixed add icon, centred without
        // cropping.
        if (position == list.size() - 1) {
            viewHolderAdapter.imageView_delete.setVisibility(View.GONE);
            viewHolderAdapter.imageView.setImageResource(R.mipmap.screen_shot_add);
            viewHolderAdapter.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            if (showDelete) {
                viewHolderAdapter.imageView_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolderAdapter.imageView_delete.setVisibility(View.GONE);
            }
            viewHolderAdapter.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Other entries are parsed as URIs and loaded straight into the ImageView, cropped to
            // fill the square.
            viewHolderAdapter.imageView.setImageURI(Uri.parse(list.get(position)));
        }

        viewHolderAdapter.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither click handler checks for null, so a listener must be set before cells
                // can be tapped; the position given is the one captured at this bind.
                onItemClickListener.onItemClickListener(view, position);
            }
        });

        viewHolderAdapter.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // notifyDataSetChanged rebinds every cell so the badge state is reapplied.
                // Returning true consumes the long press.
                showDelete = true;
                notifyDataSetChanged();
                return true;
            }
        });

        viewHolderAdapter.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemDeleteClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ScreenViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout relativeLayout;
        ImageView imageView_delete;

        public ScreenViewHolderAdapter(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_gallery);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_gallery);
            imageView_delete = (ImageView) itemView.findViewById(R.id.imageView_delete);
        }
    }
}
