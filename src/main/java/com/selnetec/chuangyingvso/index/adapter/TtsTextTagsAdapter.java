/*
 * Binds tag chips: each row shows the item's tags text, with a gradient background when the bean
 * reports it is selected and a flat one otherwise.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TtsTextTagsItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TtsTextTagsAdapter extends BaseQuickAdapter<TtsTextTagsItemBean, BaseViewHolder> {
    public TtsTextTagsAdapter(int layoutResId, @Nullable List<TtsTextTagsItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, TtsTextTagsItemBean item) {
        TextView tv = helper.getView(R.id.tv_title);
        tv.setText(item.getTags());
        // Selection is read from the bean on each bind, so callers change isSelect and then notify
        // the adapter for the background to update.
        if (item.isSelect()){
            tv.setBackground(getContext().getResources().getDrawable(R.drawable.shape_75b1ff_to_636aff_6));

        }else {
            tv.setBackground(getContext().getResources().getDrawable(R.drawable.shape_494b5b_6));
        }
    }
}
