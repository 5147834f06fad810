/*
 * Binds each TtsTextItemBean by putting its title into the row's tv_title view and touches nothing
 * else in the row.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TtsTextItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TtsTextAdapter extends BaseQuickAdapter<TtsTextItemBean, BaseViewHolder> {
    public TtsTextAdapter(int layoutResId, @Nullable List<TtsTextItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, TtsTextItemBean item) {
        // The layout passed to the constructor must contain a TextView with id tv_title.
        TextView tv = helper.getView(R.id.tv_title);
        tv.setText(item.getTitle());
    }
}
