/*
 * Tab-style category list that marks the selected position with a light color at full opacity plus
 * the underline, and dims the other rows to half alpha with a grey color and no underline. The
 * selected index starts at 0, so the first category is highlighted until setStatus is called,
 * which redraws all rows.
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

public class TemplateClassificationAdapter extends BaseQuickAdapter<TemplateCategoryBean.ListBean, BaseViewHolder> {
    private Context context;
    //判断哪个被选中
    private int status = 0;



    public TemplateClassificationAdapter(Context context, int layoutResId, @Nullable List<TemplateCategoryBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateCategoryBean.ListBean item) {
        TextView textName = helper.getView(R.id.text);
        View viewLine = helper.getView(R.id.view_line);
        textName.setText(item.getName());

        // Alpha is reset to 1 here because a recycled row may still carry 0.5 from an unselected
        // item.
        if (status == helper.getPosition()) {
            textName.setTextColor(context.getResources().getColor(R.color.color_DBDBDC));
            textName.setAlpha(1f);
            viewLine.setVisibility(View.VISIBLE);
        }else{
            textName.setAlpha(0.5f);
            textName.setTextColor(context.getResources().getColor(R.color.color_97979A));
            viewLine.setVisibility(View.GONE);
        }

    }

}
