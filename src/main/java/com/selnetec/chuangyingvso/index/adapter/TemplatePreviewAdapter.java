/*
 * Binds template rows that each autoplay a preview video in a player sized to the video's
 * orientation. The constructor reads the screen size once and derives ratio_screen. convert calls
 * setPargrams with the item's screen type, fills the collect icon, trial tag, price or free label,
 * resource summary, duration and resolution, and then starts the video. Because the screen figures
 * are cached at construction, a later size change needs a new adapter.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.weight.CustomJiaoZiView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplatePreviewAdapter extends BaseQuickAdapter<TemplateDetailBean.ListBean.TemplateListBean, BaseViewHolder> {

    private Context context;
    private float screenWidth;
    private float screenHeight;
    private float ratio_screen;//分辨率 传入适配 横屏 竖屏问题

    public TemplatePreviewAdapter(Context context, int layoutResId, @Nullable List<TemplateDetailBean.ListBean.TemplateListBean> data) {
        super(layoutResId, data);
        this.context = context;
        screenWidth = PhoneInfoUtils.getDisplayMetrics(context);
        // Adds getStatusHeight to the display height, so setPargrams compares against the full
        // screen including the status bar.
        screenHeight = PhoneInfoUtils.getDisplayMetricsHeight(context) + PhoneInfoUtils.getStatusHeight(context);
        ratio_screen = screenHeight / screenWidth;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, final TemplateDetailBean.ListBean.TemplateListBean item) {
        ImageView itemCollectionButton = helper.getView(R.id.collection_btn);
        ImageView itemBusinessTag = helper.getView(R.id.business_tag);
        ImageView itemFreeTag = helper.getView(R.id.free_tag);
        TextView templateName = helper.getView(R.id.template_name);
        TextView templatePrice = helper.getView(R.id.template_price);
        TextView templateFree = helper.getView(R.id.template_free);
        TextView templateResourceSize = helper.getView(R.id.template_resource_size);
        TextView templateTimeAndSize = helper.getView(R.id.template_time_and_size);
        final CustomJiaoZiView videoPlay = helper.getView(R.id.video_play);

        setPargrams(item.getScreen_type(), videoPlay);

        // A collect status of 0 shows the outline icon; any other value counts as collected.
        if (item.getCollect_status() == 0) {
            itemCollectionButton.setImageResource(R.mipmap.collection_default_img);
        } else {
            itemCollectionButton.setImageResource(R.mipmap.collection_selected_img);
        }
        if (item.getIs_business_auth() == 1) {
            itemBusinessTag.setImageResource(R.mipmap.sy_img);
            itemBusinessTag.setVisibility(View.VISIBLE);
        } else {
            itemBusinessTag.setImageResource(R.mipmap.fsy_img);
            itemBusinessTag.setVisibility(View.GONE);
        }
        templateName.setText(item.getTitle());
        // Types 2 and 10 show the price. Type 3 shows the price only when vip_template is 1, and
        // the free label otherwise. Any other type leaves both views as a recycled row last set
        // them.
        if (item.getTemplate_type() == 2||item.getTemplate_type() == 10) {
            templatePrice.setVisibility(View.VISIBLE);
            templateFree.setVisibility(View.INVISIBLE);
        } else if (item.getTemplate_type() == 3) {
            templatePrice.setVisibility(item.getVip_template() == 1 ? View.VISIBLE : View.INVISIBLE);
            templateFree.setVisibility(item.getVip_template() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        itemFreeTag.setVisibility(item.getTemplate_type() == 10?View.VISIBLE:View.GONE);
        TemplateDetailBean.ListBean.TemplateListBean.ParamBean param = item.getParam();
        if (item.getTemplate_type() == 10){
            templateResourceSize.setText("场景可自由复制 （最大限制5次）");
        }else {
            // Every type except 10 needs a non-null param. A non-zero image count is shown,
            // otherwise the video count; for example text 3, image 0, video 2 gives "文字 3视频 2".
            templateResourceSize.setText(new StringBuilder(
                    "文字 " + param.getText()).append(param.getImage() != 0 ? " 图片 " : "视频 ")
                    .append(param.getImage() != 0 ? param.getImage() : param.getVideo()));
        }
        templateTimeAndSize.setText("时长 " + DateUtils.secondTFormat(item.getDuration())
                + " 分辨率 " + item.getDpi());
        // The item URL goes through the app proxy's getProxyUrl before the player sees it, and
        // playback starts on every bind.
        videoPlay.setUp(App.getProxy().getProxyUrl(item.getUrl()), 0, "", true);
        videoPlay.startVideo();
    }


    /**
     * 设置视频大小
     * ratio_video 视频分辨率  宽高比
     */
    private void setPargrams(int ratio_video, CustomJiaoZiView videoPlay) {
        // The cast needs the player's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) videoPlay.getLayoutParams();
        if (ratio_video == 1) {//竖屏
            // 1.7777778 is 16/9. A 1080x1800 screen (ratio about 1.67) fills the width at
            // 1080x1920. A 1080x2340 screen (ratio about 2.17) fills the height at 1316x2340,
            // which is wider than the screen.
            if (ratio_screen < 1.7777778f) {
                param.width = (int) screenWidth;
                param.height = (int) (16f * screenWidth / 9f);
            } else {
                param.height = (int) screenHeight;
                param.width = (int) (9f * screenHeight / 16f);
            }
        } else if (ratio_video == 2) {//横屏
            // Landscape fills the width at 16:9; a width of 1080 gives a height of 607 after
            // truncating 607.5.
            param.width = (int) screenWidth;
            param.height = (int) (9f * screenWidth / 16f);

        } else {//方屏
            param.width = (int) screenWidth;
            param.height = (int) screenWidth;
        }
        videoPlay.setLayoutParams(param);
    }
}
