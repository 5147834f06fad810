/*
 * Binds a user's AI works to list rows with a cover, a title, a progress label and a tv_render
 * button. The cover falls back to the first finished image, and the label text depends on status.
 * The button appears only for status 6, the same status that shows the failure label.
 */
package com.selnetec.chuangyingvso.ai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;
import com.selnetec.chuangyingvso.index.util.StringUtils;

import java.util.List;

/**
 * AI 作品列表：封面、标题、渲染进度（4 渲染中，6 失败），失败的作品显示 tv_render 重新制作。
 */
public class MouldWorksAdapter extends BaseQuickAdapter<AiWorkTempleBean.WorkTempleItemBean, BaseViewHolder> {
    private Context context;
    private RequestOptions options;

    public MouldWorksAdapter(Context context, int layoutResId, @Nullable List<AiWorkTempleBean.WorkTempleItemBean> data) {
        super(layoutResId, data);
        this.context = context;
        // 10 px corners; the default cover shows while loading and when the load fails.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.template_default_cover).error(R.mipmap.template_default_cover);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AiWorkTempleBean.WorkTempleItemBean item) {
        String cover = item.getThumb();
        // 没有封面时图片作品用第一张成品图
        if (StringUtils.isEmpty(cover) && item.getTemplate_type() != 5 && item.getDownload_url() != null && item.getDownload_url().size() > 0) {
            cover = item.getDownload_url().get(0);
        }
        Glide.with(context).load(cover).apply(options).into(helper.<ImageView>getView(R.id.works_template_cover));
        helper.setText(R.id.works_template_name, item.getTitle());

        TextView progress = helper.getView(R.id.tv_progress);
        if (item.getStatus() == 4) {
            progress.setVisibility(View.VISIBLE);
            // A non-empty progressString is shown as it is; otherwise a fixed rendering label is
            // used.
            progress.setText(StringUtils.isNotEmpty(item.getProgressString()) ? item.getProgressString() : "渲染中");
        } else if (item.getStatus() == 6) {
            progress.setVisibility(View.VISIBLE);
            progress.setText("渲染失败");
        } else {
            // Any other status hides the label, so a recycled row does not keep an earlier row's
            // text.
            progress.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row never keeps a button from a failed work.
        helper.getView(R.id.tv_render).setVisibility(item.getStatus() == 6 ? View.VISIBLE : View.GONE);
    }

    /**
     * The works lists hand back the list this adapter already holds, which the library's
     * setNewData skips; the change is shown all the same.
     */
    @Override
    public void setNewData(@Nullable List<AiWorkTempleBean.WorkTempleItemBean> data) {
        super.setNewData(data);
        notifyDataSetChanged();
    }
}
