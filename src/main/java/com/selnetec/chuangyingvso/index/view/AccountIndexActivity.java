/*
 * Shows the user's recharge records as a paged, refreshable list, and lets a tapped record open
 * the charge popup for that record's trade number. Pages of 20 rows are requested through
 * PosterPresenter, with action 4 for a refresh and 5 for a load-more. onSuccess replaces or
 * appends to the list depending on that action. A payment-result broadcast receiver is registered
 * while the popup can be shown and unregistered when the popup closes. An EventBus
 * recharge_success event reloads the first page.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SmartToast;
import com.selnetec.chuangyingvso.index.adapter.RechargeRecordAdapter;
import com.selnetec.chuangyingvso.index.bean.ChargeBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.weight.OnItemClickListener;
import com.cykjlibrary.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *
 * 账户资产
 * */
public class AccountIndexActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    //充值记录
    @BindView(R.id.account_list)
    RecyclerView accountList;
    @BindView(R.id.account_refresh)
    SmartRefreshLayout accountRefresh;
    @BindView(R.id.list_no_data)
    TextView listNoData;
    @BindView(R.id.account_Constraint)
    ConstraintLayout accountConstraint;
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.account_title)
    RelativeLayout accountTitle;
    //充值记录
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Reused for every request. Each call to onRequestData overwrites the same three keys.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * One-based page number sent with each list request.
     */
    private int page = 1;
    private PayResultReceiver payResultReceiver;
    private PopupWindowUtils popupWindowUtils;
    private PosterPresenter posterPresenter;
    /**
     * The list the adapter is built with. onSuccess changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ChargeBean.ListBean> items = new ArrayList<>();


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_account_index);
        ButterKnife.bind(this);

    }

    @Override
    protected void obtainData() {
        // The null check keeps the receiver registered only once at a time. onDismiss clears the
        // field, so a later item click can register it again.
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.selnetec.chuangyingvso");
            registerReceiver(payResultReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        accountList.setLayoutManager(linearLayoutManager);
        rechargeRecordAdapter = new RechargeRecordAdapter(this, items);
        accountList.setAdapter(rechargeRecordAdapter);

    }

    @Override
    protected void initEvent() {
        //设置弹窗关闭监听
        popupWindowUtils.initPopupWindow(getContext()).setOnDismissListener(this);
        //请求数据
        requestTask(1, "refresh");
        accountRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request; a load-more that returns an error steps
                // it back.
                page++;
                requestTask(1, "loadMore");

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestTask(1, "refresh");
            }
        });
        rechargeRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChargeBean.ListBean listBean = items.get(position);
                // Registers the receiver again if an earlier dismissal of the popup removed it.
                if (payResultReceiver == null) {
                    payResultReceiver = new PayResultReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.selnetec.chuangyingvso");
                    registerReceiver(payResultReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
                }
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setRecharge_type(3);
                popupWindowUtils.setChargeStr("");
                popupWindowUtils.setTrade_sn(items.get(position).getTrade_sn());
                popupWindowUtils.setActivity(AccountIndexActivity.this);
                popupWindowUtils.showPopupWindowFromBotton(accountConstraint, 0, 0);
            }
        });

    }

    @Override
    public void onRequestData(int requestType, String... params) {
        if (requestType == 1) {
            // Each request asks for 20 rows of the current page for the logged-in user. For
            // example, the third load-more after a refresh sends page 4.
            hashMap.put("pagenum", String.valueOf(20));
            hashMap.put("page", String.valueOf(page));
            hashMap.put("userid", App.userInfo.getUserid());
            // params[0] must be present. Any value other than "refresh" is treated as a load-more
            // and tagged with action 5, and both the append path and the page rollback depend on
            // that tag.
            if (params[0].equals("refresh")) {
                posterPresenter.getAccountIndex(requestType, 4, hashMap);
            } else {
                posterPresenter.getAccountIndex(requestType, 5, hashMap);
            }

        }
    }

    @Override
    public void onSuccess(int requestType, Object value, int action) {
        super.onSuccess(requestType, value, action);
        // value is expected to be a RequestResultBean, and for request type 1 its data is expected
        // to be a ChargeBean.
        RequestResultBean requestResultBean = (RequestResultBean) value;
        // A non-zero error code shows the message, finishes the refresh and load-more spinners
        // and skips the list update.
        if (requestResultBean.getError() != 0) {
            ToastUtil.show(requestResultBean.getMsg());
            // A failed load-more that had asked for page 3 sets the page back to 2, so the next
            // load-more asks for page 3 again.
            if (action == 5) {
                page--;
            }
            accountRefresh.finishLoadmore();
            accountRefresh.finishRefresh();
            return;
        }
        if (requestType == 1) {
            ChargeBean chargeBean = (ChargeBean) requestResultBean.getData();
            // A refresh replaces the whole list and shows either the list or the no-data text,
            // depending on whether any rows came back.
            if (action == 4) {
                items.clear();
                items.addAll(chargeBean.getList());
                if (items.size() == 0) {
                    accountRefresh.setVisibility(View.GONE);
                    listNoData.setVisibility(View.VISIBLE);
                } else {
                    accountRefresh.setVisibility(View.VISIBLE);
                    listNoData.setVisibility(View.GONE);
                }
            } else if (action == 5) {
                // An empty page tells the layout there is no more data to load. The page counter
                // keeps its advanced value.
                if (chargeBean.getList().size() == 0) {
                    accountRefresh.setNoMoreData(true);
                }
                items.addAll(chargeBean.getList());
            }
            rechargeRecordAdapter.notifyDataSetChanged();
            accountRefresh.finishLoadmore();
            accountRefresh.finishRefresh();
        }

    }


    @OnClick(R.id.return_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDismiss() {
        // The receiver is unregistered when the popup closes and registered again when the popup
        // is next opened.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    /**
     * Status 0 starts request type 3, while -1 and -2 show a message. Any other status does
     * nothing.
     */
    public void setPayResult(int typePosition) {
        int status = typePosition;
        if (status == 0) {
            requestTask(3);
        } else if (status == -1) {
            SmartToast.showText("支付签名错误或appID未注册");
        } else if (status == -2) {
            SmartToast.showText("已取消支付");
        }

    }

    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("dasda", "-1");
            // A broadcast without a code extra falls back to -1, so it shows the signature error
            // message.
            int type = intent.getIntExtra("code", -1);
            setPayResult(type);
        }
    }

    @Override
    public void onError(int requestType, int typeCode, String message, int action) {
        super.onError(requestType, typeCode, message, action);
        // Both the refresh and load-more spinners are stopped on error.
        accountRefresh.finishRefresh();
        accountRefresh.finishLoadmore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in obtainData.
        EventBus.getDefault().unregister(this);
    }

    //充值成功,重新刷新这个列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent event) {
        String name = event.getName();
        // Only an event named recharge_success resets to page 1 and reloads, and every other name
        // is ignored. The event name must be non-null.
        if (name.equals("recharge_success")) {
            page = 1;
            requestTask(1, "refresh");
        }
    }

}
