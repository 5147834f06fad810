/*
 * Binds templates to grid cells with a rounded cover and a title. The cover container's width is
 * computed once in the constructor, and its height is scaled from the template's own thumb size,
 * so each cover keeps its aspect ratio.
 */
package com.selnetec.chuangyingvso.ai.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;

import java.util.List;

/**
 * AI 模板两列列表，封面宽为半屏，高按模板的 thumb_width/thumb_height 比例计算。
 */
public class AiTemplateContentAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {
    private Context context;
    private RequestOptions options;
    private int width_img;

    public AiTemplateContentAdapter(Context context, int layoutResId, @Nullable List<TemplateBean> data) {
        super(layoutResId, data);
        this.context = context;
        // Built once and shared by all rows: 20 px corners, with the same image shown while
        // loading and on error.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.mipmap.ver_template_bg).error(R.mipmap.ver_template_bg);
        // Half of PhoneInfoUtils.getDisplayMetrics, rounded down; for example, 1080 gives 540.
        width_img = (int) Math.floor(PhoneInfoUtils.getDisplayMetrics(context) / 2.0f);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TemplateBean item) {
        ImageView cover = helper.getView(R.id.template_cover);
        ViewGroup.LayoutParams params = helper.getView(R.id.template_cover_layout).getLayoutParams();
        // 没有尺寸的模板保持布局里的默认高度
        if (item.getThumb_width() > 0 && item.getThumb_height() > 0) {
            params.width = width_img;
            // For example, a width of 540 and a 720×1280 thumb give 540 * 1280 / 720 = 960 px
            // high.
            params.height = (int) (width_img * item.getThumb_height() / item.getThumb_width());
        }
        Glide.with(context).load(item.getThumb()).apply(options).into(cover);
        helper.setText(R.id.template_name, item.getTitle());
    }
}
