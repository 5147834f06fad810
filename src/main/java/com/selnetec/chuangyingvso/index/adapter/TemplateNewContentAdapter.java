/*
 * Binds template detail items into half-width cards, taking the card shape from screen_type: 1
 * gives a tall cover with the vertical placeholder, and anything else a short cover with the
 * horizontal one. Each bind loads the small thumbnail with rounded corners, sets the title and
 * formatted duration, resizes the cover layout, and shows the second tag only when
 * is_business_auth is 1. Options and sizes are built once in the constructor and shared by all
 * binds.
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

public class TemplateNewContentAdapter extends BaseQuickAdapter<TemplateDetailBean.ListBean.TemplateListBean, BaseViewHolder> {


    private Context context;
    private RequestOptions options;
    private RequestOptions horOptions;
    private int width,width_img,height_img_accross,height_img;



    public TemplateNewContentAdapter(Context context, int layoutResId, @Nullable List<TemplateDetailBean.ListBean.TemplateListBean> data) {
        super(layoutResId, data);
        this.context = context;
        //图片边框圆角
        RoundedCorners roundedCorners=new RoundedCorners(20);
        // Both option sets share one 20-pixel RoundedCorners, so they differ only in their
        // placeholder and error images.
        horOptions = RequestOptions.bitmapTransform(roundedCorners).placeholder(R.mipmap.hor_template_bg).error(R.mipmap.hor_template_bg);
        options = RequestOptions.bitmapTransform(roundedCorners).placeholder(R.mipmap.ver_template_bg).error(R.mipmap.ver_template_bg);

        width = PhoneInfoUtils.getDisplayMetrics(context);
        // With width 1080: width_img = 540, tall height = floor(540*17/11) = 834, short height =
        // floor(540*9/18) = 270.
        width_img=(int) Math.floor(width/2.0f);
        height_img= (int) Math.floor(width_img*17.0f/11.0f);
        height_img_accross= (int) Math.floor(width_img*9.0f/18.0f);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, TemplateDetailBean.ListBean.TemplateListBean item) {
        ImageView templatePic = helper.getView(R.id.template_cover);
        ImageView templateTag = helper.getView(R.id.template_status_img);
        ImageView syTagImg = helper.getView(R.id.sy_template_status_img);
        RelativeLayout relativeLayout=helper.getView(R.id.template_cover_layout);
        TextView templateName=helper.getView(R.id.template_name);
        TextView videoTime=helper.getView(R.id.video_time);
        // The placeholder choice and the size choice below use the same test, so a card and its
        // placeholder always share a shape.
        if (item.getScreen_type()==1){
            Glide.with(context).load(item.getThumb_small()).apply(options).into(templatePic);
        }else {
            Glide.with(context).load(item.getThumb_small()).apply(horOptions).into(templatePic);
        }
        templateName.setText(item.getTitle());
        videoTime.setText(DateUtils.secondTFormat(item.getDuration()));

        ViewGroup.LayoutParams params=relativeLayout.getLayoutParams();

        if (item.getScreen_type()==1){
            params.width=width_img;
            params.height=height_img;
        }else {
            params.width=width_img;
            params.height=height_img_accross;
        }

        // GONE in the else branch clears a tag left visible by a recycled card.
        if (item.getIs_business_auth()==1){
            syTagImg.setVisibility(View.VISIBLE);
        }else {
            syTagImg.setVisibility(View.GONE);
        }

    }
}
