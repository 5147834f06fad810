/*
 * Lays out template cards at half the base width, with a tall or short cover chosen by the item's
 * h_size. Sizes and Glide options are computed once in the constructor and reused by every bind.
 * On bind, the cover loads the GIF thumbnail when one is present, otherwise the still thumbnail,
 * with a placeholder matching the card shape, and the cover layout is resized to that shape.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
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
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuperTemplateNewContentAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {


    private Context context;
    /**
     * Request options for tall cards; horOptions is the counterpart for short cards.
     */
    private RequestOptions options;
    private RequestOptions horOptions;
    private int width,width_img,height_img_accross,height_img;



    public SuperTemplateNewContentAdapter(Context context, int layoutResId, @Nullable List<TemplateBean> data) {
        super(layoutResId, data);
        this.context = context;
        //图片边框圆角
        RoundedCorners roundedCorners=new RoundedCorners(20);
        // One RoundedCorners of 20 pixels backs both option sets, so only the placeholder and
        // error images differ.
        horOptions = RequestOptions.bitmapTransform(roundedCorners).placeholder(R.mipmap.hor_template_bg).error(R.mipmap.hor_template_bg);
        options = RequestOptions.bitmapTransform(roundedCorners).placeholder(R.mipmap.ver_template_bg).error(R.mipmap.ver_template_bg);

        width = PhoneInfoUtils.getDisplayMetrics(context);
        // With width 1080: width_img = 540, height_img = floor(540*17/11) = 834, and
        // height_img_accross = floor(540*9/18) = 270.
        width_img=(int) Math.floor(width/2.0f);
        height_img= (int) Math.floor(width_img*17.0f/11.0f);
        height_img_accross= (int) Math.floor(width_img*9.0f/18.0f);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, TemplateBean item) {
        ImageView templatePic = helper.getView(R.id.template_cover);
        RelativeLayout relativeLayout=helper.getView(R.id.template_cover_layout);
        TextView templateName=helper.getView(R.id.template_name);
        // Only an h_size of exactly 1280 takes the tall branch; every other value, including 0, is
        // treated as a short card.
        if (item.getH_size()==1280){
            if (StringUtils.isNotEmpty(item.getGif_thumb())) {
                Glide.with(context).load(item.getGif_thumb()).apply(options).into(templatePic);
            } else {
                Glide.with(context).load(item.getThumb()).apply(options).into(templatePic);
            }
        }else {
            if (StringUtils.isNotEmpty(item.getGif_thumb())) {
                Glide.with(context).load(item.getGif_thumb()).apply(horOptions).into(templatePic);
            } else {
                Glide.with(context).load(item.getThumb()).apply(horOptions).into(templatePic);
            }
        }

        templateName.setText(item.getTitle());

        // Width is the same for both shapes; only the height follows h_size.
        ViewGroup.LayoutParams params=relativeLayout.getLayoutParams();
        if (item.getH_size()==1280){
            params.width=width_img;
            params.height=height_img;
        }else {
            params.width=width_img;
            params.height=height_img_accross;
        }

    }
}
