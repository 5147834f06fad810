/*
 * Hosts the main screen's three tabbed pages (templates, works, mine) as fragments in one
 * container, switching by hiding the current fragment and then showing or adding the chosen one,
 * and keeps the bottom-bar icons and text colours in step. On start it may show a privacy dialog,
 * requests an OAuth access token over HTTP and stores it in preferences, copies asset files, and
 * issues presenter task 1 to load the font catalogue into the shared App.fonts list. When an
 * EventBus message named RequestPermission arrives, it sets up the analytics, sharing and push
 * SDKs and asks for device ids; the first non-null id triggers presenter task 2, a version-update
 * request. Back must be pressed twice within two seconds to leave.
 */
package com.selnetec.chuangyingvso.index.view;

import android.Manifest;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.FontsNewBean;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.fragment.IndexTemplateFragment;
import com.selnetec.chuangyingvso.index.fragment.MineFragment;
import com.selnetec.chuangyingvso.index.fragment.WorksMainFragment;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.MiitHelper;
import com.selnetec.chuangyingvso.index.util.PermissionUtils;
import com.selnetec.chuangyingvso.index.util.XPostCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.UserPrivacyDialog;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class IndexActivity extends BaseActivity {

    @BindView(R.id.tab_pic_text)
    TextView tab_pic_text;
    @BindView(R.id.tab_one_img)
    ImageView tabOneImg;
    @BindView(R.id.tab_template_text)
    TextView tabTemplateText;
    @BindView(R.id.img_pic)
    ImageView img_pic;
    @BindView(R.id.tab_se_img)
    ImageView tabSeImg;
    @BindView(R.id.tab_work_text)
    TextView tabWorkText;
    @BindView(R.id.tab_th_img)
    ImageView tabThImg;
    @BindView(R.id.tab_mine_text)
    TextView tabMineText;
    /**
     * Fragments in tab order; selectIndexFragment and onViewClicked rely on index 0 being
     * templates, 1 works and 2 mine.
     */
    private List<Fragment> list_fragment;
    private PosterPresenter posterPresenter;
    private WorksMainFragment worksFragment;
    /**
     * Index into list_fragment of the fragment now shown; selectIndexFragment hides this one
     * before showing the next, so it must always hold 0, 1 or 2.
     */
    private int currentIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 means none yet,
     * so the first press always prompts.
     */
    private long clickTime = 0;
    /**
     * Set by whichever device-id callback first delivers a non-null id, so a later callback that
     * sees it set skips the version-update request.
     */
    private boolean getOaid;
    private UserPrivacyDialog userPrivacyDialog;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_index);
        // Binding has to follow setContentView, because the bindings look the views up in the
        // inflated layout and throw if a required one is absent.
        ButterKnife.bind(this); //绑定view
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        initData();
        // The dialog is shown only while the stored user_privacy_key flag is true.
        if(SPUtils.getElem2sp(this,"user_privacy_key")){
            userPrivacyDialog = new UserPrivacyDialog(this);
            userPrivacyDialog.showDialog();
        }
        getBaiduToken();
        FileUtils.copyAssetsFileToSDcard();
    }

    private void initData() {
        // Registering here pairs with the unregister in onDestroy; without it disMissDialog would
        // never receive the event that starts the SDKs.
        EventBus.getDefault().register(this);
        posterPresenter = new PosterPresenter(this);
        Bundle bundle = getIntent().getExtras();
        list_fragment = new ArrayList<>();
        //创建模板Fragment
        IndexTemplateFragment templateFragmentFragment = new IndexTemplateFragment();
        list_fragment.add(templateFragmentFragment);
        //创建作品Fragment
        worksFragment = new WorksMainFragment();
        list_fragment.add(worksFragment);
        //创建我的Fragment
        MineFragment mineFragment = new MineFragment();
        list_fragment.add(mineFragment);
        // Set before the first selectIndexFragment call, which hides the fragment at currentIndex
        // before showing the chosen one.
        currentIndex = 1;
        if (bundle != null) {
            // getInt returns 0 when flag_tab is missing, so a bundle without it opens the
            // templates tab; the branches below mark the matching tab after setDefault resets all
            // four.
            int type = bundle.getInt("flag_tab");
            selectIndexFragment(type);
            setDefault();
            if (type == 0) {
                tabOneImg.setImageResource(R.mipmap.home_temp_selected);
                tabTemplateText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            } else if (type == 1) {
                tabSeImg.setImageResource(R.mipmap.work_select_img);
                tabWorkText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
                // On the works tab, a user whose mobile number is null or empty is shown the
                // fragment's number dialog.
                if(App.userInfo.getMobile() == null || App.userInfo.getMobile().equalsIgnoreCase("")){
                    worksFragment.showNumDialog(this);
                }
            } else if (type == 2) {
                tabThImg.setImageResource(R.mipmap.index_me_select_img);
                tabMineText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
            }
        } else {
            selectIndexFragment(0);
        }
    }

    @Override
    protected void initEvent() {
        // Task 1 leads to the font-catalogue request in onRequestData; task 2 is issued only from
        // the device-id callbacks.
        requestTask(1);
    }

    @Override
    public void onRequestData(int taskId, String... values) {
        // The taskId is handed to the presenter, and onSuccess treats request code 1 as the font
        // result.
        switch (taskId) {
            case 1:
                posterPresenter.getTemplateFont(taskId, 4);
                break;
            case 2:
                posterPresenter.updateVersion(taskId, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result, int shwoDialog) {
        super.onSuccess(requestCode, result, shwoDialog);
        RequestResultBean resultBean = ((RequestResultBean) result);
        // A non-zero error code only shows the server message; on success only request code 1 is
        // handled here, so a version-update result changes nothing in this method.
        if (resultBean.getError() == 0) {
            if (requestCode == 1) {
                FontsNewBean beans = (FontsNewBean) resultBean.getData();
                // App.fonts is rebuilt from scratch: a free-fonts header with catid 0, then each
                // group's fonts, with a commercial-fonts header with catid 1 after the first
                // group. For group A with a1, a2 and group B with b1, the list becomes header 0,
                // a1, a2, header 1, b1.
                App.fonts.clear();
                FontsNewBean.ListBean.FontlistBean fb = new FontsNewBean.ListBean.FontlistBean();
                fb.setCatid(0);
                fb.setTitle("免费字体");
                App.fonts.add(fb);
                for (int i = 0; i < beans.getList().size(); i++) {
                    FontsNewBean.ListBean b = beans.getList().get(i);
                    for (int j = 0; j < b.getFontlist().size(); j++) {
                        FontsNewBean.ListBean.FontlistBean bb = b.getFontlist().get(j);
                        String pathName = bb.getName();
                        // Fonts with a null name or a name containing SourceHan are left out.
                        if (pathName != null && !pathName.contains("SourceHan")) {
                            App.fonts.add(bb);
                        }
                    }
                    if (i == 0) {
                        FontsNewBean.ListBean.FontlistBean fbb = new FontsNewBean.ListBean.FontlistBean();
                        fbb.setCatid(1);
                        fbb.setTitle("商用字体");
                        App.fonts.add(fbb);
                    }
                }
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * Switches to the templates tab from outside the bottom bar; it resets all tab styles first
     * and then marks the first tab.
     */
    public void openHome() {
        setDefault();
        selectIndexFragment(0);
        tabOneImg.setImageResource(R.mipmap.home_temp_selected);
        tabTemplateText.setTextColor(getResources().getColor(R.color.color_2e2e2e));
    }

    @OnClick({R.id.tab_template_btn, R.id.tab_work_btn, R.id.tab_mine_btn})
    public void onViewClicked(View view) {
        // All tabs return to their unselected look before the clicked one is marked, so only the
        // clicked tab appears selected.
        setDefault();
        switch (view.getId()) {
            case R.id.tab_template_btn:
                selectIndexFragment(0);
                tabOneImg.setImageResource(R.mipmap.home_temp_selected);
                tabTemplateText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tab_work_btn:
                ((MineFragment) list_fragment.get(2)).updateUserIndex();
                selectIndexFragment(1);
                tabSeImg.setImageResource(R.mipmap.work_select_img);
                tabWorkText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tab_mine_btn:
                selectIndexFragment(2);
                tabThImg.setImageResource(R.mipmap.index_me_select_img);
                tabMineText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void setDefault() {
        tabOneImg.setImageResource(R.mipmap.home_temp_default_img);
        img_pic.setImageResource(R.mipmap.zaotu_not_select_img);
        tabSeImg.setImageResource(R.mipmap.work_not_select_img);
        tabThImg.setImageResource(R.mipmap.index_me_default_img);
        tabTemplateText.setTextColor(getResources().getColor(R.color.color_494B5B));
        tab_pic_text.setTextColor(getResources().getColor(R.color.color_494B5B));
        tabWorkText.setTextColor(getResources().getColor(R.color.color_494B5B));
        tabMineText.setTextColor(getResources().getColor(R.color.color_494B5B));
    }

    /**
     * 选择主页显示的Fragment，0 模板，1 作品，2 我的
     *
     * @param index
     */
    private void selectIndexFragment(int index) {
        Fragment fragment = list_fragment.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the current fragment is hidden; the others are already hidden from earlier
        // switches, so one fragment shows at a time.
        ft.hide(list_fragment.get(currentIndex));  //隐藏当前Fragment
        // A fragment is added to index_frame on its first selection and only shown afterwards, so
        // its state survives tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.index_frame, fragment).show(fragment);
        } //显示新的Fragment
        ft.commit();
        // Updated after commit so the next call hides the fragment just shown.
        currentIndex = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity does not finish on the default
            // path.
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A second press within 2000 ms exits: a prompt at t=10000 then a press at t=11500 gives
        // 1500, not over 2000, so the white_music file is deleted and the activity finishes; a
        // press at t=12500 would prompt again.
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            FileUtil.deleteFile(new File(getFilesDir().getAbsolutePath() + "/" + "white_music"));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can act on the outcome of its own request.
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only an event named RequestPermission, compared ignoring case,
     * starts SDK setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent str) {
        if (str.getName().equalsIgnoreCase("RequestPermission")) {
            initSDK();
        }
    }

    //友盟
    private void initSDK() {
        // The device's ANDROID_ID is stored on App before any SDK is configured.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        App.setAndroidId(android_id);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.selnetec.chuangyingvso.fileProvider");
        //初始化友盟基础库
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//自动采集页面
        //注册推送服务，每次调用register方法都会回调该接口
        PushAgent.getInstance(this).register(new UPushRegisterCallback() {
            @Override

            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志

                Log.i("TAG===", "注册成功 deviceToken:" + deviceToken);
            }

            @Override

            public void onFailure(String s, String s1) {
                Log.e("TAG===", "注册失败 code:" + s + ", desc:" + s1);
            }

        });
        // 注册vivo通道
        VivoRegister.register(this);
        // 注册oppo通道
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // 小米通道
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY"
                , false);
        // 华为通道
        HuaWeiRegister.register(getApplication());
        initEngine();
        //获取设备唯一标识
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                // The id is stored even when null; only the request depends on it being non-null.
                App.uMOaid = s;
                if (s != null) {
                    if (!getOaid) {
                        getOaid = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestTask(2);
                            }
                        });
                    }
                }
            }
        });
        //获取设备唯一标识
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
    }

    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {

        }

        @Override
        public void forbitPermissons() {
            ToastUtil.show("权限被禁止后,可能导致部分功能不能使用");
        }
    };

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private void initEngine() {

    }

    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String oaid) {
            // Stores the id in App.oaid and, like the analytics callback, sends task 2 only while
            // getOaid is still false.
            App.oaid = oaid;
            if (oaid != null) {
                if (!getOaid) {
                    getOaid = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestTask(2);
                        }
                    });
                }
            }
        }
    };

    private void getBaiduToken() {
        // Client-credentials OAuth request; the returned access_token is saved to preferences
        // under SPUtils.BAIDU_TOKEN.
        RequestParams params = new RequestParams("https://aip." +
                "baidubce.com/oauth/2.0/token");
        params.addHeader("Content-Type", "application/json");
        params.addHeader("Accept", "application/json");
        params.addBodyParameter("grant_type", "client_credentials");
        params.addBodyParameter("client_id", "YOUR_BAIDU_CLIENT_ID");
        params.addBodyParameter("client_secret", "YOUR_BAIDU_CLIENT_SECRET");

        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when access_token is absent, so an error
                    // response saves nothing and only prints the trace.
                    String accessToken = jsonObject.getString("access_token");
                    SPUtils.saveString(getContext(), accessToken, SPUtils.BAIDU_TOKEN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // A failed request is only logged; no token is stored and nothing here retries.
                Log.i("MDL", "result:" + error);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
