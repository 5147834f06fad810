/*
 * Renders the "mine" profile page from the shared App.userInfo: avatar, nickname and a two-line
 * membership status, or a "tap to log in" state when it is null. Taps on the profile, recharge,
 * collection, help and settings views open other screens, and most of them go to LoginActivity
 * first when no user is logged in. Request code 1 is the user-detail fetch: onRequestData sends it
 * through posterPresenter, and onSuccess replaces App.userInfo, saves it and redraws the
 * membership lines. EventBus messages about login, logout and recharge redraw the page or refetch
 * the user. The subscription starts in initAction and ends in onDestroy.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.util.ZaoUtil;
import com.selnetec.chuangyingvso.index.view.AgreementActivity;
import com.selnetec.chuangyingvso.index.view.LoginActivity;
import com.selnetec.chuangyingvso.index.view.SettingActivity;
import com.selnetec.chuangyingvso.index.view.VipManagerActivity;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.mine_head)
    ImageView mineHead;     //用户头像框
    @BindView(R.id.mine_user_name)
    TextView mineUserName;  //用户名字
    @BindView(R.id.mine_vip_time)
    TextView mineVipTime;   //会员状态
    @BindView(R.id.mine_user_message_layout)
    RelativeLayout mineUserMessageLayout;  //用户个人信息框
    @BindView(R.id.mine_recharge_btn)
    ImageView mineRechargeBtn;   //充值按钮
    @BindView(R.id.mine_vip_layout)
    RelativeLayout mineVipLayout;  //显示用户会员特权
    @BindView(R.id.setting_layout)
    RelativeLayout mineSettingBtn;  //设置按钮
    /**
     * Second membership line, holding the formatted expiry time. It is blank for lifetime, expired
     * and non-members and when logged out.
     */
    @BindView(R.id.mine_vip_real_time)
    TextView mineVipRealTime;
    @BindView(R.id.my_collection)
    RelativeLayout myCollection;
    @BindView(R.id.help_center)
    RelativeLayout helpCenter;


    /**
     * Created in obtainData with this fragment as its callback. onRequestData dereferences it, so
     * it must exist before request code 1 is handled.
     */
    private PosterPresenter posterPresenter;
    /**
     * Loaded once in initAction, then started on the settings, recharge, collection and help views
     * when they are tapped.
     */
    private Animation animation;

    /**
     * 设置布局
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        // Fills every @BindView field from the inflated view. All view access below depends on
        // this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 初始化相同动作
     */
    @Override
    protected void initAction() {
        // Registers messageEvent as a subscriber. It must be matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
    }

    @Override
    protected void obtainData() {
        posterPresenter = new PosterPresenter(this);
        //根据User类
        showUserInfo();
    }

    /**
     * 根据 userinfo是否非空判断展现登录和未登录状态
     */
    public void showUserInfo() {
        // A null userInfo means logged out. Every text view is reset here, so no earlier user's
        // name or status stays on screen after logout.
        if (App.userInfo == null) {
            mineHead.setImageResource(R.mipmap.mine_default_head_img);
            mineUserName.setText("点击登录");
            mineVipTime.setText("");
            mineVipRealTime.setText("");

        } else {            //用户名字
            String img_url = App.userInfo.getAvatar();
            RequestOptions options = RequestOptions.circleCropTransform().error(R.mipmap.mine_default_head_img);
            // The avatar is only loaded for a non-null, non-empty URL. Otherwise mineHead keeps
            // whatever image it already shows. Failed loads show the default head, cropped to a
            // circle.
            if (img_url != null && !img_url.equals("")) {
                Glide.with(getContext()).load(App.userInfo.getAvatar()).apply(options).into(mineHead);
            }
            mineUserName.setText(App.userInfo.getNickname());

            //用户会员状态
            //vip状态  1会员 2会员过期
            if (App.userInfo.getCompany_svip_status() == 1) {
                mineVipTime.setText("超级会员");
                // The numeric dateline is turned into a String before DateUtils.timesTwo formats
                // it for display.
                String time = DateUtils.timesTwo(String.valueOf(App.userInfo.getApp_com_level_dateline()));
                mineVipRealTime.setText(time);
            } else if (App.userInfo.getSvip_status() == 1) {
                if (App.userInfo.getIs_forever_vip() == 1) {
                    mineVipTime.setText("终生会员");
                    mineVipRealTime.setText("");
                } else {
                    mineVipTime.setText(ZaoUtil.getVipType(App.userInfo.getLevel()));
                    String time = DateUtils.timesTwo(String.valueOf(App.userInfo.getApp_svip_level_dateline()));
                    mineVipRealTime.setText(time);
                }

            } else if (App.userInfo.getSvip_status() == 2) {
                mineVipTime.setText("会员已过期");
                mineVipRealTime.setText("");
            } else {
                mineVipTime.setText("您还不是会员");
                mineVipRealTime.setText("");
            }
        }
    }


    @Override
    protected void initEvent() {
        // Only a logged-in user is refetched, because onRequestData reads the userid from
        // App.userInfo.
        if (App.userInfo != null) {
            requestTask(1);
        }
        //充值按钮
        mineRechargeBtn.setOnClickListener(this);
        //设置按钮
        mineSettingBtn.setOnClickListener(this);
        //个人信息框
        mineUserName.setOnClickListener(this);
        mineHead.setOnClickListener(this);
        //我的收藏
        myCollection.setOnClickListener(this);
        //帮助中心
        helpCenter.setOnClickListener(this);
    }


    /**
     * 获取user详情
     *
     * @param requestCode 请求码
     * @param params      请求参数
     */
    @Override
    public void onRequestData(int requestCode, String... params) {
        switch (requestCode) {
            case 1:
                // Passes the literal 4 and the current userid. App.userInfo must be non-null here,
                // and params are not used for this code.
                posterPresenter.getUserIndex(requestCode, 4, App.userInfo.getUserid());
                break;
        }
    }

    /**
     * 解析获取到的user详情 ， UserInfo 类，更新本地的userinfo
     */
    @Override
    public void onSuccess(int requestCode, Object responseObject, int dataType) {
        super.onSuccess(requestCode, responseObject, dataType);
        RequestResultBean requestResultBean = (RequestResultBean) responseObject;
        // An error value of 0 means success. Any other value only toasts the server message and
        // leaves the page and App.userInfo unchanged.
        if (requestResultBean.getError() == 0) {
            switch (requestCode) {
                case 1:
                    // Replaces the app-wide user object with the fresh one and stores it under the
                    // key "userBean".
                    App.userInfo = (UserInfo) requestResultBean.getData();
                    SPUtils.saveObj2SP(getActivity(), App.userInfo, "userBean");  //同时更新本地的user表内容 ， 用SPUtil
                    // The same status branching as showUserInfo, but only the two membership lines
                    // are redrawn; the avatar and nickname are left as they are.
                    if (App.userInfo.getCompany_svip_status() == 1) {
                        mineVipTime.setText("超级会员");
                        String time = DateUtils.timesTwo(String.valueOf(App.userInfo.getApp_com_level_dateline()));
                        mineVipRealTime.setText(time);
                    } else if (App.userInfo.getSvip_status() == 1) {
                        if (App.userInfo.getIs_forever_vip() == 1) {
                            mineVipTime.setText("终身会员");
                            mineVipRealTime.setText("");
                        } else {
                            mineVipTime.setText(ZaoUtil.getVipType(App.userInfo.getLevel()));
                            String time = DateUtils.timesTwo(String.valueOf(App.userInfo.getApp_svip_level_dateline()));
                            mineVipRealTime.setText(time);
                        }

                    } else if (App.userInfo.getSvip_status() == 2) {
                        mineVipTime.setText("会员已过期");
                        mineVipRealTime.setText("");
                    } else {
                        mineVipTime.setText("您还不是会员");
                        mineVipRealTime.setText("");
                    }
                    break;
            }
        } else {
            ToastUtil.show(requestResultBean.getMsg());
        }
    }

    /**
     * 点击监听器 ，未登录则跳转到登录界面
     */
    @Override
    public void onClick(View v) {
        // One Intent serves every case; each branch sets its own target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Settings opens whether or not a user is logged in.
            case R.id.setting_layout:  //设置按钮  先不判断是否登录

                mineSettingBtn.startAnimation(animation);
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            // The head and the name share one case. When a user is logged in, tapping them does
            // nothing.
            case R.id.mine_head:
            case R.id.mine_user_name:
                if (App.userInfo == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    // The "flag" extra value "mine_login" is the same string as one of the event
                    // names handled in messageEvent.
                    intent.putExtra("flag", "mine_login");
                    startActivity(intent);
                }
                break;
            case R.id.mine_recharge_btn://充值按钮
                // The animation plays before the login check, so it runs even when the tap is
                // redirected to login.
                mineRechargeBtn.startAnimation(animation);
                if (App.userInfo == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "mine_login");
                    startActivity(intent);
                } else {
                    // Logs the analytics event "VIPcenter" before opening the VIP screen.
                    MobclickAgent.onEvent(getActivity(), "VIPcenter");
                    intent.setClass(getActivity(), VipManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_collection:  //我的收藏
                myCollection.startAnimation(animation);
                if (App.userInfo == null) {
                    //未登录 跳转到登录界面
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "mine_login");
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), CollectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.help_center:   //帮助中心
                helpCenter.startAnimation(animation);
                if (App.userInfo == null) {
                    //未登录 跳转到登录界面
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("flag", "mine_login");
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), AgreementActivity.class);
                    // AgreementActivity receives a fixed title and the help URL taken from the
                    // current userInfo as Bundle extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "帮助中心");
                    bundle.putString("url", App.userInfo.getApp_help_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        // Event names are compared ignoring case, and getName must not return null. "mine_login"
        // and "login_success" redraw and then refetch, "loginOut" only redraws, "recharge_success"
        // only refetches, and other names are ignored.
        if (event.getName().equalsIgnoreCase("mine_login")) {  //登陆刷新信息

            showUserInfo();
            if (App.userInfo != null) {
                // Passes "noDialog" as the second argument, where updateUserIndex passes
                // "refresh". onRequestData ignores params for code 1, so only requestTask can
                // treat them differently.
                requestTask(1, "noDialog");
            }

        } else if (event.getName().equalsIgnoreCase("loginOut")) {  //退出登录 刷新

            showUserInfo();

        } else if (event.getName().equalsIgnoreCase("recharge_success")) {  //充值成功刷新

            if (App.userInfo != null) {
                requestTask(1, "noDialog");
            }
        } else if (event.getName().equalsIgnoreCase("login_success")) {  //登录成功刷新页面

            showUserInfo();
            if (App.userInfo != null) {
                requestTask(1, "noDialog");
            }
        }
    }

    /**
     * Public hook for a refetch from outside the fragment. It does nothing when logged out.
     */
    public void updateUserIndex() {
        if (App.userInfo != null) {
            requestTask(1, "refresh");
        }
    }
}
