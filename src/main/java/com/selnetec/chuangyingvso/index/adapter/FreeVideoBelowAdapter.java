/*
 * RecyclerView adapter for the scene tabs of a free-form video work, one tab per work in the list.
 * Each tab is labelled by position, and the tab at selectItem is drawn as selected, with its
 * cursor image visible and larger bold white text. A tap moves selectItem, redraws the old and new
 * tabs, and then calls the listener. setSelectItem only stores the index, so a caller using it
 * must notify the adapter itself.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.util.List;

public class FreeVideoBelowAdapter extends RecyclerView.Adapter {
    private List<CreateVideoFreeBean.WorklistBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;

    /**
     * Starts at 0, so the opening tab is selected before any tap.
     */
    private int selectItem = 0;

    public FreeVideoBelowAdapter(List<CreateVideoFreeBean.WorklistBean> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_free_below_scene, parent, false);
        viewHolder viewHolder = new viewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder holder1 = (viewHolder) holder;
        // Position 0 is checked first, so a single-item list shows only "片头". Middle tabs are
        // numbered by position; with 5 items the labels are 片头, 场景1, 场景2, 场景3, 片尾.
        if (position == 0) {
            holder1.textView.setText("片头");
        } else if (position == list.size() - 1) {
            holder1.textView.setText("片尾");
        } else {
            holder1.textView.setText("场景" + position);
        }

        // Both branches set visibility, colour, size and typeface, because a recycled holder keeps
        // the previous tab's styling.
        if (position == selectItem) {
            holder1.imageView.setVisibility(View.VISIBLE);
            holder1.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder1.textView.setTextSize(15);
            holder1.textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder1.imageView.setVisibility(View.GONE);
            holder1.textView.setTextColor(context.getResources().getColor(R.color.colco_999999));
            holder1.textView.setTextSize(13);
            holder1.textView.setTypeface(Typeface.DEFAULT);
        }

        holder1.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the previously selected tab and then the new one. Tapping tab 2 while
                // tab 0 is selected redraws tabs 0 and 2.
                notifyItemChanged(selectItem);
                selectItem = position;
                notifyItemChanged(selectItem);
                onItemClickListener.onItemClick(v, position);
            }
        });


    }

    /**
     * Stores the index without calling any notify method.
     */
    public void setSelectItem(int position) {
        selectItem = position;
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class viewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cursor_img);
            textView = itemView.findViewById(R.id.imageView_below_scene);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
