/*
 * Binds template detail items into cards sized for a two-column grid, with a margin taken off each
 * half-width. Each bind loads the small thumbnail with rounded corners, fills the title and
 * duration text, and sizes the cover by screen type. It also sets two overlay tags: a type tag
 * whose image and visibility depend on template_type, and a second tag shown only when
 * is_business_auth is 1.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xutils.common.util.DensityUtil;

public class TemplateContentAdapter extends BaseQuickAdapter<TemplateDetailBean.ListBean.TemplateListBean, BaseViewHolder> {


    private Context context;
    private RequestOptions options;
    /**
     * Computed once in the constructor, so every bind reuses the same sizes.
     */
    private int width,width_img,height_img_accross,height_img;



    public TemplateContentAdapter(Context context, int layoutResId, @Nullable List<TemplateDetailBean.ListBean.TemplateListBean> data) {
        super(layoutResId, data);
        this.context = context;
        //图片边框圆角
        options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.mipmap.template_default_cover).error(R.mipmap.template_default_cover);
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // With width 1080 and dip2px(15) returning 45: width_img = 540 - 45 = 495, height_img =
        // floor(495*16/9) = 880, and height_img_accross = floor(495*9/16) = 278.
        width_img=(int) Math.floor(width/2.0f)- DensityUtil.dip2px(15);
        height_img= (int) Math.floor(width_img*16.0f/9.0f);
        height_img_accross= (int) Math.floor(width_img*9.0f/16.0f);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, TemplateDetailBean.ListBean.TemplateListBean item) {
        ImageView templatePic = helper.getView(R.id.template_cover);
        ImageView templateTag = helper.getView(R.id.template_status_img);
        ImageView syTagImg = helper.getView(R.id.sy_template_status_img);
        RelativeLayout relativeLayout=helper.getView(R.id.template_cover_layout);
        TextView templateName=helper.getView(R.id.template_name);
        TextView videoTime=helper.getView(R.id.video_time);
        Glide.with(context).load(item.getThumb_small()).apply(options).into(templatePic);
        templateName.setText(item.getTitle());
        videoTime.setText(DateUtils.secondTFormat(item.getDuration()));

        ViewGroup.LayoutParams params=relativeLayout.getLayoutParams();

        //ScreenType 1:竖屏，其他为横屏
        if (item.getScreen_type()==1){
            params.width=width_img;
            params.height=height_img;
        }else {
            params.width=width_img;
            params.height=height_img_accross;
        }

        // Visibility and image are decided separately: a type-10 item is hidden but still gets an
        // image, and type 2 gets the ae tag while every other type, including 10, gets the local
        // tag.
        if (item.getTemplate_type()==10){
            //类型为10时不显示标签
            templateTag.setVisibility(View.GONE);
        }else {
            templateTag.setVisibility(View.VISIBLE);
        }
        if (item.getTemplate_type()==2){
            templateTag.setImageResource(R.mipmap.ae_template_tag);
        }else{
            templateTag.setImageResource(R.mipmap.local_template_tag);
        }
        // Only a value of exactly 1 shows this tag; both branches are needed since recycled cards
        // keep their last visibility.
        if (item.getIs_business_auth()==1){
            syTagImg.setVisibility(View.VISIBLE);
        }else {
            syTagImg.setVisibility(View.GONE);
        }
    }
}
