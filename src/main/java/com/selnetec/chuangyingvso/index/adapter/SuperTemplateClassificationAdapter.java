/*
 * Shows category names as a tab-like list in which one position is highlighted with white text and
 * a visible underline, while the other rows get grey text and a hidden underline. The highlighted
 * index is held by the adapter rather than the items, and setStatus changes it and redraws every
 * row.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateCategoryBean;

import java.util.List;

public class SuperTemplateClassificationAdapter extends BaseQuickAdapter<TemplateCategoryBean.ListBean, BaseViewHolder> {
    private Context context;
    //判断哪个被选中
    private int status = 0;



    public SuperTemplateClassificationAdapter(Context context, int layoutResId, @Nullable List<TemplateCategoryBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Expects an adapter position; a value outside the data range leaves every row unhighlighted.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateCategoryBean.ListBean item) {
        TextView textName = helper.getView(R.id.text);
        View viewLine = helper.getView(R.id.view_line);
        textName.setText(item.getName());
        // Compares the stored index with this row's position; both branches set color and
        // visibility since recycled rows keep their old state.
        if (status == helper.getPosition()) {
            textName.setTextColor(context.getResources().getColor(R.color.white2));
            viewLine.setVisibility(View.VISIBLE);
        }else{
            textName.setTextColor(context.getResources().getColor(R.color.color_797A89));
            viewLine.setVisibility(View.GONE);
        }

    }

}
