/*
 * Binds membership plan entries (name, price and three descriptions) through BaseQuickAdapter. At
 * most one entry is highlighted: the one whose holder position equals position, which is set
 * through setPosition. The highlighted entry uses the 677BFF colour and the selected background,
 * and the others use grey. The free-download line is shown only when the entry has a non-empty
 * video_desc.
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

public class DialogAccountAdapter extends BaseQuickAdapter<VipAccountBean.SvipListBean, BaseViewHolder> {
    /**
     * -1 matches no holder position, so nothing is highlighted until setPosition is called.
     */
    private int position = -1;

    public DialogAccountAdapter(int layoutResId, @Nullable List<VipAccountBean.SvipListBean> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int number) {
        position = number;
        // The whole list is rebound so that the previously highlighted entry also goes back to
        // grey.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, VipAccountBean.SvipListBean item) {
        TextView textView = helper.getView(R.id.members_type);
        TextView textView2 = helper.getView(R.id.member_price);
        TextView textView3 = helper.getView(R.id.tv_price_tip);
        TextView textView4 = helper.getView(R.id.vip_desc);
        TextView textView5 = helper.getView(R.id.vip_bottom_desc);
        TextView textView6 = helper.getView(R.id.member_free_down_number);
        RelativeLayout itemLay = helper.getView(R.id.member_item_layout);
        textView.setText(item.getName());
        textView2.setText(item.getMoney());
        // position is compared with the holder's own position, so callers must pass an index from
        // the same range.
        if (position == helper.getPosition()) {
            textView3.setTextColor(getContext().getResources().getColor(R.color.color_677BFF));
            textView2.setTextColor(getContext().getResources().getColor(R.color.color_677BFF));
            textView5.setTextColor(getContext().getResources().getColor(R.color.color_677BFF));
            itemLay.setBackgroundResource(R.mipmap.vip_accunt_adapter_selected);
            //特殊状态textview
            textView4.setTextColor(getContext().getResources().getColor(R.color.color_F4F5FE));
            textView4.setBackground(getContext().getResources().getDrawable(R.drawable.shape_75b1ff_to_636aff_30));
        } else {
            textView3.setTextColor(getContext().getResources().getColor(R.color.color_BCBDC5));
            textView2.setTextColor(getContext().getResources().getColor(R.color.color_BCBDC5));
            textView5.setTextColor(getContext().getResources().getColor(R.color.color_BCBDC5));
            itemLay.setBackgroundResource(R.mipmap.vip_accunt_adapter_default);
            //特殊状态textview
            textView4.setTextColor(getContext().getResources().getColor(R.color.color_FFFAF1));
            textView4.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bcbdc5_30));
        }
        // A null or empty video_desc hides the line. Its text is still set on every bind.
        boolean is_free = item.getVideo_desc() != null && !item.getVideo_desc().equals("");
        textView6.setVisibility(is_free ? View.VISIBLE : View.GONE);
        textView6.setText(item.getVideo_desc());
        textView4.setText(item.getDesc());
        textView5.setText(item.getBottom_desc());

    }
}
