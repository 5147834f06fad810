/*
 * Renders VIP plan cards and highlights one card chosen by adapter position. setPosition stores
 * that index and rebinds every row. convert compares the index with each holder's position to
 * choose dark text and the selected background, or grey text and the default one. The plan text
 * fields are filled the same way in both states.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VipAccountAdapter extends BaseQuickAdapter<VipAccountBean.SvipListBean, BaseViewHolder> {
    /**
     * -1 means no card is highlighted, since no holder position equals it.
     */
    private int position = -1;

    public VipAccountAdapter(int layoutResId, @Nullable List<VipAccountBean.SvipListBean> data) {
        super(layoutResId, data);

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // A full notifyDataSetChanged redraws both the previously selected card and the newly
        // selected one.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, VipAccountBean.SvipListBean item) {
        TextView vipName = helper.getView(R.id.members_type);
        TextView vipPrice = helper.getView(R.id.member_price);
        TextView vipFreeDownNumber = helper.getView(R.id.member_free_down_number);
        TextView vipDesc = helper.getView(R.id.vip_desc);
        TextView tvDollar = helper.getView(R.id.tv_price_tip);
        // This uses the same view id as vipDesc, and tv_price_desc shares vip_bottom_desc with
        // tv_dollar_desc. The colours set below therefore apply to the description and bottom
        // text.
        TextView vip_desc_bg = helper.getView(R.id.vip_desc);
        TextView tv_dollar_desc = helper.getView(R.id.vip_bottom_desc);
        TextView tv_price_desc = helper.getView(R.id.vip_bottom_desc);
        RelativeLayout relativeLayout = helper.getView(R.id.member_item_layout);
        vipName.setText(item.getName());
        vipPrice.setText(item.getMoney());


        // The holder's position from getPosition() is compared directly with the stored index, so
        // callers must pass an index in the same numbering.
        if (position == helper.getPosition()) {
            /**选中*/
            tvDollar.setTextColor(getContext().getResources().getColor(R.color.color_282828));
            vipPrice.setTextColor(getContext().getResources().getColor(R.color.color_282828));
            tv_price_desc.setTextColor(getContext().getResources().getColor(R.color.color_282828));
            relativeLayout.setBackgroundResource(R.mipmap.vip_accunt_adapter_selected);
            vip_desc_bg.setTextColor(getContext().getResources().getColor(R.color.color_463509));
            vip_desc_bg.setBackground(getContext().getResources().getDrawable(R.mipmap.shape_75b1ff_to_636aff_30));


        } else {
            /**未选中*/
            tvDollar.setTextColor(getContext().getResources().getColor(R.color.color_5c5c5c));
            vipPrice.setTextColor(getContext().getResources().getColor(R.color.color_5c5c5c));
            tv_price_desc.setTextColor(getContext().getResources().getColor(R.color.color_5c5c5c));
            relativeLayout.setBackgroundResource(R.mipmap.vip_accunt_adapter_default);
            vip_desc_bg.setTextColor(getContext().getResources().getColor(R.color.color_5c5c5c));
            vip_desc_bg.setBackground(getContext().getResources().getDrawable(R.mipmap.shape_bcbdc5_30));

        }
        // The free-download line is hidden when video_desc is null or empty; setText still runs
        // with the same value.
        vipFreeDownNumber.setVisibility(item.getVideo_desc() != null && !item.getVideo_desc().equals("") ? View.VISIBLE : View.GONE);
        vipFreeDownNumber.setText(item.getVideo_desc());
        vipDesc.setText(item.getDesc());
        tv_dollar_desc.setText(item.getBottom_desc());
    }
}
