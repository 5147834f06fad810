/*
 * Shows recharge orders in a RecyclerView, one row per ChargeBean.ListBean. Each row has a price,
 * order number and trade name, plus a label, colour, time and pay button chosen by the order's
 * status. The list passed to the constructor is kept by reference and read on every bind and
 * count. Taps on a row's pay button go, with the row's position, to the listener set through
 * setOnItemClickListener.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.ChargeBean;
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;

import java.util.ArrayList;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.HolderView> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null; changes the
     * caller makes to it appear after a notify call.
     */
    private ArrayList<ChargeBean.ListBean> list;
    /**
     * May stay null; the pay button handler checks before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public RechargeRecordAdapter(Context context, ArrayList<ChargeBean.ListBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);


    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: parent only supplies layout params, and RecyclerView attaches the
        // row itself.
        View view = layoutInflater.inflate(R.layout.adapter_rechargerecord, parent, false);
        HolderView holderView = new HolderView(view);
        return holderView;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {

        final ChargeBean.ListBean dataBean = list.get(position);
        String original_price = dataBean.getOriginal_price();
        // The price is the raw original_price string with a yuan sign in front, e.g. "12.00" shows
        // as "￥12.00".
        holder.price.setText("￥" + original_price);
        holder.orderNum.setText(dataBean.getTrade_sn());
        // Status 0 is unpaid: red label, time formatted from create_time by timesOne, and the pay
        // button shown.
        if (dataBean.getStatus() == 0) {
            holder.status.setText("待支付");
            holder.status.setTextColor(Color.RED);
            String xx = DateUtils.timesOne("" + dataBean.getCreate_time());
            holder.time.setText(xx);
            holder.zhifu.setVisibility(View.VISIBLE);
        } else if (dataBean.getStatus() == 1) {
            holder.status.setText("交易成功");
            holder.status.setTextColor(context.getResources().getColor(R.color.color_4A4A4A));
            String xx = DateUtils.timesOne("" + dataBean.getPay_time());
            holder.time.setText(xx);
            holder.zhifu.setVisibility(View.GONE);
        } else {
            holder.status.setText("交易失败");
            holder.status.setTextColor(Color.RED);
            holder.zhifu.setVisibility(View.GONE);
            String xx = DateUtils.changeweek("" + dataBean.getCreate_time());
            holder.time.setText(xx);
        }
        // A new listener is set on every bind, replacing the one left on a recycled holder. The
        // position captured is the one from this bind. Only status 0 leaves the button visible, so
        // only unpaid rows can be tapped.
        holder.zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });


        dataBean.getType();
        // A null name becomes empty text, so a recycled row does not keep the previous row's name.
        holder.trade_name.setText(dataBean.getTrade_name() != null ? dataBean.getTrade_name() : "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        @BindView(R.id.price)
        public TextView price;
        @BindView(R.id.orderNum)
        public TextView orderNum;
        @BindView(R.id.status)
        public TextView status;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.zhifu)
        public Button zhifu;
        @BindView(R.id.payStatus)
        RelativeLayout payStatus;
        @BindView(R.id.textView_from)
        TextView textView_from;
        @BindView(R.id.trade_name)
        public TextView trade_name;

        public HolderView(View itemView) {
            super(itemView);
            // Runs after super so itemView exists; fails if any @BindView id is missing from
            // adapter_rechargerecord.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * The click handler reads this field when the click happens, so a later call takes effect
     * without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }
}
