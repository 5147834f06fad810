/*
 * Binds each MouldImgBean to a list cell: Glide loads the image at the bean's URL into the cover
 * view, and the cell background shows whether the bean's select flag is set. Selection lives in
 * the beans, so callers change the flag and then refresh the adapter to repaint.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.MouldImgBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuperMouldImgAdapter extends BaseQuickAdapter<MouldImgBean, BaseViewHolder> {


    /**
     * Used both for Glide requests and for resolving the two background drawables.
     */
    private Context context;

    public SuperMouldImgAdapter( Context context, int layoutResId, @Nullable List<MouldImgBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MouldImgBean item) {
        ImageView templatePic = helper.getView(R.id.template_cover);
        LinearLayout linearLayout = helper.getView(R.id.layout_item);
        Glide.with(context).load(item.getUrl()).into(templatePic);

        // Both branches set a background because a recycled cell keeps the drawable of the item it
        // showed before.
        if (item.isSelect()) {
            linearLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_7591ff_5));
        } else {
            linearLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_31344f_5));
        }
    }


}
