/*
 * Lists the templates of one category as a paged two-column staggered grid with pull-to-refresh
 * and load-more, and opens the phantom character screen for a tapped template.
 * AiPhantomCharacterFragment passes the category id under "categoryId". obtainData reads it and
 * builds the presenter, and it must come before initEvent fires the first request. Each page
 * request asks for 30 templates; onSuccess replaces templateListBeans on a refresh, appends on a
 * load-more, and toggles between the grid and the no-data text. A tap needs a signed-in user and
 * hands the whole template over as JSON.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.activity.PhantomCharacterActivity;
import com.selnetec.chuangyingvso.ai.adapter.AiTemplateContentAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateIndexBean;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AiPhantomCharacterItemFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    private AiTemplateContentAdapter contentAdapter;
    /**
     * Request parameters, reused and fully overwritten on each page request.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    private int page = 1;
    /**
     * Shared with contentAdapter; item clicks index into it by position.
     */
    private ArrayList<TemplateBean> templateListBeans = new ArrayList<>();
    private int categoryId;
    private PosterPresenter posterPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_index_content, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        categoryId = getArguments().getInt("categoryId");
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; a load-more that returns an error steps it back.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });
        // Two vertical columns, with the layout manager's gap handling turned off.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerview.setLayoutManager(layoutManager);
        contentAdapter = new AiTemplateContentAdapter(getContext(), R.layout.adapter_ai_template_content_item_new, templateListBeans);
        recyclerview.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);
        // The first load of page 1 goes through the refresh path, so the list is replaced rather
        // than appended to.
        requestTask(1, "refresh");
    }


    @Override
    public void onRequestData(int requestCode, String... flag) {
        if (requestCode == 1) {
            hashMap.put("pagenum", String.valueOf(30));
            hashMap.put("page", String.valueOf(page));
            hashMap.put("catid", String.valueOf(categoryId));
            // Same list request as the index screen but with type 4; a signed-out user is sent as
            // userid "0".
            hashMap.put("type", String.valueOf(4));
            if (App.userInfo != null) {
                hashMap.put("userid", App.userInfo.getUserid());
            } else {
                hashMap.put("userid", "0");
            }
            // 4 marks a refresh and 5 a load-more; onSuccess branches on these same numbers.
            if (flag[0].equals("refresh")) {
                posterPresenter.getTmplateIndex(requestCode, 4, hashMap);
            } else {
                posterPresenter.getTmplateIndex(requestCode, 5, hashMap);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object t, int flag) {
        super.onSuccess(requestCode, t, flag);
        RequestResultBean requestResultBean = (RequestResultBean) t;
        if (requestResultBean.getError() == 0) {
            if (requestCode == 1) {
                AiTemplateIndexBean indexBean = (AiTemplateIndexBean) requestResultBean.getData();
                // A refresh clears the old items and re-enables load-more; a load-more that
                // returns 0 items sets no-more-data, so the footer stops offering further pages.
                if (flag == 4) {
                    templateListBeans.clear();
                    smartRefreshLayout.setNoMoreData(false);
                } else {
                    if (indexBean.getList().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                }
                templateListBeans.addAll(indexBean.getList());
                contentAdapter.setList(templateListBeans);
                // Both finish calls are made, so whichever spinner started the request stops.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // An empty list hides the refresh layout and shows the no-data text; one item or
                // more shows the grid.
                smartRefreshLayout.setVisibility(templateListBeans.size() == 0 ? View.GONE : View.VISIBLE);
                listNoData.setVisibility(templateListBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
            // For example, a failed request for page 4 leaves page at 3. Both spinners stop
            // whether or not the failure came from a load-more.
            if (flag == 5) {
                page--;
            }
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (App.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            // Tapping an item without a create_thumb does nothing; any other item is serialized by
            // Gson and passed to PhantomCharacterActivity.
            if (StringUtils.isNotEmpty(templateListBeans.get(position).getCreate_thumb())){
                PhantomCharacterActivity.start(getContext(), new Gson().toJson(templateListBeans.get(position)));
            }
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to the shared PermissionUtils instance, together with
        // the host activity.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

}
