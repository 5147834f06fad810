/*
 * Shows the user's works of list type 4 in a two-column staggered grid with pull-to-refresh and
 * paged load-more, and lets the user open, re-render or delete each entry. List, delete, progress
 * and render calls are built in onRequestData under request codes 1 to 4 and sent through
 * PosterPresenter. Their results come back to onSuccess, which updates mLists, the list the
 * adapter displays. Fields works_id and index carry the chosen item from a click handler into the
 * later request and its success handler. A five-second timer started in obtainData polls progress
 * for items of status 4, writes the text into those items, and is disposed in onDestroy.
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
import com.selnetec.chuangyingvso.ai.activity.WorksDetailsActivity;
import com.selnetec.chuangyingvso.ai.adapter.PhantomCharacterMouldWorksAdapter;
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

/**
 * Keeps page, mLists and the selected-item fields as mutable state shared by the click callbacks,
 * the request builder, the result handler and the timer. The timer is observed on the main thread,
 * so it reads mLists on the same thread as the click callbacks.
 */
public class AiPhantomCharacterWorksFragment extends BaseFragment {
    private PosterPresenter posterPresenter;
    /**
     * These three views are assigned by AiPhantomCharacterWorksFragment_ViewBinding.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * One-based page number sent as "page". It is reset to 1 on refresh, incremented before a
     * load-more, and stepped back when that load-more fails.
     */
    private int page = 1;
    private PhantomCharacterMouldWorksAdapter adapter;
    /**
     * The same instance is given to the adapter's constructor and to setNewData. onSuccess clears
     * and refills it in place, so the adapter and the timer always see the current entries.
     */
    private List<AiWorkTempleBean.WorkTempleItemBean> mLists = new ArrayList<>();
    /**
     * Id of the item picked for delete or render. It starts at 0, and the render request is
     * skipped while it is 0.
     */
    private int works_id = 0;
    /**
     * Adapter position of the item picked for deletion, removed from mLists once the delete
     * succeeds. It is -1 until a delete is confirmed.
     */
    private int index = -1;
    /**
     * Subscription of the progress timer. It is created in getWorksProgress and disposed in
     * onDestroy.
     */
    Disposable mDisposable;
    /**
     * Comma-separated ids of status-4 items, rebuilt on every timer tick and sent as works_ids in
     * request 3.
     */
    private String worksIdString = "";
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_works_ai_phantom_character, container, false);
    }

    @Override
    protected void obtainData() {
        // The presenter has to exist before any request is built. The progress timer starts right
        // after it.
        posterPresenter = new PosterPresenter(this);
        getWorksProgress();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that onRequestData sends the next
                // page. For example, after page 1 has loaded, a pull-up asks for page 2.
                page++;
                requestTask(1, "loadMore");
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });
        // Two vertical columns, with a spacing decoration of 20 between cards.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        SpacesItemForRecycleView spacesItemForRecycleView = new SpacesItemForRecycleView(20);
        recyclerview.addItemDecoration(spacesItemForRecycleView);
        adapter = new PhantomCharacterMouldWorksAdapter(getContext(), R.layout.adapter_ai_mould_phantom_character_works_item, mLists);
        // Only tv_render inside an item is registered for child clicks, so the child-click handler
        // below receives only that view.
        adapter.addChildClickViewIds(R.id.tv_render);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's status decides what a tap does. Status 5 opens the detail page with
                // the item serialized to JSON by Gson, and status 4 only shows a toast. Status 6
                // opens the details only when the item has at least one download URL and otherwise
                // shows a toast. Any other status does nothing.
                if (mLists.get(position).getStatus() == 5){
                    WorksDetailsActivity.start(getContext(), new Gson().toJson(mLists.get(position)));
                } else if (mLists.get(position).getStatus() == 4) {
                    ToastUtil.show("作品渲染中，请稍后再来查看");
                }else  if(mLists.get(position).getStatus() == 6){
                    AiWorkTempleBean.WorkTempleItemBean bean = mLists.get(position);
                    if (bean!=null && bean.getDownload_url() !=null && bean.getDownload_url().size()>0){
                        WorksDetailsActivity.start(getContext(), new Gson().toJson(mLists.get(position)));
                    }else {
                        ToastUtil.show("渲染失败了");
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_render){
                    // Stores the item id and asks for request 4. Request 4 posts a render and,
                    // once it succeeds, reloads the list through the refresh path.
                    works_id =  mLists.get(position).getId();
                    requestTask(4);
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Deletion is confirmed in a dialog, and the status check runs only on confirm. A
                // status-4 item then gets a toast and sends no request.
                DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getContext());
                deleteConfirmDialog.setDeleteListener(new DeleteConfirmDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        if (mLists.get(position).getStatus() == 4){
                            ToastUtil.show("渲染中的作品不能删除哦~");
                        }else {
                            works_id = mLists.get(position).getId();
                            // The position is kept so onSuccess can drop this row once request 2
                            // succeeds.
                            index = position;
                            requestTask(2);
                        }
                    }
                });
                deleteConfirmDialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        // Initial load through the refresh path, using the current page value of 1.
        requestTask(1, "refresh");
    }

    /**
     * Builds the parameter map for each request code and hands it to the presenter. Every request
     * sends userid, and "0" is used when no user is logged in.
     */
    @Override
    public void onRequestData(int requestCode, String... message) {
        switch (requestCode) {
            case 1:
                HashMap<String, Object> hashMap = new HashMap<>();
                // The list query asks for 30 items per page, the current page, and type 4.
                hashMap.put("pagenum", String.valueOf(30));
                hashMap.put("page", String.valueOf(page));
                hashMap.put("type", "4");
                if (App.userInfo != null) {
                    hashMap.put("userid", App.userInfo.getUserid());
                } else {
                    hashMap.put("userid", "0");
                }
                // Code 1 needs message[0]. "refresh" passes 4 to the presenter and any other text
                // passes 5, and onSuccess treats baseType 4 as a refresh and 5 as a load-more.
                if (message[0].equals("refresh")) {
                    posterPresenter.worksIndex(requestCode, 4, hashMap);
                } else {
                    posterPresenter.worksIndex(requestCode, 5, hashMap);
                }
                break;
            case 2:
                HashMap<String, Object> worksDeleteHashMap = new HashMap<>();
                worksDeleteHashMap.put("works_id", works_id);
                if (App.userInfo != null) {
                    worksDeleteHashMap.put("userid", App.userInfo.getUserid());
                } else {
                    worksDeleteHashMap.put("userid", "0");
                }
                // Deletes the item whose id was stored by the long-press handler.
                posterPresenter.worksDelete(requestCode, 4, worksDeleteHashMap);
                break;
            case 3:
                HashMap<String, Object> progressHashMap = new HashMap<>();
                if (App.userInfo != null) {
                    progressHashMap.put("userid", App.userInfo.getUserid());
                } else {
                    progressHashMap.put("userid", "0");
                }
                // worksIdString is filled by the timer tick just before it asks for this request.
                progressHashMap.put("works_ids", worksIdString);
                posterPresenter.getWorksProgress(requestCode,4,progressHashMap);
                break;
                case 4:
                    // Skipped while no item has been chosen for rendering, that is, while works_id
                    // is 0.
                    if (works_id != 0) {
                        HashMap<String, Object> worksRenderHashMap = new HashMap<>();
                        worksRenderHashMap.put("works_id", works_id);
                        if (App.userInfo != null) {
                            worksRenderHashMap.put("userid", App.userInfo.getUserid());
                        } else {
                            worksRenderHashMap.put("userid", "0");
                        }
                        posterPresenter.worksRender(requestCode, 4, worksRenderHashMap);
                    }
            default:
                break;
        }
    }

    /**
     * Acts on results only when error is 0. A failed list request still ends the refresh and
     * load-more animations, and a failed load-more steps page back by one.
     */
    @Override
    public void onSuccess(int requestCode, Object object, int baseType) {
        super.onSuccess(requestCode, object, baseType);
        RequestResultBean resultBean = (RequestResultBean) object;
        if (resultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    AiWorkTempleBean aiWorkTempleBean = (AiWorkTempleBean) resultBean.getData();
                    // A refresh result replaces the list and re-enables load-more. A load-more
                    // that returns an empty page marks the end, so the footer stops asking for
                    // more.
                    if (baseType == 4) {
                        mLists.clear();
                        refreshLayout.setNoMoreData(false);
                    } else {
                        if (aiWorkTempleBean.getList().size() == 0) {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                    List<AiWorkTempleBean.WorkTempleItemBean> list = aiWorkTempleBean.getList();
                    List<AiWorkTempleBean.WorkTempleItemBean> workTempleItemBeans = new ArrayList<>();
                    // Items of status 1 are dropped. For example, a 30-item page with 3 such items
                    // adds 27 rows.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() != 1) {
                            workTempleItemBeans.add(list.get(i));
                        }
                    }
                    mLists.addAll(workTempleItemBeans);
                    // mLists is already the adapter's list, so setNewData receives the same
                    // instance.
                    adapter.setNewData(mLists);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // An empty list hides the refresh layout and shows the no-data view, and a
                    // non-empty list does the opposite.
                    refreshLayout.setVisibility(mLists.size() == 0?View.GONE:View.VISIBLE);
                    ll_no_data.setVisibility(mLists.size() == 0?View.VISIBLE:View.GONE);
                    break;
                case 2:
                    // Removes the row whose position the long-press handler saved in index.
                    mLists.remove(index);
                    adapter.notifyDataSetChanged();
                    ToastUtil.show("删除成功");
                    break;
                case 3:
                    // Matches each progress entry to list items by id and writes "msg: percent"
                    // into them. For example, msg "a" with percent 40 gives "a: 40". Entries with
                    // no matching id are ignored.
                    List<WorksProgressBean> progressBeans = (List<WorksProgressBean>) resultBean.getData();
                    if (progressBeans != null && progressBeans.size() > 0) {
                        if (mLists != null && mLists.size() > 0) {
                            for (int j = 0; j < progressBeans.size(); j++) {
                                for (int l = 0; l < mLists.size(); l++) {
                                    if (mLists.get(l).getId() == progressBeans.get(j).getId()){
                                        mLists.get(l).setProgressString(progressBeans.get(j).getMsg() + ": " + progressBeans.get(j).getPercent());
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    // A successful render reloads the list with baseType 4, so the result replaces
                    // mLists. The page value is not reset here.
                    requestTask(1, "refresh");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            // For example, if a load-more from page 2 to page 3 fails, page returns to 2 and the
            // next pull asks for page 3 again.
            if (baseType == 5) {
                page--;
            }
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initAction() {

    }

    /**
     * On each 5-second tick, on the main thread, collects the ids of items in status 4 and, if
     * there are any, asks for their progress with the "noDialog" message. A tick with no such item
     * sends nothing.
     */
    private void getWorksProgress() {
        mDisposable = Observable
                .interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()) //指定主线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        worksIdString = "";
                        if (mLists != null && mLists.size() > 0){
                            for ( int i = 0; i < mLists.size(); i++) {
                                if (mLists.get(i).getStatus() == 4) {
                                    // For example, items 12 and 15 in status 4 build "12,15,".
                                    worksIdString += mLists.get(i).getId() + ",";
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(worksIdString)) {
                            // Drops the trailing comma, so "12,15," becomes "12,15".
                            worksIdString = worksIdString.substring(0, worksIdString.length() - 1);
                        }
                        if (StringUtils.isNotEmpty(worksIdString)) {
                            requestTask(3, "noDialog");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that ticks no longer reach this fragment after it is destroyed.
        mDisposable.dispose();
    }
}
