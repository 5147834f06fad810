/*
 * Binds each image URL to the row's template_cover view with Glide, showing ver_template_bg until
 * the image loads.
 */
package com.selnetec.chuangyingvso.ai.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;

import java.util.List;

/**
 * AI 幻字模板的效果图轮播。
 */
public class AiPhantomCharacterDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public AiPhantomCharacterDetailsAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // Glide.with(context) ties each load to that context's lifecycle, so requests stop when
        // the screen that owns it is destroyed.
        Glide.with(context).load(item).placeholder(R.mipmap.ver_template_bg).into(helper.<ImageView>getView(R.id.template_cover));
    }
}
