/*
 * Loads the VIP plan list, shows it in a three-column grid, and lets the user pick one plan to
 * buy. The load runs under request code 1. Once it succeeds, the adapter is filled and the first
 * plan flagged current is selected, which also sets the purchase button's text. Tapping purchase
 * opens the charge popup with the selected plan's money and product ID. A "recharge_success"
 * EventBus message starts request 2, which replaces and saves the global user and closes the
 * screen. EventBus registration and the popup are both released in onDestroy.
 */
package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.adapter.VipAccountAdapter;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.bean.VipAccountBean;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心: the plans of v2/account/vipnewWithCompany (the company plans when the extra "company" is
 * "company"), the current one preselected, bought through the charge popup (recharge type 1).
 * After "recharge_success" the user is reloaded (v1/user/index), so the VIP checks see the new
 * state, and the screen closes. Request codes: 1 plans, 2 user.
 */
public class VipManagerActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.vip_plan_list)
    RecyclerView planList;
    @BindView(R.id.purchase_btn)
    TextView purchaseBtn;
    /**
     * Shows the plans and remembers which position is selected; -1 there means nothing is chosen.
     */
    private VipAccountAdapter accountAdapter;
    /**
     * Null until request 1 succeeds; the adapter holds the same list, so positions index both
     * alike.
     */
    private List<VipAccountBean.SvipListBean> plans;
    private PosterPresenter posterPresenter;
    private PopupWindowUtils popupWindowUtils;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_vip_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        // Registered here and unregistered in onDestroy, so recharge messages arrive only while
        // this screen exists.
        EventBus.getDefault().register(this);
        accountAdapter = new VipAccountAdapter(R.layout.adapter_dialog_account_item, new ArrayList<>());
        planList.setLayoutManager(new GridLayoutManager(this, 3));
        planList.setAdapter(accountAdapter);
        // Clicks are reported only for each item's member_item_layout child; item clicks elsewhere
        // are not listened for.
        accountAdapter.addChildClickViewIds(R.id.member_item_layout);
    }

    @Override
    protected void initEvent() {
        returnBtn.setOnClickListener(this);
        purchaseBtn.setOnClickListener(this);
        accountAdapter.setOnItemChildClickListener((adapter, view, position) -> selectPlan(position));
        // Starts the plan load once the click listeners are in place.
        requestTask(1);
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                posterPresenter.getVipAccountList(App.userInfo.getUserid(), requestCode, 4);
                break;
            case 2:
                posterPresenter.getUserIndex(requestCode, 4, App.userInfo.getUserid());
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data, int type) {
        // The base class handles the response first; this class then inspects the result's error
        // field.
        super.onSuccess(requestCode, data, type);
        RequestResultBean result = (RequestResultBean) data;
        // Any non-zero error shows the server message and stops there, so a failed user reload
        // after paying leaves the screen open.
        if (result.getError() != 0) {
            ToastUtil.show(result.getMsg());
            return;
        }
        switch (requestCode) {
            case 1:
                VipAccountBean vipAccountBean = (VipAccountBean) result.getData();
                // With no "company" extra, getStringExtra returns null, which never equals
                // "company", so the normal list is used.
                plans = "company".equals(getIntent().getStringExtra("company"))
                        ? vipAccountBean.getCompany_svip_list() : vipAccountBean.getSvip_list();
                accountAdapter.setList(plans);
                // The first plan marked current "1" is preselected.
                for (int i = 0; i < plans.size(); i++) {
                    if ("1".equals(plans.get(i).getCurrent())) {
                        selectPlan(i);
                        break;
                    }
                }
                break;
            case 2:
                // As MineFragment: the server copy replaces the global user and is kept as "userBean".
                App.userInfo = (UserInfo) result.getData();
                SPUtils.saveObj2SP(this, App.userInfo, "userBean");
                finish();
                break;
        }
    }

    /**
     * Marks the position in the adapter and rebuilds the button label; a plan with money 68 shows
     * "￥68开通" followed by the plan name.
     */
    private void selectPlan(int position) {
        accountAdapter.setPosition(position);
        purchaseBtn.setText("￥" + plans.get(position).getMoney() + "开通" + plans.get(position).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.purchase_btn:
                // Without a selected plan the purchase tap does nothing.
                if (accountAdapter.getPosition() == -1) {
                    break;
                }
                MobclickAgent.onEvent(this, "Subscribe");
                VipAccountBean.SvipListBean itemData = plans.get(accountAdapter.getPosition());
                // The popup is created and given the dismiss callback first; the content layout
                // and charge details are set before showPopupWindowFromBotton displays it under
                // the button.
                popupWindowUtils.initPopupWindow(this).setOnDismissListener(this);
                popupWindowUtils.chargeMakePopupWindow(R.layout.popupwindow_charge);
                popupWindowUtils.setActivity(this);
                popupWindowUtils.setRecharge_type(1);
                popupWindowUtils.setMoney(itemData.getMoney());
                popupWindowUtils.setDeductionid(itemData.getProduct_id());
                popupWindowUtils.showPopupWindowFromBotton(purchaseBtn, 0, 0);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Resets the activity window to fully opaque when the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent messageEvent) {
        // Only this event name reacts; other MessageEvents posted on the bus are ignored.
        if (messageEvent.getName().equals("recharge_success")) {
            // Reloads the user with the "noDialog" parameter; success in case 2 then closes the
            // screen.
            requestTask(2, "noDialog");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if it is still showing when the activity is destroyed.
        if (popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
        EventBus.getDefault().unregister(this);
    }
}
