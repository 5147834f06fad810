/*
 * Shows category names as tabs and styles one as selected: the row whose position equals status
 * gets white2 text on the filled background. Every other row gets grey text on the outlined one.
 */
package com.selnetec.chuangyingvso.ai.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.MouldCategoryBean;

import java.util.List;

/**
 * AI 模板分类标签，位置等于 status 的一项显示为选中。
 */
public class AiTemplateClassificationAdapter extends BaseQuickAdapter<MouldCategoryBean.ListBean, BaseViewHolder> {
    private Context context;
    //选中的位置
    private int status = 0;

    public AiTemplateClassificationAdapter(Context context, int layoutResId, @Nullable List<MouldCategoryBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Rebinds every row so both the old and the new tab restyle. For example, setStatus(2)
     * highlights the third tab, and a value outside the list highlights none.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MouldCategoryBean.ListBean item) {
        TextView view = helper.getView(R.id.text);
        view.setText(item.getName());
        // Both branches set colour and background because recycled rows keep the previous row's
        // style.
        if (status == helper.getLayoutPosition()) {
            view.setTextColor(context.getResources().getColor(R.color.white2));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_292c47_6));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.color_797A89));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_31344f_6_stroke));
        }
    }
}
