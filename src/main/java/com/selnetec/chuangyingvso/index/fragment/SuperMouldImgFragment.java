/*
 * Shows one image category as a paged three-column staggered grid and lets the user pick one
 * image, announcing the choice through EventBus. List requests follow a refresh/load-more scheme:
 * mode 4 replaces the list, mode 5 appends, and the page counter moves with each pull. The
 * fragment registers with EventBus in obtainData and unregisters in onDestroy. While registered,
 * every SelectImgEvent, including its own, clears all selection flags, and a tap then marks the
 * chosen item.
 */
package com.selnetec.chuangyingvso.index.fragment;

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
import com.selnetec.chuangyingvso.index.adapter.SuperMouldImgAdapter;
import com.selnetec.chuangyingvso.index.bean.MouldImgBean;
import com.selnetec.chuangyingvso.index.bean.SelectImgEvent;
import com.selnetec.chuangyingvso.index.bean.SuperMouldImgIndexBean;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the grid adapter's item-click listener, so onItemClick receives taps on image
 * cards.
 */
public class SuperMouldImgFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_no_data)
    TextView listNoData;

    private PosterPresenter posterPresenter;

    /**
     * Parameters reused by every list request; all four keys are overwritten each time.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    private int page = 1;

    /**
     * Backing list shared with contentAdapter. Each MouldImgBean also holds the select flag that
     * onItemClick sets and onSelectImgEvent clears.
     */
    private ArrayList<MouldImgBean> templateListBeans = new ArrayList<>();

    private SuperMouldImgAdapter contentAdapter;

    private int categoryId;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_mould_img, container, false);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        categoryId = getArguments().getInt("categoryId");
        // Registered here and unregistered in onDestroy, so the fragment receives SelectImgEvent
        // for its whole life, including events it posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and is restored in onSuccess when the
                // server returns an error code.
                page++;
                requestTask(1, "loadMore");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });

        // Three columns stacked vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        /**
         * 防止item 错位
         */
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        contentAdapter = new SuperMouldImgAdapter(getContext(),R.layout.adapter_super_mould_img_item,templateListBeans);
        recyclerview.setAdapter(contentAdapter);

        contentAdapter.setOnItemClickListener(this);
        // The first page is requested as soon as the adapter is attached.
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
                // params[0] picks the mode: "refresh" gives 4 and anything else gives 5. onSuccess
                // reads it back to decide between clearing and appending.
                if (params[0].equals("refresh")) {
                    posterPresenter.getTemplate2(requestTask, 4, hashMap);
                } else {
                    posterPresenter.getTemplate2(requestTask, 5, hashMap);
                }
                break;

        }
    }

    @Override
    public void onSuccess(int requestTask, Object data, int reqestMODE) {
        super.onSuccess(requestTask, data, reqestMODE);
        RequestResultBean resultBean = (RequestResultBean) data;
        if (resultBean.getError() == 0) {
            switch (requestTask) {
                case 1:
                    SuperMouldImgIndexBean bean = (SuperMouldImgIndexBean) resultBean.getData();
                    // A refresh result clears the list and re-enables load more; an empty
                    // load-more page marks the end of the data.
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

                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // An empty list hides the grid and shows the empty text; for example, a
                    // category with 0 images leaves only listNoData visible.
                    smartRefreshLayout.setVisibility(templateListBeans.size() == 0 ? View.GONE : View.VISIBLE);
                    listNoData.setVisibility(templateListBeans.size() == 0 ? View.VISIBLE : View.GONE);

                    break;
            }
        } else {
            if (requestTask == 1) {
                // For example, a failed pull to page 4 sets page back to 3. A failed refresh
                // leaves page at 1.
                if (reqestMODE == 5) {
                    page--;
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            // Any non-zero error code shows the server message.
            ToastUtil.show(resultBean.getMsg());
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Logged-out users are sent to LoginActivity, and nothing is selected or posted.
        if (App.userInfo == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        /**
         * 选择图片后发送EventBus 通知广播
         */
        EventBus.getDefault().post(new SelectImgEvent(templateListBeans.get(position).getUrl()));
        // The event is posted before the flag is set. Posted from the main thread to a MAIN-mode
        // subscriber, onSelectImgEvent runs before post returns and clears every flag, so setting
        // the flag afterwards leaves only this item selected.
        templateListBeans.get(position).setSelect(true);
        contentAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImgEvent(SelectImgEvent event) {
        // Clears the select flag of every item and redraws. It fires for events from this fragment
        // and from any other code that posts SelectImgEvent.
        for (int i = 0; i < templateListBeans.size(); i++) {
            templateListBeans.get(i).setSelect(false);
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in obtainData, so the bus stops holding this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
