/*
 * Shows the logged-in user's works in a two-column staggered grid with pull-to-refresh and 20-item
 * paging, and polls the server for works that are still rendering. obtainData starts a list
 * request with code 1, and onRequestData builds the paging parameters. onSuccess then replaces the
 * list (mode 4) or appends to it (mode 5). traverseList gathers the ids still to watch and
 * schedules a handler tick 20 seconds later; the tick sends request code 2 with those ids.
 * traversePollData writes the progress text and final states, then reschedules for ids still
 * pending. The page counter, the item list shared with the adapter and the comma-joined ids are
 * state that these steps share.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.WorksAdapter;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.PollDatabean;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.TemplateIndexBean;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.WorksPreviewActivity;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MouldWorkFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.works_list)
    RecyclerView worksList;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    @BindView(R.id.works_smart)
    SmartRefreshLayout worksSmart;
    @BindView(R.id.make_template)
    TextView makeTemplate;
    private WorksAdapter worksAdapter;
    private PosterPresenter posterPresenter;
    private HashMap<String, String> hashMap = new HashMap<>();
    private int page = 1;
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();

    private List<Integer> list_pollSuccess;
    private List<String> ids_list;
    private String ids = "";
    private Animation animation;

    /**
     * Only message 1 is handled. It is the delayed poll tick, and it sends request code 2 only
     * while a user is logged in. The handler is bound to the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (App.userInfo != null)
                    requestTask(2, "NODIALOG");
            }
        }
    };


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mould_work, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initAction() {
        // The registration pairs with the unregister in onDestroy, so messageEvent can rerun
        // obtainData while the fragment is alive.
        EventBus.getDefault().register(this);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        FileUtils.copyAssetsFileToSDcard();
        // With no user, only the empty state is shown and the refresh listener, layout manager and
        // adapter are never set.
        if (App.userInfo == null) {
            //展示空页面
            worksList.setVisibility(View.GONE);
            listNoData.setVisibility(View.VISIBLE);
            makeTemplate.setVisibility(View.VISIBLE);
        } else {
            requestTask(1, "refresh");
            // Both callbacks send a logged-out user to login instead of requesting, because
            // onRequestData reads App.userInfo without a null check.
            worksSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (App.userInfo == null) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    // The page is bumped before the request and rolled back in onSuccess when the
                    // server returns an error code.
                    page += 1;
                    requestTask(1, "loadMore");
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (App.userInfo == null) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    page = 1;
                    requestTask(1, "refresh");
                }
            });
            // GAP_HANDLING_NONE stops the staggered grid from moving items between the two columns
            // to fill gaps.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            worksList.setLayoutManager(staggeredGridLayoutManager);
            worksAdapter = new WorksAdapter(getContext(), R.layout.adapter_works_item, templateListBeans);
            worksList.setAdapter(worksAdapter);
            worksAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initEvent() {
        makeTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndexActivity) getActivity()).openHome();
                makeTemplate.startAnimation(animation);
            }
        });
    }

    @Override
    public void onRequestData(int requestCode, String... msg) {
        switch (requestCode) {
            case 1:
                // Each page holds 20 works. The mode passed to the presenter is 4 for a refresh
                // and 5 for any other message, and onSuccess uses it to replace or append.
                hashMap.put("pagenum", String.valueOf(20));
                if (msg[0].equals("refresh")) page = 1; // a refresh replaces the list, so it starts at page 1
                hashMap.put("page", String.valueOf(page));
                hashMap.put("is_return_expire", "0");
                hashMap.put("is_applet", "0");
                hashMap.put("userid", App.userInfo.getUserid());
                if (msg[0].equals("refresh"))
                    posterPresenter.getWorksList(requestCode, 4, hashMap);
                else posterPresenter.getWorksList(requestCode, 5, hashMap);
                break;
            case 2:
                // ids is the comma-joined list last built by traverseList or traversePollData, for
                // example "12,15".
                posterPresenter.wordStatus(App.userInfo.getUserid(), ids, requestCode, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object, int mode) {
        super.onSuccess(requestCode, object, mode);
        switch (requestCode) {
            case 1:
                RequestResultBean result = (RequestResultBean) object;
                // On a server error a failed load-more rolls page back, for example from 3 to 2,
                // so the next load-more asks for page 3 again. Both indicators are finished
                // because either one may be running.
                if (result.getError() != 0) {
                    ToastUtil.show(result.getMsg());
                    if (mode == 5) {
                        page--;
                    }
                    worksSmart.finishLoadMore();
                    worksSmart.finishRefresh();
                    return;
                }
                TemplateIndexBean templateIndexBean = (TemplateIndexBean) result.getData();
                // A refresh clears the list and re-enables load-more. An empty page during
                // load-more marks the end, so further load-more is disabled until the next
                // refresh.
                if (mode == 4) {
                    templateListBeans.clear();
                    worksSmart.setNoMoreData(false);
                } else if (templateIndexBean.getList().size() == 0) {
                    worksSmart.setNoMoreData(true);
                }
                templateListBeans.addAll(templateIndexBean.getList());
                worksAdapter.setList(templateListBeans);
                worksSmart.finishLoadMore();
                worksSmart.finishRefresh();
                // The empty state is chosen from the whole accumulated list, not from the page
                // just received.
                if (templateListBeans.size() == 0) {
                    //展示空页面
                    worksList.setVisibility(View.GONE);
                    listNoData.setVisibility(View.VISIBLE);
                    makeTemplate.setVisibility(View.VISIBLE);
                } else {
                    worksList.setVisibility(View.VISIBLE);
                    listNoData.setVisibility(View.GONE);
                    makeTemplate.setVisibility(View.GONE);
                }
                // Every successful list load restarts the poll schedule from the new list.
                traverseList();
                break;
            case 2:
                PollDatabean pollDatabean = (PollDatabean) object;
                traversePollData(pollDatabean);
                break;
        }
    }

    /**
     * Progress is written as the server message, a colon and the percent onto each listed work
     * whose id matches. Each polled entry is then sorted: status 8 is collected as finished,
     * status 9 marks the work as status 6, and anything else stays pending. A null response or
     * null data gives an empty list, which stops polling.
     */
    private void traversePollData(PollDatabean pollDatabean) {
        list_pollSuccess = new ArrayList<>();
        ids_list = new ArrayList<>();
        List<PollDatabean.DataBean> dataBeans = new ArrayList<>();
        if (pollDatabean != null && pollDatabean.getData() != null) dataBeans.addAll(pollDatabean.getData());
        //遍历轮询到的数据 反馈到页面上   列表中的作品   只视频生成的状态有轮询
        for (TemplateDetailBean.ListBean.TemplateListBean listBean : templateListBeans) {
            for (PollDatabean.DataBean dataBean : dataBeans) {
                if (listBean.getId() == dataBean.getId()) {
                    listBean.setRender_progress(dataBean.getMsg() + ":" + dataBean.getPercent());
                }
            }
        }
        worksAdapter.notifyDataSetChanged();
        for (PollDatabean.DataBean dataBean : dataBeans) {
            if (dataBean.getStatus() == 8) { //查到了生成成功的
                list_pollSuccess.add(dataBean.getId());
            } else if (dataBean.getStatus() == 9) //视频生成失败
                queryListById(dataBean.getId());
            else ids_list.add(dataBean.getId() + "");
        }
        if (ids_list.size() == 0) {
            //无任务
            handler.removeMessages(1);
        } else {
            // Joining ["12","15"] gives "12,15,", and the substring drops the trailing comma to
            // give "12,15". The list is never empty here, so the substring is in range.
            StringBuffer ids_buffer = new StringBuffer();
            for (String id : ids_list) {
                ids_buffer.append(id).append(",");
            }
            ids = ids_buffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            // Any pending tick is replaced, so only one poll chain runs at a time.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 20000);
        }
        // Finished works are marked status 5 at once, and a full refresh is then requested. That
        // refresh reloads page 1 and rebuilds the poll ids through traverseList.
        if (list_pollSuccess.size() > 0) {  //查到有制作成功的  重新刷新数据
            for (TemplateDetailBean.ListBean.TemplateListBean listBean : templateListBeans) {
                for (Integer id : list_pollSuccess) {
                    if (listBean.getId() == id)
                        listBean.setStatus(5);
                }
            }
            worksAdapter.notifyDataSetChanged();
            requestTask(1, "refresh");
        }

    }

    /**
     * Every list entry with this id is set to status 6, and the adapter is notified for each
     * match.
     */
    private void queryListById(int id) {
        for (TemplateDetailBean.ListBean.TemplateListBean listBean : templateListBeans) {
            if (listBean.getId() == id) {
                listBean.setStatus(6);
                worksAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Non-draft works with any status other than 5 are watched. If none are left, the pending tick
     * is cancelled, so polling stops until the next list load.
     */
    private void traverseList() {
        ids_list = new ArrayList<>();
        for (TemplateDetailBean.ListBean.TemplateListBean listBean : templateListBeans) {
            if (listBean.getStatus() != 5 && listBean.getIs_draft() == 0) {
                ids_list.add(String.valueOf(listBean.getId()));
            }
        }
        if (ids_list.size() == 0) {
            //无任务
            handler.removeMessages(1);
        } else {
            StringBuffer ids_buffer = new StringBuffer();
            for (int i = 0; i < ids_list.size(); i++) {
                ids_buffer.append(ids_list.get(i)).append(",");
            }
            ids = ids_buffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            // Removing any pending tick first keeps a single 20-second poll chain, even when list
            // loads and poll results overlap.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 20000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops a delayed tick from sending a poll after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void messageEvent(MessageEvent msg) {
        String messageName = msg.getName();
        if (messageName.equalsIgnoreCase("mine_login")) {
            obtainData();
        } else if (messageName.equalsIgnoreCase("loginOut")) {
            obtainData();
        } else if (messageName.equalsIgnoreCase("delete_work")) {
            obtainData();
        } else if (messageName.equalsIgnoreCase("update_work")) {
            obtainData();
        } else if (messageName.equalsIgnoreCase("login_success")) {
            obtainData();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Status 4 shows a long toast and opens nothing. Status 5 or a draft opens the preview.
        // Any other status ignores the click.
        TemplateDetailBean.ListBean.TemplateListBean entity = templateListBeans.get(position);
        if (entity.getStatus() == 4) {
            ToastUtil.showLong("视频生成中,可稍后再来查看");
            return;
        } else if (entity.getStatus() == 5 || entity.getIs_draft() == 1) {
            WorksPreviewActivity.JumpWorkPreview(getContext(), entity);
        }
    }
}
