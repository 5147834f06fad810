/*
 * Plain RecyclerView adapter for a horizontal strip of templates, where cards with screen_type 1
 * are a quarter of the base width and all others a third. It inflates its own item layout, loads
 * the small thumbnail with rounded corners, resizes the cover, caps the title width in ems, and
 * toggles the second tag by is_business_auth. Taps on the cover go to an optional
 * OnItemTagClickListener that receives the view, the bean and the bound position; with no listener
 * set, taps do nothing.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;

import java.util.List;

public class TemplateHorizontalListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and read on each bind and count, so callers that change this list must
     * notify the adapter themselves.
     */
    private List<TemplateDetailBean.ListBean.TemplateListBean> list;
    private LayoutInflater layoutInflater;
    private RequestOptions options;
    /**
     * ver_width and height_img size the tall cards; width_img and height_img_accross size the wide
     * ones.
     */
    private int width,width_img,ver_width,height_img_accross,height_img;

    public TemplateHorizontalListAdapter(Context context, List<TemplateDetailBean.ListBean.TemplateListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        //图片边框圆角
        options = RequestOptions.bitmapTransform(new RoundedCorners(10)).placeholder(R.mipmap.hor_template_bg).error(R.mipmap.hor_template_bg);
        width = PhoneInfoUtils.getDisplayMetrics(context);
        // With width 1080: wide cards are 360 wide and floor(360*9/16) = 202 tall; tall cards are
        // 270 wide and floor(270*16/9) = 480 tall.
        width_img=(int) Math.floor(width/3.0f);
        height_img_accross= (int) Math.floor(width_img*9.0f/16.0f);
        ver_width=(int) Math.floor(width/4.0f);
        height_img= (int) Math.floor(ver_width*16.0f/9.0f);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.adapter_horizontal_template_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TemplateDetailBean.ListBean.TemplateListBean bean = list.get(position);
        Glide.with(context).load(bean.getThumb_small()).apply(options).into(viewHolder.coverImg);

        // The cast needs the cover layout's parent to be a RelativeLayout; the chosen width and
        // height are then written into these params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.relativeLayout.getLayoutParams();

        if (bean.getScreen_type()==1){
            params.width=ver_width;
            params.height=height_img;
            // The title is capped at 6 ems on the narrower tall card and at 9 ems on a wide card.
            viewHolder.templateName.setMaxEms(6);
        }else {
            params.width=width_img;
            params.height=height_img_accross;
            viewHolder.templateName.setMaxEms(9);
        }
        viewHolder.templateName.setText(bean.getTitle());

        // A new listener is attached on every bind, capturing this bean and the position passed to
        // this call.
        viewHolder.coverImg.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClickListener(view,bean,position);
            }
        });

        if (bean.getIs_business_auth()==1){
            viewHolder.syTagImg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.syTagImg.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called against it.
        return list != null ? list.size() : 0  ;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImg,syTagImg;
        ImageView TagImg;
        RelativeLayout relativeLayout;
        TextView templateName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.template_cover);
            TagImg = itemView.findViewById(R.id.template_status_img);
            syTagImg = itemView.findViewById(R.id.sy_template_status_img);
            templateName=itemView.findViewById(R.id.template_name);
            relativeLayout=itemView.findViewById(R.id.template_cover_layout);
        }
    }

    private OnItemTagClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemTagClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Callback for cover taps; position is the value given to onBindViewHolder when the listener
     * was attached.
     */
    public interface OnItemTagClickListener {
        void onItemClickListener(View view, TemplateDetailBean.ListBean.TemplateListBean bean, int position);
    }
}
