package com.selnetec.chuangyingvso.index.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.ZaoUtil;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心: the SVIP plans of v2/account/vipnewWithCompany with the current one preselected; the
 * chosen plan is bought through the charge popup (recharge type 1), and after "recharge_success"
 * the user is reloaded (v1/user/index). The extra "company" marks an opening from the business
 * licence button; the plan list is the same. Request codes: 1 plans, 2 user.
 */
public class VipManagerActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    private TextView vipUserName;
    private TextView vipUserState;
    private TextView purchaseBtn;
    private VipAccountAdapter accountAdapter;
    private VipAccountBean vipAccountBean;
    private PosterPresenter posterPresenter;
    private PopupWindowUtils popupWindowUtils;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_vip_manager);
        vipUserName = findViewById(R.id.vip_user_name);
        vipUserState = findViewById(R.id.vip_user_state);
        purchaseBtn = findViewById(R.id.purchase_btn);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        popupWindowUtils = PopupWindowUtils.getInstance();
        EventBus.getDefault().register(this);
        if ("company".equals(getIntent().getStringExtra("company"))) {
            ((TextView) findViewById(R.id.vip_manager_title)).setText("企业会员");
        }
        accountAdapter = new VipAccountAdapter(R.layout.adapter_dialog_account_item, new ArrayList<>());
        RecyclerView planList = findViewById(R.id.vip_plan_list);
        planList.setLayoutManager(new GridLayoutManager(this, 3));
        planList.setAdapter(accountAdapter);
        accountAdapter.addChildClickViewIds(R.id.member_item_layout);
        showUser();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.return_btn).setOnClickListener(this);
        purchaseBtn.setOnClickListener(this);
        accountAdapter.setOnItemChildClickListener((adapter, view, position) -> selectPlan(position));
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
        super.onSuccess(requestCode, data, type);
        RequestResultBean result = (RequestResultBean) data;
        if (result.getError() != 0) {
            ToastUtil.show(result.getMsg());
            return;
        }
        switch (requestCode) {
            case 1:
                vipAccountBean = (VipAccountBean) result.getData();
                accountAdapter.setList(vipAccountBean.getSvip_list());
                // The first plan marked current "1" is preselected.
                for (int i = 0; i < vipAccountBean.getSvip_list().size(); i++) {
                    if ("1".equals(vipAccountBean.getSvip_list().get(i).getCurrent())) {
                        selectPlan(i);
                        break;
                    }
                }
                break;
            case 2:
                // As MineFragment: the server copy replaces the global user and is kept as "userBean".
                App.userInfo = (UserInfo) result.getData();
                SPUtils.saveObj2SP(this, App.userInfo, "userBean");
                showUser();
                break;
        }
    }

    private void selectPlan(int position) {
        accountAdapter.setPosition(position);
        VipAccountBean.SvipListBean itemData = vipAccountBean.getSvip_list().get(position);
        purchaseBtn.setText("￥" + itemData.getMoney() + "开通" + itemData.getName());
    }

    /**
     * Name and membership state, by the same rules as MineFragment.
     */
    private void showUser() {
        UserInfo user = App.userInfo;
        vipUserName.setText(user.getNickname());
        if (user.getCompany_svip_status() == 1) {
            vipUserState.setText("超级会员 " + DateUtils.timesTwo(String.valueOf(user.getApp_com_level_dateline())));
        } else if (user.getSvip_status() == 1) {
            vipUserState.setText(user.getIs_forever_vip() == 1 ? "终身会员"
                    : ZaoUtil.getVipType(user.getLevel()) + " " + DateUtils.timesTwo(String.valueOf(user.getApp_svip_level_dateline())));
        } else if (user.getSvip_status() == 2) {
            vipUserState.setText("会员已过期");
        } else {
            vipUserState.setText("您还不是会员");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.purchase_btn:
                if (accountAdapter.getPosition() == -1) {
                    break;
                }
                MobclickAgent.onEvent(this, "Subscribe");
                VipAccountBean.SvipListBean itemData = vipAccountBean.getSvip_list().get(accountAdapter.getPosition());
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

    /**
     * Restores full window opacity when the charge popup closes.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent messageEvent) {
        if (messageEvent.getName().equals("recharge_success")) {
            requestTask(2, "noDialog");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindowUtils.isShow()) {
            popupWindowUtils.dismissPopupWindow();
        }
        EventBus.getDefault().unregister(this);
    }
}
