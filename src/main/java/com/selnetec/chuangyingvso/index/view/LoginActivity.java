/*
 * Signs the user in through QQ or WeChat with UMShareAPI, but only once the agreement checkbox is
 * ticked. A button click calls getPlatformInfo. authListener.onComplete copies the returned
 * profile into map and calls requestTask(1). onRequestData with code 1 sends map through
 * posterPresenter.authoriLogin. onSuccess then stores the returned UserInfo, registers a push
 * alias, posts a MessageEvent and finishes. onActivityResult forwards results to UMShareAPI so the
 * platform callbacks can arrive.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobads.action.BaiduAction;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.UserInfo;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.weixin_btn)
    TextView weixinBtn;
    @BindView(R.id.qq_btn)
    TextView qqBtn;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.useragreement)
    TextView useragreement;
    @BindView(R.id.privacypolicy)
    TextView privacypolicy;

    /**
     * Optional "flag" extra from the launching intent, echoed back as the MessageEvent text;
     * "login_success" is used when it is absent.
     */
    private String flag;
    /**
     * Login parameters shared between authListener and onRequestData. The map is created once, and
     * its keys are overwritten on each login attempt.
     */
    private Map<String, String> map;
    private PosterPresenter posterPresenter;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        flag = getIntent().getStringExtra("flag");
        map = new HashMap<>();
        posterPresenter = new PosterPresenter(this);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
        if (requestCode == 1) {
            // Sends the collected map for request code 1; other codes are ignored.
            posterPresenter.authoriLogin(requestCode, 4, map);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response, int state) {
        super.onSuccess(requestCode, response, state);
        RequestResultBean resultBean = (RequestResultBean) response;
        // An error code of 0 means the server accepted the login; any other value shows the
        // server's message.
        if (resultBean.getError() == 0) {
            if (requestCode == 1) {
                if (resultBean.getError() == 0) {
                    //注册百度广告上传数据
                    BaiduAction.logAction("REGISTER");
                    // 上传登录类型
                    BaiduAction.logAction("LOGIN");
                    UserInfo userInfo = (UserInfo) resultBean.getData();
                    App.userInfo = userInfo;
                    // The user is kept in App.userInfo for the running process and saved under
                    // "userBean" for later launches.
                    SPUtils.saveObj2SP(this, userInfo, "userBean");
                    //友盟添加alias
                    PushAgent.getInstance(this).addAlias(userInfo.getUserid() + "", "zsmsg", (b, s) ->
                            System.out.println("message" + s)
                    );
                    // Listeners receive either the caller's flag or "login_success", then this
                    // screen closes.
                    EventBus.getDefault().post(new MessageEvent(flag == null ? "login_success" : flag, null));
                    finish();
                } else {
                    Toast.makeText(this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Toast.makeText(this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the outcome of getPlatformInfo for both platforms. Errors and cancellation only
     * show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Results arriving after the activity started finishing are dropped, so no request is
            // sent.
            if (!isFinishing()) {

                map.put("openid", data.get("openid"));
                map.put("unionid", data.get("unionid"));
                // The SDK's "name" and "iconurl" keys are renamed to nickname and avatar for the
                // server.
                map.put("nickname", data.get("name"));
                map.put("avatar", data.get("iconurl"));
                // The platform enum's string form selects the type: "QQ" becomes "qq" and "WEIXIN"
                // becomes "wechat".
                String flag = "" + platform;
                if (flag.equals("QQ")) {
                    map.put("type", "qq");
                } else if (flag.equals("WEIXIN")) {
                    map.put("type", "wechat");
                }
                requestTask(1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this, "取消登录！", Toast.LENGTH_SHORT).show();
        }
    };

    @OnClick({R.id.weixin_btn, R.id.qq_btn, R.id.useragreement, R.id.privacypolicy})
    public void onViewClicked(View view) {
        // Runs for every click, including the two agreement links.
        reAuthorization();
        switch (view.getId()) {
            case R.id.weixin_btn:
                if (checkBox.isChecked()) {
                    wxLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "请阅读用户协议和隐私政策并勾选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qq_btn:
                if (checkBox.isChecked()) {
                    qqLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "请阅读用户协议和隐私政策并勾选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.useragreement:
                // Opens AgreementActivity with the page url and title as extras; the privacy case
                // below works the same way.
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                intent1.setClass(this, AgreementActivity.class);
                bundle1.putString("url", "https://app.example/v1/index/userAgreement");
                bundle1.putString("title", "用户协议");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.privacypolicy:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(this, AgreementActivity.class);
                bundle.putString("url", "https://app.example/v1/index/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets the share config to require authorization when fetching user info, before each platform
     * call.
     */
    public void reAuthorization() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    // 授权qq登录
    public void qqLogin() {
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    //授权微信登陆
    public void wxLogin() {
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Forwards the result to UMShareAPI, which then drives authListener after the platform app
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
