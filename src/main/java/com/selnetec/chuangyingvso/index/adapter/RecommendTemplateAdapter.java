/*
 * Lays out template categories as vertical rows, each with a title, a "more" control and its own
 * horizontal RecyclerView of that category's templates. On each bind, initLayoutManager gives the
 * row's nested list a new TemplateHorizontalListAdapter and a horizontal LinearLayoutManager, and
 * adds a spacing decoration once per nested list. A tap on "more" reports the category id. A tap
 * on a template reports the category's template list, that template's id and its position. Both go
 * through the one OnItemDoubleClickListener.
 */
package com.selnetec.chuangyingvso.index.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class RecommendTemplateAdapter extends RecyclerView.Adapter {

    /**
     * A null list is shown as empty by getItemCount.
     */
    private List<TemplateDetailBean.ListBean> listBeans;
    private Context context;
    /**
     * The more button checks this for null, but the template tap handler in initLayoutManager
     * calls it directly, so it must be set before any template can be tapped.
     */
    private OnItemDoubleClickListener onItemDoubleClickListener;

    public void setOnItemDoubleClickListener(OnItemDoubleClickListener onItemDoubleClickListener) {
        this.onItemDoubleClickListener = onItemDoubleClickListener;
    }

    public RecommendTemplateAdapter(List<TemplateDetailBean.ListBean> listBeans, Context context) {
        this.listBeans = listBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recommend_template_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TemplateDetailBean.ListBean listBean = listBeans.get(position);
        viewHolder.categoryName.setText(listBean.getName());
        initLayoutManager(viewHolder.rv_item_template_list,listBean);

        // The lambda captures this bind's listBean, so a recycled holder reports the category it
        // currently shows.
        viewHolder.moreBtn.setOnClickListener(v -> {
            if(onItemDoubleClickListener != null){
                onItemDoubleClickListener.onLinearLayoutClick(listBean.getId());
            }
        });

    }


    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_item_template_list;
        private TextView categoryName;
        private TextView moreBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_text);
            moreBtn = itemView.findViewById(R.id.more_category);
            rv_item_template_list = itemView.findViewById(R.id.recycle_list);
            // Nested scrolling is turned off for the inner horizontal list.
            rv_item_template_list.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 初始化LayoutManager
     *
     * @param recyclerViewHorizontalList
     */
    private void initLayoutManager(RecyclerView recyclerViewHorizontalList,TemplateDetailBean.ListBean listBean) {

        // A new layout manager and adapter are built on every bind, so a recycled row shows the
        // new category's templates rather than the old ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置适配器
        TemplateHorizontalListAdapter templateHorizontalListAdapter = new TemplateHorizontalListAdapter(context, listBean.getTemplate_list());
        recyclerViewHorizontalList.setAdapter(templateHorizontalListAdapter);
        recyclerViewHorizontalList.setLayoutManager(linearLayoutManager);
        // 设置Item增加

        if (recyclerViewHorizontalList.getItemDecorationCount() == 0) {
            // 创建间距装饰对象
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                // Gives every template item a 10dp right gap, converted to pixels; the other sides
                // stay 0.
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // 设置Item右侧间距
                    outRect.right = DensityUtil.dip2px(10);


                }
            };
            // The enclosing count check means this runs only once per nested list. Binds repeat on
            // recycled holders, so without the check the 10dp gap would be added again on each
            // rebind.
            recyclerViewHorizontalList.addItemDecoration(itemDecoration);

        }
        //条目点击事件
        templateHorizontalListAdapter.setOnItemClickListener((itemView, itemModel, position) -> {
            // Passes the category's template list together with the tapped item's id and its
            // position in that list.
            onItemDoubleClickListener.onRecycleViewItemClick(itemView,listBean.getTemplate_list(),itemModel.getId(),position);
        });
    }

    /**
     * onRecycleViewItemClick comes from a template tap inside a nested list; onLinearLayoutClick
     * comes from the more button, with the category id.
     */
    public interface OnItemDoubleClickListener {
        void onRecycleViewItemClick(View itemView, ArrayList<TemplateDetailBean.ListBean.TemplateListBean> listBeans, int templateId, int position);
        void onLinearLayoutClick(int cateId);
    }
}
