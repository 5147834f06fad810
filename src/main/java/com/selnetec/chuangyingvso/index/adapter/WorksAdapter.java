/*
 * Shows video works as cover thumbnails with a render-state overlay. The constructor sets up
 * shared Glide options, one rotating Animation, and two cover sizes derived from half the screen
 * width. convert sizes each cover by screen type and loads the thumbnail. It then uses the item's
 * status and draft flag to pick the finished tag, the failed text, the draft text, or the loading
 * spinner with progress.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xutils.common.util.DensityUtil;

public class WorksAdapter extends BaseQuickAdapter<TemplateDetailBean.ListBean.TemplateListBean, BaseViewHolder> {
    private Context context;
    private RequestOptions options;
    /**
     * A single Animation instance is shared by the loading image of every row.
     */
    private Animation rotateAnimation;
    private int width;
    private int width_img;
    private int height_img;
    private int height_img_accross;

    public WorksAdapter (Context context, int layoutResId, @Nullable List<TemplateDetailBean.ListBean.TemplateListBean> data ){
        super(layoutResId,data);
        this.context = context;

        // Corners are rounded with a 10 px radius, and the default cover shows both while loading
        // and when the load fails.
        options = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.template_default_cover)
                .error(R.mipmap.template_default_cover);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_render);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The 1000 ms duration is set in code after the animation resource has been loaded.
        rotateAnimation.setDuration(1000);

        width = PhoneInfoUtils.getDisplayMetrics(context);
        // Each cover is half the screen width less 15 dp. On a 1080 px screen at density 3 that is
        // 540 - 45 = 495 px, giving a portrait height of floor(880) = 880 and a landscape height
        // of floor(278.4) = 278.
        width_img = (int) Math.floor(width/2f)-DensityUtil.dip2px(15);

        height_img = (int) Math.floor(width_img*16f/9f);

        height_img_accross = (int) Math.floor(width_img*9f/16f);
    }
    @Override
    protected void convert(@NotNull final BaseViewHolder helper, TemplateDetailBean.ListBean.TemplateListBean item) {
        ImageView templateCover = helper.getView(R.id.works_template_cover);//作品封面
        ImageView businessTag = helper.getView(R.id.sy_template_status_img);//试用文字
        RelativeLayout coverLayout = helper.getView(R.id.works_template_cover_rela);//作品列表布局
        ImageView loadingImg = helper.getView(R.id.imageView_progress_flush);//渲染loading
        TextView worksName = helper.getView(R.id.works_template_name);//作品标题
        TextView videoTime = helper.getView(R.id.works_video_time);//视频时长
        TextView progressText = helper.getView(R.id.textView_flush);//渲染进度
        TextView draftTag = helper.getView(R.id.draft_status);//草稿
        TextView makeoverTag = helper.getView(R.id.makeover_status);//已完成

        ViewGroup.LayoutParams param = coverLayout.getLayoutParams();
        // Screen type 1 uses the tall 9:16 size; every other type, square included, uses the wide
        // 16:9 height.
        if (item.getScreen_type() == 1){//竖屏
            param.height = height_img;
            param.width = width_img;
        }else {
            param.width = width_img;
            param.height = height_img_accross;
        }

        Glide.with(context)
                .load(item.getThumb())
                .apply(options)
                .into(templateCover);//作品封面

        worksName.setText(item.getTitle());//模板名字
        draftTag.setVisibility(item.getIs_draft() == 1?View.VISIBLE:View.GONE);//草稿
        businessTag.setVisibility(item.getIs_business_auth() == 1?View.VISIBLE:View.GONE); //试用标识
        //获取当前模板状态 渲染状态视图
        if (item.getStatus() == 5){//已完成
            loadingImg.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            makeoverTag.setVisibility(View.VISIBLE);
        }else if (item.getStatus() == 6){//失败
            loadingImg.setVisibility(View.GONE);
            // The failed state reuses the draft tag for its text and shows it whatever the draft
            // flag.
            draftTag.setText("渲染失败");
            draftTag.setVisibility(View.VISIBLE);
            makeoverTag.setVisibility(View.GONE);
        }else {
            makeoverTag.setVisibility(View.GONE);
            if (item.getIs_draft() == 1 && item.getStatus() < 4){//草稿
                loadingImg.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                draftTag.setText("草稿");
            }else {//待渲染
                loadingImg.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }
        }
        // The animation starts whichever branch ran above, including when the loading image is
        // gone.
        loadingImg.startAnimation(rotateAnimation);
        // A null render progress leaves the text from the view's previous bind.
        if (item.getRender_progress() != null) progressText.setText(item.getRender_progress());
    }
}
