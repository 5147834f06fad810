/*
 * BaseQuickAdapter for a list of category labels, each row showing one category name. The row
 * whose position equals status is drawn highlighted, and all others use the plain style. setStatus
 * stores the new index and redraws every row, so the previous highlight is cleared.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.MouldCategoryBean;

import java.util.List;

public class MouldPhotosClassificationAdapter extends BaseQuickAdapter<MouldCategoryBean.ListBean, BaseViewHolder> {
    private Context context;

    /**
     * Starts at 0, so the first category is highlighted before any selection.
     */
    private int status = 0;

    public MouldPhotosClassificationAdapter(Context context, int layoutResId, @Nullable List<MouldCategoryBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
        // Redraws the whole list, because only the status index is known here, not the previously
        // highlighted row.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MouldCategoryBean.ListBean item) {
        TextView view = helper.getView(R.id.text);
        view.setText(item.getName());
        // Both branches set the text colour and background, because a reused holder keeps the
        // previous row's style.
        if (status == helper.getPosition()) {
            view.setTextColor(context.getResources().getColor(R.color.white2));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_292c47_6));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.color_797A89));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_31344f_6_stroke));
        }
    }
}
