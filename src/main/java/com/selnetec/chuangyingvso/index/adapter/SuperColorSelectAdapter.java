/*
 * Shows a fixed palette of hex colours as circular swatches and marks the last tapped one as
 * selected. flag picks one of two item layouts when views are created. A tap stores the colour
 * string, deselects the previously tapped swatch view, selects this one and reports the position
 * to the listener given in the constructor.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;
import com.smart.colorview.normal.CircleColorView;

public class SuperColorSelectAdapter extends RecyclerView.Adapter {


    /**
     * Item count and order come straight from this array. Each entry must be a #RRGGBB string that
     * Color.parseColor accepts, and the bound position indexes into it.
     */
    private String colors[] = {


            "#FFFFFF", "#BA4B4B", "#A6441E", "#B59900", "#43A937", "#000000","#008499",
            "#016CB4", "#35218D", "#7B2762",
            "#2C3136", "#DA5A5A", "#CF673E", "#D5B603", "#5ABC4E", "#069FB9",
            "#0B82D1", "#543DBA", "#96297D",
            "#616A73", "#E66D80", "#DB7E5A", "#E1C62E", "#72CB68", "#35B8D1",
            "#3593D1", "#6956BE", "#AE5199",
            "#9B9FA8", "#F68E9E", "#EBB768", "#E6D25F", "#86D77D", "#5AD2DB",
            "#5AA7DB", "#7969C2", "#BB69A9",
            "#CDD0D6", "#FAC1CA", "#F6C57B", "#E6E284", "#A9F0A2", "#8BE0EA",
            "#8BC3EA", "#ADA3DE", "#D68EC6",
            "#FBDAE0", "#FFD89E", "#F7F39C", "#CAFDC5", "#B3FCFB", "#B3DEFC",
            "#C5BBF4", "#ECADDE"
    };
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * Hex string of the most recently tapped colour.
     */
    private String tag;
    /**
     * The swatch view tapped last, kept so the next tap can clear its selection ring.
     */
    private CircleColorView circleColorView_previous;
    /**
     * 0 picks the poster layout; any other value picks the text edit layout.
     */
    private int flag;

    public SuperColorSelectAdapter(Context context, OnItemClickListener onItemClickListener, int flag) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (flag == 0) {
            view = layoutInflater.inflate(R.layout.item_color_select_poster, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.item_color_select_textedit, parent, false);
        }


        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // The hex string is also stored as the view's tag, which the click handler compares with
        // tag.
        colorViewHolder.simpleDraweeView.setCircleColor(Color.parseColor(colors[position]));
        colorViewHolder.simpleDraweeView.setTag(colors[position]);
        colorViewHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag = colors[position];
                if (circleColorView_previous != null) {
                    circleColorView_previous.setCircleSelected(false);
                }
                // Both sides come from colors[position] for the same captured position, so the
                // tapped view ends up selected.
                if (colorViewHolder.simpleDraweeView.getTag().equals(tag)) {
                    colorViewHolder.simpleDraweeView.setCircleSelected(true);
                } else {
                    colorViewHolder.simpleDraweeView.setCircleSelected(false);
                }
                // Called without a null check, so the constructor must receive a listener.
                onItemClickListener.onItemClick(view, position);
                circleColorView_previous = colorViewHolder.simpleDraweeView;
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        CircleColorView simpleDraweeView;
        public ColorViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (CircleColorView) itemView.findViewById(R.id.simpleDraweeView);

        }


    }

    /**
     * Using the position as the view type gives every item its own type, so RecyclerView never
     * reuses one position's holder for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
