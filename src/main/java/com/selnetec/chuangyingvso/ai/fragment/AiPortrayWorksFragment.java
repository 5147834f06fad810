/*
 * Lists the current user's AI portrait works in a two-column staggered grid with pull-to-refresh
 * and paged loading, and lets the user open, re-render or delete a work. Each request goes out
 * through onRequestData by task id and comes back to onSuccess under the same id: 1 loads a page,
 * 2 deletes, 3 reads render progress, 4 renders and 5 loads a template's details. A timer started
 * in obtainData polls progress every five seconds for works in status 4, and onDestroy stops it.
 * Click handlers store the chosen work's id, template id or row index in fields that the later
 * request and its response read.
 */
package com.selnetec.chuangyingvso.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.activity.MakeActivity;
import com.selnetec.chuangyingvso.ai.activity.VideoWorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.activity.WorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.adapter.MouldWorksAdapter;
import com.selnetec.chuangyingvso.ai.bean.AiTemplateDetailBean;
import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;
import com.selnetec.chuangyingvso.ai.dialog.DeleteConfirmDialog;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.WorksProgressBean;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.weight.SpacesItemForRecycleView;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AiPortrayWorksFragment extends BaseFragment {
    private PosterPresenter posterPresenter;
    private MouldWorksAdapter adapter;
    /**
     * Page number sent with task 1. A refresh resets it to 1, a load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; the same list object is handed to the adapter and updated in
     * place.
     */
    private List<AiWorkTempleBean.WorkTempleItemBean> mLists = new ArrayList<>();
    /**
     * Id of the work picked for delete, render or re-edit; 0 means none has been picked, which
     * task 4 checks.
     */
    private int works_id = 0;
    private int tid;
    Disposable mDisposable;
    /**
     * Row to remove when a delete succeeds; it is set together with works_id just before task 2.
     */
    private int index = -1;
    /**
     * Comma-separated ids of works in status 4, rebuilt on each timer tick and sent by task 3.
     */
    private String worksIdString = "";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_works_ai_portray, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        getWorksProgress();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is raised first so the request asks for the next page, for example from 2
                // to 3; onSuccess undoes this if the load fails.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });
        // Two columns laid out vertically, with item spacing supplied by the decoration below.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        SpacesItemForRecycleView spacesItem = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItem);
        adapter = new MouldWorksAdapter(getContext(), R.layout.adapter_ai_mould_works_item, mLists);
        // Only taps on tv_render reach the child click listener below.
        adapter.addChildClickViewIds(R.id.tv_render);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 5 opens the details screen with the row serialized to JSON, using the
                // video screen when template_type is 5. Status 4 only shows a toast that the work
                // is still rendering, and other statuses fall through with no action.
                if (mLists.get(position).getStatus() == 5) {
                    if (mLists.get(position).getTemplate_type() == 5) {
                        VideoWorksDetailsActivity.start(getContext(), new Gson().toJson(mLists.get(position)));
                    } else {
                        WorksDetailsActivity.start(getContext(), new Gson().toJson(mLists.get(position)));
                    }

                } else if (mLists.get(position).getStatus() == 4) {
                    ToastUtil.show("作品渲染中，请稍后再来查看");
                } else if (mLists.get(position).getStatus() == 6) {
                    AiWorkTempleBean.WorkTempleItemBean bean = mLists.get(position);

                    if (bean.getTemplate_type() == 5) {
                        ToastUtil.show("渲染失败了");
                    } else {
                        if (bean != null && bean.getDownload_url() != null && bean.getDownload_url().size() > 0) {
                            WorksDetailsActivity.start(getContext(), new Gson().toJson(mLists.get(position)));
                        } else {
                            ToastUtil.show("渲染失败了");
                        }
                    }
                }

            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the work and template ids so task 5 can fetch the template and onSuccess
                // case 5 can pass works_id on to MakeActivity.
                if (view.getId() == R.id.tv_render) {
                    works_id = mLists.get(position).getId();
                    tid = mLists.get(position).getTid();
                    requestTask(5);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(getContext());
                confirmDialog.setDeleteListener(new DeleteConfirmDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        // The status is checked when the delete is confirmed, not when the dialog
                        // opens; works in status 4 are refused with a toast.
                        if (mLists.get(position).getStatus() == 4){
                            ToastUtil.show("渲染中的作品不能删除哦~");
                        }else {
                            works_id = mLists.get(position).getId();
                            index = position;
                            requestTask(2);
                        }

                    }
                });
                confirmDialog.show();
                // Returning true reports the long press as handled.
                return true;
            }
        });
        // The first load runs as a refresh, so onSuccess clears the list and resets the
        // no-more-data flag.
        requestTask(1, "refresh");

    }

    @Override
    public void onRequestData(int taskId, String... message) {
        HashMap<String, Object> map;
        switch (taskId) {
            case 1:
                map = new HashMap<>();
                // Asks for 30 works per page; these values are sent as strings, unlike the integer
                // ids in the other tasks.
                map.put("pagenum", String.valueOf(30));
                map.put("page", String.valueOf(page));
                map.put("type", "3");

                // Without a logged-in user the request is sent with userid "0", and every task
                // below does the same.
                if (App.userInfo != null) {
                    map.put("userid", App.userInfo.getUserid());
                } else {
                    map.put("userid", "0");
                }

                // Task 1 needs a first message; "refresh" sends 4 and any other text sends 5, the
                // same values onSuccess tests as status to choose between replacing and appending.
                if (message[0].equals("refresh")) {
                    posterPresenter.worksIndex(taskId, 4, map);
                } else {
                    posterPresenter.worksIndex(taskId, 5, map);
                }
                break;
            case 2:
                map = new HashMap<>();
                map.put("works_id", works_id);
                if (App.userInfo != null) {
                    map.put("userid", App.userInfo.getUserid());
                } else {
                    map.put("userid", "0");
                }
                posterPresenter.worksDelete(taskId, 4, map);
                break;
            case 3:
                map = new HashMap<>();
                if (App.userInfo != null) {
                    map.put("userid", App.userInfo.getUserid());
                } else {
                    map.put("userid", "0");
                }
                map.put("works_ids", worksIdString);
                posterPresenter.getWorksProgress(taskId, 4, map);
                break;
            case 4://渲染
                // Nothing is sent while works_id is still 0, so no render is requested before a
                // work has been picked.
                if (works_id != 0) {
                    map = new HashMap<>();
                    map.put("works_id", works_id);
                    if (App.userInfo != null) {
                        map.put("userid", App.userInfo.getUserid());
                    } else {
                        map.put("userid", "0");
                    }
                    posterPresenter.worksRender(taskId, 4, map);
                }
                break;
            case 5://模板详情
                map = new HashMap<>();
                map.put("tid", tid);
                if (App.userInfo != null) {
                    map.put("userid", App.userInfo.getUserid());
                } else {
                    map.put("userid", "0");
                }
                posterPresenter.getTmplateCreate(taskId, 4, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response, int status) {
        super.onSuccess(requestCode, response, status);
        RequestResultBean resultBean = (RequestResultBean) response;
        // On an error only the list task needs cleanup. A failed load-more lowers page again, for
        // example from 3 back to 2, and both spinners are stopped so the user can retry.
        if (resultBean.getError() != 0) {
            if (requestCode == 1) {
                if (status == 5) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            return;
        }

        switch (requestCode) {
            case 1:
                AiWorkTempleBean bean = (AiWorkTempleBean) resultBean.getData();
                // A refresh replaces the list and re-enables load-more, while a load-more that
                // returns no rows marks the end of the data.
                if (status == 4) {
                    mLists.clear();
                    refreshLayout.setNoMoreData(false);
                } else {
                    if (bean.getList().size() == 0) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                List<AiWorkTempleBean.WorkTempleItemBean> lists = bean.getList();

                List<AiWorkTempleBean.WorkTempleItemBean> itemBeans = new ArrayList<>();
                // Rows with status 1 are dropped before display, so a page of 30 with 4 such rows
                // adds 26.
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getStatus() != 1) {
                        itemBeans.add(lists.get(i));
                    }
                }

                mLists.addAll(itemBeans);
                // Handing mLists to the adapter again refreshes the grid, and the visibility lines
                // below swap in ll_no_data when no row remains.
                adapter.setNewData(mLists);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                refreshLayout.setVisibility(mLists.size() == 0 ? View.GONE : View.VISIBLE);
                ll_no_data.setVisibility(mLists.size() == 0 ? View.VISIBLE  : View.GONE);

                break;
            case 2://删除
                // Removes the row recorded when the delete was confirmed, so rows must not shift
                // between the request and this response.
                mLists.remove(index);
                adapter.notifyDataSetChanged();
                ToastUtil.show("删除成功");
                break;
            case 3://获取渲染进度
                List<WorksProgressBean> beans = (List<WorksProgressBean>) resultBean.getData();
                if (beans != null && beans.size() > 0 && mLists != null && mLists.size() > 0) {
                    // Matches each progress entry to rows by id and sets their text to the
                    // message, a colon and the percent; rows without a match keep their old text.
                    for (int i = 0; i < beans.size(); i++) {
                        for (int j = 0; j < mLists.size(); j++) {
                            if (mLists.get(j).getId() == beans.get(i).getId()) {
                                mLists.get(j).setProgressString(beans.get(i).getMsg() + ": " + beans.get(i).getPercent());
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 4://渲染请求成功后刷新
                // After a render request succeeds, the list is reloaded from page 1 so the new
                // statuses show.
                requestTask(1, "refresh");
                break;
            case 5://获取模板详情
                AiTemplateDetailBean templateDetailBean = (AiTemplateDetailBean) resultBean.getData();
                // MakeActivity opens only when the details include a non-empty thumb_list, and it
                // receives the details as JSON, true, and works_id as text.
                if (templateDetailBean != null && templateDetailBean.getWorkinfo() != null
                        && StringUtils.isNotEmpty(templateDetailBean.getWorkinfo().getThumb_list())) {
                    MakeActivity.start(getContext(), new Gson().toJson(templateDetailBean), true, String.valueOf(works_id));
                } else {
                    ToastUtil.show("获取数据失败");
                }
                break;
        }
    }

    /**
     * 每5秒查询一次渲染中作品的进度
     */
    private void getWorksProgress() {
        // The first tick comes after five seconds and then one every five seconds, delivered on
        // the main thread, so mLists is read and requestTask is called on the UI thread.
        mDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        // With ids 12 and 15 in status 4, the loop builds "12,15," and the trim
                        // leaves "12,15"; with none, the string stays empty and no request goes
                        // out.
                        worksIdString = "";
                        if (mLists != null && mLists.size() > 0) {
                            for (int i = 0; i < mLists.size(); i++) {
                                if (mLists.get(i).getStatus() == 4) {
                                    worksIdString = worksIdString + mLists.get(i).getId() + ",";
                                }
                            }
                        }

                        if (StringUtils.isNotEmpty(worksIdString)) {
                            worksIdString = worksIdString.substring(0, worksIdString.length() - 1);
                        }


                        if (StringUtils.isNotEmpty(worksIdString)) {
                            // "noDialog" is passed as the message for this background poll.
                            requestTask(3, "noDialog");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick runs after the fragment is destroyed.
        mDisposable.dispose();
    }

    @Override
    protected void initAction() {
    }

}
