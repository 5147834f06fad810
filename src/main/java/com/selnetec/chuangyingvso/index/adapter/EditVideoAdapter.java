/*
 * Binds each EditVideoBean to a row with its title and a check mark that is visible only while the
 * bean's check flag is true. The flag is read only at bind time, so callers must change the bean
 * and refresh the row for the mark to update.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.EditVideoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditVideoAdapter extends BaseQuickAdapter<EditVideoBean, BaseViewHolder> {
    public EditVideoAdapter(int layoutResId, @Nullable List<EditVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, EditVideoBean item) {
        TextView tv_item = helper.getView(R.id.tv_item);
        ImageView img_check = helper.getView(R.id.img_check);
        tv_item.setText(item.getTitle());
        if (item.isCheck()) {
            img_check.setVisibility(View.VISIBLE);
        } else {
            img_check.setVisibility(View.GONE);
        }
    }
}
