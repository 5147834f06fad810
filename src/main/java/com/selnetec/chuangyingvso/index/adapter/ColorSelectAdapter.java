/*
 * Feeds a fixed palette of 54 hex colours to a RecyclerView as circle swatches, using one of two
 * item layouts chosen by flag. Tapping a swatch clears the highlight on the swatch tapped before,
 * highlights the tapped one and reports its position to the listener given in the constructor. The
 * adapter keeps that last tapped view in a field, so only one swatch is highlighted after each
 * tap.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;
import com.smart.colorview.normal.CircleColorView;

public class ColorSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * View highlighted by the most recent tap; null until the first tap.
     */
    private CircleColorView circleColorView_previous;
    private int flag;//区分海报制作还是文字编辑处的item  0为海报  1为文字编辑
    private String tag;
    /**
     * Every entry must be a string that Color.parseColor accepts. getItemCount returns this
     * length, so adding an entry adds a swatch.
     */
    private String[] colors = new String[]{"#000000", "#BA4B4B", "#A6441E", "#B59900", "#43A937", "#008499", "#016CB4", "#35218D", "#7B2762",
            "#2C3136", "#DA5A5A", "#CF673E", "#D5B603", "#5ABC4E", "#069FB9", "#0B82D1", "#543DBA", "#96297D",
            "#616A73", "#E66D80", "#DB7E5A", "#E1C62E", "#72CB68", "#35B8D1", "#3593D1", "#6956BE", "#AE5199",
            "#9B9FA8", "#F68E9E", "#EBB768", "#E6D25F", "#86D77D", "#5AD2DB", "#5AA7DB", "#7969C2", "#BB69A9",
            "#CDD0D6", "#FAC1CA", "#F6C57B", "#E6E284", "#A9F0A2", "#8BE0EA", "#8BC3EA", "#ADA3DE", "#D68EC6",
            "#FFFFFF", "#FBDAE0", "#FFD89E", "#F7F39C", "#CAFDC5", "#B3FCFB", "#B3DEFC", "#C5BBF4", "#ECADDE"};

    public ColorSelectAdapter(Context context, OnItemClickListener onItemClickListener, int flag) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Any flag value other than 0 gets the text-edit layout.
        if (flag == 0) {
            view = layoutInflater.inflate(R.layout.item_color_select_poster, viewGroup, false);
        } else {
            view = layoutInflater.inflate(R.layout.item_color_select_textedit, viewGroup, false);
        }
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final ColorViewHolder holder = (ColorViewHolder) viewHolder;
        holder.simpleDraweeView.setCircleColor(Color.parseColor(colors[i]));
        // The colour string is stored as the view tag so the click handler can compare it with the
        // tapped colour.
        holder.simpleDraweeView.setTag(colors[i]);
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = colors[i];
                // The previously tapped swatch is cleared first, so that at most one highlight
                // remains.
                if (circleColorView_previous != null) {
                    circleColorView_previous.setCircleSelected(false);
                }
                // The view's tag was set to colors[i] at bind time, and tag has just been set to
                // the same string.
                if (holder.simpleDraweeView.getTag().equals(tag)) {
                    holder.simpleDraweeView.setCircleSelected(true);
                } else {
                    holder.simpleDraweeView.setCircleSelected(false);
                }
                // The listener comes from the constructor and is called without a null check.
                onItemClickListener.onItemClick(v, i);
                circleColorView_previous = holder.simpleDraweeView;
            }
        });

    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every swatch its own view type, so RecyclerView never
        // reuses one position's holder for another position. onCreateViewHolder ignores this
        // value.
        return position;
    }


    class ColorViewHolder extends RecyclerView.ViewHolder {
        CircleColorView simpleDraweeView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (CircleColorView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }

}
