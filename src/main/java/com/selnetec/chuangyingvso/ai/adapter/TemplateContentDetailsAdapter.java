/*
 * Binds each image URL in the list to the row's template_cover with Glide. ComicEditActivity uses
 * it for sample images and WorksDetailsActivity for finished images.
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
 * AI 写真模板的效果图（图片地址列表）。
 */
public class TemplateContentDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public TemplateContentDetailsAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView cover = helper.getView(R.id.template_cover);
        // The placeholder shows until the URL loads; no separate error image is set.
        Glide.with(context).load(item).placeholder(R.mipmap.ver_template_bg).into(cover);
    }
}
