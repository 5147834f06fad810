/*
 * Shows one category's templates as a paged two-column staggered grid with pull-to-refresh and
 * load-more, and opens the maker screen for a tapped template. obtainData builds the presenter and
 * reads the "categoryId" argument. initEvent then wires the refresh layout and grid and fires the
 * first refresh, so obtainData must run first. Request code 1 fetches a page of 30 templates into
 * templateListBeans, the list the adapter also holds. Request code 2 fetches one template's
 * details using the tid stored by the item click. onSuccess replaces or extends the list, handles
 * errors, and switches between the grid and the empty-state text.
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
import com.selnetec.chuangyingvso.ai.activity.MakeActivity;
import com.selnetec.chuangyingvso.ai.adapter.AiTemplateContentAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateDetailBean;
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

public class AiIndexContentFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    private AiTemplateContentAdapter contentAdapter;
    /**
     * Reused for every list request; all five keys are written again on each call, so no value
     * from the previous page stays behind.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Page number sent as "page"; starts at 1 and is reset to 1 on every refresh.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter when it is built; a refresh clears it and a load-more
     * appends to it.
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
                // The page is advanced before the request; an error code from the server steps it
                // back, so that page is requested again on the next try.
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
        // The first load asks for page 1 through the refresh path, so the list is replaced rather
        // than appended to.
        requestTask(1, "refresh");
    }


    @Override
    public void onRequestData(int requestCode, String... flag) {
        switch (requestCode) {
            case 1:
                hashMap.put("type", String.valueOf(3));
                hashMap.put("pagenum", String.valueOf(30));
                hashMap.put("page", String.valueOf(page));
                hashMap.put("catid", String.valueOf(categoryId));
                // A signed-out user is sent as userid "0", so the list still loads without a
                // login.
                if (App.userInfo != null) {
                    hashMap.put("userid", App.userInfo.getUserid());
                } else {
                    hashMap.put("userid", "0");
                }
                // flag[0] is "refresh" or "loadMore"; the presenter gets 4 for a refresh and 5
                // otherwise, the same numbers onSuccess checks to choose between replacing and
                // appending.
                if (flag[0].equals("refresh")) {
                    posterPresenter.getTmplateIndex(requestCode, 4, hashMap);
                } else {
                    posterPresenter.getTmplateIndex(requestCode, 5, hashMap);
                }
                break;
            case 2:
                // Uses the tid saved by the last item click; onItemClick only issues this request
                // when App.userInfo is set.
                HashMap<String, Object> map = new HashMap<>();
                map.put("tid", tid);
                map.put("userid", App.userInfo.getUserid());
                posterPresenter.getTmplateCreate(requestCode, 4, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object t, int flag) {
        super.onSuccess(requestCode, t, flag);
        RequestResultBean requestResultBean = (RequestResultBean) t;
        // Any non-zero error code goes to the else branch, which shows the server's message as a
        // toast.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    AiTemplateIndexBean indexBean = (AiTemplateIndexBean) requestResultBean.getData();
                    // A refresh (flag 4) drops the old items and re-enables load-more; on a
                    // load-more, a page with 0 items sets no-more-data so the footer stops
                    // offering further pages.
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
                    // An empty list hides the refresh layout and shows the no-data text; one item
                    // or more shows the grid instead.
                    smartRefreshLayout.setVisibility(templateListBeans.size() == 0 ? View.GONE : View.VISIBLE);
                    listNoData.setVisibility(templateListBeans.size() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    AiTemplateDetailBean templateDetailBean = (AiTemplateDetailBean) requestResultBean.getData();
                    // The maker screen opens only when the details, their workinfo and a non-empty
                    // thumb_list are all present, and it receives the whole detail object as a
                    // Gson JSON string.
                    if (templateDetailBean != null && templateDetailBean.getWorkinfo() != null &&
                            StringUtils.isNotEmpty(templateDetailBean.getWorkinfo().getThumb_list())) {
                        MakeActivity.start(getContext(), new Gson().toJson(templateDetailBean), false, "");
                    } else {
                        ToastUtil.show("获取数据失败");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only list requests have spinners to stop; a failed create request just shows the
            // toast.
            if (requestCode == 1) {
                if (flag == 5) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            ToastUtil.show(requestResultBean.getMsg());
        }
    }

    /**
     * Template id of the most recently tapped item, read by case 2 of onRequestData.
     */
    private int tid;

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Signed-out users are sent to the login screen instead of making the create request,
        // which needs their user id.
        if (App.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            // position indexes templateListBeans directly, the same list the adapter displays.
            tid = templateListBeans.get(position).getTid();
            requestTask(2);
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
