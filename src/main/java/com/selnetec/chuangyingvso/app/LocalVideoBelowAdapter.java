/*
 * Adapter that labels each scene by its number and highlights one selected position. selectItem
 * starts at 0. A label tap redraws the old and new rows, updates selectItem and then reports the
 * tap to the OnItemClickListener.
 */
package com.selnetec.chuangyingvso.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.LocalVideoEditBean;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.util.List;

/**
 * Scene tabs under the local template editor; twin of CreateVideoBelowAdapter. A tap reports the
 * label view (id imageView_below_scene) and the position.
 */
public class LocalVideoBelowAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<LocalVideoEditBean.WorklistBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row; it changes only on a tap, not when the list changes.
     */
    private int selectItem = 0;

    public LocalVideoBelowAdapter(List<LocalVideoEditBean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = layoutInflater.inflate(R.layout.adapter_below_scene, group, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        viewHolder holder = (viewHolder) viewHolder;
        // Labels count from 1, so position 0 reads as scene 1.
        holder.textView.setText("场景" + (i + 1));
        // Both branches set visibility, color, size and typeface, because a recycled holder keeps
        // the previous row's styling.
        if (i == selectItem) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.textView.setTextSize(15f);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setTextColor(context.getResources().getColor(R.color.colco_999999));
            holder.textView.setTextSize(13f);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the old row before selectItem changes and then the new one, so only
                // those two rows rebind.
                notifyItemChanged(selectItem);
                selectItem = i;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list passed in, each time it is asked for.
        return list.size();
    }

    /**
     * Holds the cursor image, shown only on the selected row, and the label text.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public viewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cursor_img);
            textView = itemView.findViewById(R.id.imageView_below_scene);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
