/*
 * Lists filter effects with circular thumbnails and names. Tapping a row hands the FilterEffect
 * stored as that row's tag to the click listener. update stores the chosen index and rebinds every
 * row. Each bind writes the index and the selected flag back into its effect, so the effects
 * reflect the last binding. A selection mark appears only when the chosen index is greater than
 * pos.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.FilterEffect;
import com.selnetec.chuangyingvso.index.util.GlideUtils;
import com.selnetec.chuangyingvso.index.weight.GlideCircleTransform;

import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {
    private List<FilterEffect> filterEffects;
    /**
     * Chosen filter index. It is 0 until update is called, and with pos at 1 or more that shows no
     * mark.
     */
    private int selected;
    private Context context;
    private onClickListener clickListener;
    /**
     * Indexes up to and including pos never show the mark. With the default pos of 1, update(1)
     * marks nothing and update(3) marks row 3.
     */
    private int pos;
    public FiltersAdapter(List<FilterEffect> list, Context context){
        this.filterEffects = list;
        this.context = context;
        this.pos = 1;
    }
    public FiltersAdapter(List<FilterEffect> list, Context context,int pos){
        this.filterEffects = list;
        this.context = context;
        this.pos = pos;
    }

    public void setClickListener(onClickListener onClickListener){
        this.clickListener = onClickListener;
    }

    //供外部调用进行滤镜选择下标的改变，从而刷新滤镜里选中效果图标
    public void update(int selected){
        // notifyDataSetChanged is needed so that both the previously marked row and the newly
        // marked row rebind.
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_item,parent,false);
        final ViewHolder vi = new ViewHolder(view);
        // The listener is attached once per created view and reads the tag, not a captured
        // position, so a recycled view reports the effect it was bound to last. setClickListener
        // must be called before any tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterEffect filterEffect = (FilterEffect) v.getTag();
                clickListener.getFilter(filterEffect);
            }
        });
        return vi;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterEffect effect = filterEffects.get(position);
        // Binding changes the effect itself, recording its current list position.
        effect.setIndex(position);
        holder.filterName.setText(effect.getTitle());
        holder.itemView.setTag(effect);
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new GlideCircleTransform(context));
        GlideUtils.loadOptionThumb(context,effect.getFilterImg() ,holder.filterImg ,bitmapTransform );

        // Both conditions must hold. For example, with pos 1 and selected 3, only position 3 is
        // marked and gets selected set to true.
        if (selected>pos&&selected == position) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            effect.setSelected(true);
        }else {
            holder.selectedImg.setVisibility(View.GONE);
            effect.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of failing.
        return filterEffects!=null? filterEffects.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView filterImg;
        private TextView filterName;
        private ImageView selectedImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            filterImg = itemView.findViewById(R.id.item_filter_img);
            filterName = itemView.findViewById(R.id.item_filter_name_text);
            selectedImg = itemView.findViewById(R.id.item_filter_img_selected_img);
        }
    }
    /**
     * Callback that receives the tapped effect, including the index and selected flag from its
     * last binding.
     */
    public interface onClickListener{
        void getFilter(FilterEffect filterEffect);
    }
}
