/*
 * Shows one category of video templates as a paged two-column staggered grid with pull-to-refresh
 * and load-more, and turns a tapped template into a preview. Task 1 fetches a page of 30 items for
 * the categoryId argument. Mode 4 (refresh) replaces the list, mode 5 (load more) appends to it,
 * and the page counter moves with each pull. Task 2 creates work data for the tapped template. A
 * tap first requires a logged-in user and then a permission check; the check's callback stores tid
 * and issues task 2, and onSuccess opens PlayPreViewVideoActivity with the result.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.Manifest;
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
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.SuperTemplateNewContentAdapter;
import com.selnetec.chuangyingvso.index.bean.EditImageTemplateBean;
import com.selnetec.chuangyingvso.index.bean.SuperTemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.SuperTemplateIndexBean;
import com.selnetec.chuangyingvso.index.bean.TemplateBean;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.PlayPreViewVideoActivity;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the grid adapter's item-click listener, so onItemClick receives taps on template
 * cards.
 */
public class SuperIndexContentFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;

    private PosterPresenter posterPresenter;

    /**
     * Parameters reused by every list request; the same four keys are overwritten each time, so no
     * value from an earlier page survives.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    /**
     * Page number sent to the server, starting at 1. Only a refresh resets it to 1; a load more
     * raises it, and a failed load more lowers it again.
     */
    private int page = 1;

    /**
     * Backing list shared with contentAdapter. A refresh result clears it, a load-more result
     * appends to it, and onItemClick indexes it by adapter position.
     */
    private ArrayList<TemplateBean> templateListBeans = new ArrayList<>();

    private SuperTemplateNewContentAdapter contentAdapter;

    /**
     * Category id read from the fragment arguments and sent as catid with every list request.
     */
    private int categoryId;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_index_content, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        // The arguments must hold an int under "categoryId"; SuperSpeakMainFragment sets it when
        // it builds this fragment. Without arguments, getArguments() returns null and this line
        // throws.
        categoryId = getArguments().getInt("categoryId");
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and is rolled back in onSuccess when the
                // server returns an error code, so the same page is asked for on the next try.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from the first page, and its mode 4 makes onSuccess clear the
                // list before adding the new items.
                page = 1;
                requestTask(1, "refresh");
            }
        });

        // Two columns stacked vertically; cards of different heights fill the columns
        // independently.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        /**
         * 防止item 错位
         */
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is built on templateListBeans itself, and onSuccess hands the same list back
        // through setList after changing it.
        contentAdapter = new SuperTemplateNewContentAdapter(getContext(),R.layout.adapter_super_template_content_item_new,templateListBeans);
        recyclerview.setAdapter(contentAdapter);

        contentAdapter.setOnItemClickListener(this);
        // The first page is requested only after the listeners and adapter are in place, so the
        // response finds contentAdapter set.
        requestTask(1, "refresh");
    }


    @Override
    protected void initAction() {

    }

    @Override
    public void onRequestData(int requestTask, String... params) {
        switch (requestTask) {
            case 1:
                // Page size is fixed at 30 items; anonymous users are sent as userid "0".
                hashMap.put("pagenum", String.valueOf(30));
                hashMap.put("page", String.valueOf(page));
                hashMap.put("catid", String.valueOf(categoryId));
                if (App.userInfo != null) {
                    hashMap.put("userid", App.userInfo.getUserid());
                } else {
                    hashMap.put("userid", "0");
                }
                // params[0] must be present. "refresh" selects mode 4 and any other value selects
                // mode 5; onSuccess reads that mode back to decide between replacing and
                // appending.
                if (params[0].equals("refresh")) {
                    posterPresenter.getTemplate(requestTask, 4, hashMap);
                } else {
                    posterPresenter.getTemplate(requestTask, 5, hashMap);
                }
                break;
            /**
             * 创建模版数据
             */
            case 2:
                // A separate map keeps tid and userid apart from the paged-list parameters held in
                // hashMap.
                HashMap<String, Object> hashMaps = new HashMap<>();
                hashMaps.put("tid", tid);
                // App.userInfo is not checked here. The only requestTask(2) in this class runs
                // from the permission callback that onItemClick starts after confirming that a
                // user is logged in.
                hashMaps.put("userid", App.userInfo.getUserid());
                posterPresenter.getTemplateCreate(requestTask, 4, hashMaps);
                break;
        }
    }


    /**
     * Template id of the tapped card. passPermissons writes it just before issuing task 2, and
     * onRequestData reads it when building the create request.
     */
    private int tid = 0;


    @Override
    public void onSuccess(int requestTask, Object data, int reqestMODE) {
        super.onSuccess(requestTask, data, reqestMODE);
        RequestResultBean resultBean = (RequestResultBean) data;
        // Error code 0 means success; any other code goes to the else branch, which shows the
        // server message.
        if (resultBean.getError() == 0) {
            switch (requestTask) {
                case 1:
                    SuperTemplateIndexBean bean = (SuperTemplateIndexBean) resultBean.getData();
                    // A mode 4 result drops the old items and re-enables load more. A mode 5
                    // result with an empty page marks the data as finished, so the footer reports
                    // no more data.
                    if (reqestMODE == 4) {
                        templateListBeans.clear();
                        smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
                    } else {
                        if (bean.getList().size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                    templateListBeans.addAll(bean.getList());
                    contentAdapter.setList(templateListBeans);

                    // Both finish calls run in either mode, so whichever spinner is active gets
                    // stopped.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // With no items, the grid is hidden and the empty-list text is shown instead;
                    // for example, a refresh that returns 0 items leaves only listNoData visible.
                    smartRefreshLayout.setVisibility(templateListBeans.size() == 0 ? View.GONE : View.VISIBLE);
                    listNoData.setVisibility(templateListBeans.size() == 0 ? View.VISIBLE : View.GONE);

                    break;
                case 2:

                    SuperTemplateDetailBean bean1 = (SuperTemplateDetailBean) resultBean.getData();
                    // A missing body or an empty worklist ends here with a toast and no
                    // navigation; only the first worklist entry is used below.
                    if (bean1 == null || bean1.getWorklist() == null || bean1.getWorklist().size() <= 0) {
                        ToastUtil.show("获取数据失败");
                        return;
                    }

                    EditImageTemplateBean editImageTemplateBean = new EditImageTemplateBean();
                    // The editor bean takes the elements of worklist[0] plus the media URLs and
                    // title from workinfo. It is passed on as JSON under the "JSON" extra.
                    editImageTemplateBean.getList().addAll(bean1.getWorklist().get(0).getElementsd());

                    editImageTemplateBean.setTitles_url(bean1.getWorkinfo().getTitles_url());
                    editImageTemplateBean.setEnd_url(bean1.getWorkinfo().getEnd_url());
                    editImageTemplateBean.setBgmusic_url(bean1.getWorkinfo().getBgmusic_url());
                    editImageTemplateBean.setMp4_url(bean1.getWorkinfo().getMp4_url());
                    editImageTemplateBean.setDownload_url(bean1.getWorkinfo().getDownload_url());
                    editImageTemplateBean.setTitle(bean1.getWorkinfo().getTitle());

                    /**
                     * 创建模版数据后进入播放预览界面, 高度为720时按横版处理
                     */
                    Intent intent = new Intent(getActivity(), PlayPreViewVideoActivity.class);
                    intent.putExtra("works_id", bean1.getWorkinfo().getWorks_id());
                    intent.putExtra("JSON", new Gson().toJson(editImageTemplateBean));
                    // isVertical is false only when the tapped template's h_size is 720; 1280 or
                    // any other value, such as 1080, gives true. mPosition is the index stored by
                    // onItemClick.
                    intent.putExtra(  "isVertical",templateListBeans.get(mPosition).getH_size()!=1280&&templateListBeans.get(mPosition).getH_size()==720?false:true);
                    getActivity().startActivity(intent);
                    break;
            }
        } else {
            if (requestTask == 1) {
                // Adds a number to the rollback: if a pull to page 3 fails, page returns to 2. The
                // page > 1 guard keeps it from dropping below 1.
                if (reqestMODE == 5 && page > 1) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            // The server message is shown for failures of either task; a task 2 failure leaves
            // page and the spinners untouched.
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * Adapter position of the last tapped card, or -1 before the first tap.
     */
    private int mPosition = -1;

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A tap by a logged-out user opens LoginActivity and stops there, so neither the
        // permission check nor task 2 runs.
        if (App.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        mPosition = position;
        // mPosition is stored before the check because the outcome arrives later, in
        // permissionsResult, which reads it.
        PermissionUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);
    }

    /**
     * Callback for the storage and phone-state check. On success it turns the remembered position
     * into a tid and requests template creation.
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {

            // -1 means no card has been tapped yet, so a toast asks for a template instead of
            // sending a request.
            if (mPosition != -1) {
                tid = templateListBeans.get(mPosition).getTid();
                requestTask(2);
            } else {
                ToastUtil.show("请选择模板");
            }
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    /**
     * Permissions checked before a template is created: external storage write and phone state.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result goes to PermissionUtils, the same helper that started the check in
        // onItemClick.
        PermissionUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
}
