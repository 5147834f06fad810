package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeBean;

import java.util.List;

/**
 * Shows speaker type names as a tab-like list and highlights the row whose position equals status,
 * with white text and a visible tag image. setStatus moves the highlight and rebinds all rows.
 */
public class SpeakerClassificationAdapter extends BaseQuickAdapter<SpeakerTypeBean, BaseViewHolder> {

    private Context context;
    /**
     * Index of the highlighted row; 0 highlights the first, and a value outside the list
     * highlights none.
     */
    private int status = 0;  //0默认第一个选中

    public SpeakerClassificationAdapter(Context context, int layoutResId, @Nullable List<SpeakerTypeBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * The full rebind is needed because both the old and new highlighted rows must change.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeakerTypeBean item) {
        TextView textView = helper.getView(R.id.text);
        ImageView imageView = helper.getView(R.id.scroll_tag);

        textView.setText(item.getTypeName());
        // Each branch sets both colour and visibility, so after a rebind only the row at index
        // status keeps the selected look and every recycled row is reset.
        if (status == helper.getPosition()) {
            textView.setTextColor(context.getResources().getColor(R.color.white2));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_494B5B));
            imageView.setVisibility(View.GONE);
        }
    }
}
