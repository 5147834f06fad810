/*
 * Shows the logged-in user's collected templates in a two-column staggered grid with
 * pull-to-refresh, or a message when no one is logged in or nothing is collected. obtainData picks
 * between these states. Request code 1 carries the collection fetch through onRequestData to the
 * presenter and back into onSuccess, which refills the shared list that both the adapter and the
 * preview screen read. Login and logout events posted on EventBus rerun obtainData, so the screen
 * follows the session.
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
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.TemplateContentAdapter;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.TemplateDetailBean;
import com.selnetec.chuangyingvso.index.bean.TemplateIndexBean;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.TemplatePreviewActivity;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.collection_list)
    RecyclerView collectionList;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    @BindView(R.id.collection_list_refresh)
    SmartRefreshLayout collectionListRefresh;
    private TemplateContentAdapter contentAdapter;
    private PosterPresenter posterPresenter;
    /**
     * One list instance is handed to the adapter and to the preview screen. It is cleared and
     * refilled in place so item positions stay in step across both.
     */
    private ArrayList<TemplateDetailBean.ListBean.TemplateListBean> templateListBeans = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initAction() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void obtainData() {
        // A new presenter is made on every call, including each rerun triggered by a login or
        // logout event.
        posterPresenter = new PosterPresenter(this);
        // A null App.userInfo is taken as logged out. In that branch the grid is hidden and the
        // "not logged in yet" text is shown, and no request is made and no refresh listener is
        // set.
        if (App.userInfo == null) {
            collectionList.setVisibility(View.GONE);
            listNoData.setVisibility(View.VISIBLE);
            listNoData.setText("您还没有登录");
        } else {
            requestTask(1);
            initList();
            // The listener checks the session again because the user may have logged out after it
            // was installed. In that case a pull opens the login screen instead of fetching.
            collectionListRefresh.setOnRefreshListener(refreshLayout -> {
                if (App.userInfo == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    //初始化请求
                    requestTask(1);
                }
            });
        }
    }

    private void initList() {
        StaggeredGridLayoutManager s = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Zero is GAP_HANDLING_NONE, so the manager does not move items around to fill gaps left
        // by items of uneven height.
        s.setGapStrategy(0);
        collectionList.setLayoutManager(s);
        contentAdapter = new TemplateContentAdapter(getContext(), R.layout.adapter_template_content_item, templateListBeans);
        collectionList.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRequestData(int requestCode, String... values) {
        if (requestCode == 1) {
            // Only code 1 issues a call, and it passes the request code along so the reply reaches
            // onSuccess under the same code. Any other code does nothing.
            posterPresenter.getCollectionList(App.userInfo.getUserid(), requestCode, 4);
        }
    }

    @Override
    public void onSuccess(int reqCode, Object bean, int flag) {
        super.onSuccess(reqCode, bean, flag);
        RequestResultBean resultBean = (RequestResultBean) bean;
        // A nonzero error code shows the message and ends the refresh.
        if (resultBean.getError() == 0) {
            if (reqCode == 1) {
                TemplateIndexBean data = (TemplateIndexBean) resultBean.getData();
                // Clearing before addAll makes each refresh replace the list rather than append to
                // it.
                templateListBeans.clear();
                templateListBeans.addAll(data.getList());
                contentAdapter.setList(templateListBeans);
                // Visibility is set in both branches because an earlier result may have left
                // either view hidden. An empty result shows the "no collected works yet" text
                // instead of an empty grid.
                if (templateListBeans.size() == 0) {
                    collectionList.setVisibility(View.GONE);
                    listNoData.setVisibility(View.VISIBLE);
                    listNoData.setText("您还没有收藏作品");
                } else {
                    collectionList.setVisibility(View.VISIBLE);
                    listNoData.setVisibility(View.GONE);
                }
                collectionListRefresh.finishRefresh();
            }
        } else {
            if (reqCode == 1) {
                collectionListRefresh.finishRefresh();
            }
            ToastUtil.show(resultBean.getMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAction so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent message) {
        String name = message.getName();
        if (name.equalsIgnoreCase("mine_login")) {
            obtainData();
        } else if (name.equalsIgnoreCase("loginOut")) {
            obtainData();
        } else if (name.equalsIgnoreCase("login_success")) {
            obtainData();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The whole list is passed with the tapped index, so the preview receives every collected
        // template along with which one was chosen.
        TemplatePreviewActivity.JumpPreview(getContext(), templateListBeans, position);
    }

    @Override
    protected void initEvent() {
    }
}
