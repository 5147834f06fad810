/*
 * Runs the settings screen: it shows the app version, works out the cache size off the main
 * thread, clears cached folders on request, opens the agreement and privacy pages, and logs the
 * user out. obtainData builds the presenter, picks the cache directory and starts the size
 * calculation. Worker threads never touch views; they send message codes 1 (computed size) and 2
 * (cleared) to the handler, which updates the size label. Logout goes from onRequestData tag 1 to
 * the presenter, and onSuccess with tag 1 clears the stored user.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.user_agreement)
    RelativeLayout userAgreement;
    @BindView(R.id.privacy_policy)
    RelativeLayout privacyPolicy;
    @BindView(R.id.current_version_text)
    TextView currentVersionText;
    @BindView(R.id.version_img)
    ImageView versionImg;
    @BindView(R.id.current_version)
    RelativeLayout currentVersion;
    @BindView(R.id.exit_login_btn)
    TextView exitLoginBtn;
    @BindView(R.id.textView_size_set)
    TextView textViewSizeSet;
    @BindView(R.id.relativeLayout_clearCache_set)
    RelativeLayout relativeLayoutClearCacheSet;

    private PosterPresenter posterPresenter;
    /**
     * Cache directory deleted by the clear-cache click; it stays null until obtainData has chosen
     * external or internal cache.
     */
    private  File downLoadFile = null;

    /**
     * Loaded once in obtainData and played on the logout button when it is tapped.
     */
    private Animation animation;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, because the fields are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        // onRequestData uses this presenter, so it has to exist before any logout request is made.
        posterPresenter = new PosterPresenter(this);
        // 设置退出键显示
        exitLoginBtn.setVisibility(App.userInfo == null ? View.GONE : View.VISIBLE);
        currentVersionText.setText(App.getVerName(this));

        // 配置本地路径
        if ( Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED ) )
        {
            // External cache is used only while external storage is mounted; otherwise the
            // internal cache dir below is used.
            downLoadFile = getContext().getExternalCacheDir();
        }
        else
        {
            downLoadFile = getContext().getCacheDir();
        }

        // 计算缓存大小
        caculateCacheSize();

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
    }

    /**
     * Walks the cache directory on a new thread because summing every file can be slow. It repeats
     * the mounted check itself, formats the byte total into readable text and sends it to the
     * handler as message code 1.
     */
    private void caculateCacheSize()
    {
        new Thread(){
            @Override
            public void run()
            {
                super.run();
                File file = null;
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))
                {
                    file = getContext().getExternalCacheDir();
                }
                else
                {
                    file = getContext().getCacheDir();
                }

                Log.e("hsdafkljsadlfjsaldf",file.getAbsolutePath());

                long size = FileUtil.calculateFileSize(file);
                //使用格式化工具，转换返回结果
                String cacheSize = Formatter.formatFileSize(getContext(),size);
                // The string travels under the key "size", which handleMessage case 1 reads back;
                // both sides must use the same key.
                Message msg = Message.obtain();
                msg.what = 1;
                Bundle data = new Bundle();
                data.putString("size",cacheSize);
                msg.setData(data);
                // The handler delivers this on the thread that created it, where textViewSizeSet
                // can be updated.
                handler.sendMessage(msg);

            }
        }.start();
    }

    @Override
    public void onRequestData(int tag, String... args) {
        // Only tag 1 (logout) is handled; any other tag does nothing.
        switch (tag) {
            case 1:
                // The tag is passed along so that onSuccess can tell which request answered.
                posterPresenter.exitLogin(App.userInfo.getUserid(), tag, 4);
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object data, int url) {
        super.onSuccess(tag, data, url);
        // The cast assumes every successful response is a RequestResultBean.
        RequestResultBean bean = (RequestResultBean) data;

        // An error value of 0 means the server accepted the request; any other value shows the
        // server's message instead.
        if (bean.getError() == 0) {
            if (tag == 1 && bean.getError() == 0) {
                App.userInfo = null;

                // Writes the now-null user under "userBean" so the saved login is cleared as well
                // as the in-memory one.
                SPUtils.saveObj2SP(this, App.userInfo, "userBean");

                ToastUtil.showLong("退出成功");
                // Sends a "loginOut" event so other EventBus subscribers can react to the logout.
                EventBus.getDefault().post(new MessageEvent("loginOut", null));
                // 退出按钮消失
                exitLoginBtn.setVisibility(View.GONE);
                finish();
            }
        } else {
            ToastUtil.show(bean.getMsg());
        }
    }


    /**
     * One handler covers all five clickable views; the shared intent and bundle are used only by
     * the two agreement cases.
     */
    @OnClick({R.id.exit_login_btn,R.id.relativeLayout_clearCache_set,R.id.user_agreement,R.id.privacy_policy,R.id.return_btn})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.exit_login_btn:
                exitLoginBtn.startAnimation(animation);
                requestTask(1);
                break;
            case R.id.relativeLayout_clearCache_set:

                // Deletes the cache directory and three folders under the internal files dir on a
                // worker thread, then sends code 2 to reset the label.
                new Thread(){
                    @Override
                    public void run()
                    {
                        super.run();
                        FileUtil.deleteFile( downLoadFile );


                        String pathRoot = getFilesDir().getAbsolutePath();

                        FileUtil.deleteFile( new File( pathRoot + "/unZip" ) );
                        FileUtil.deleteFile( new File( pathRoot + "/download" ) );
                        FileUtil.deleteFile( new File( pathRoot + "/white_music" ) );

                        handler.sendEmptyMessage( 2 );
                    }
                }.start();
                break;
            case R.id.user_agreement:
                intent.setClass(this, AgreementActivity.class);
                // AgreementActivity receives the page address under "url" and the header text
                // under "title"; the privacy case uses the same keys.
                bundle.putString("url", "https://app-host.example/v1/index/userAgreement");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.privacy_policy:
                intent.setClass(this, AgreementActivity.class);
                bundle.putString("url", "https://app-host.example/v1/index/privacyPolicy");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.return_btn:
                finish();
                break;
        }
    }

    /**
     * Code 1 shows the computed size and code 2 shows "0MB" after clearing without measuring
     * again; other codes are ignored.
     */
    private Handler handler = new Handler( )
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage( msg );
            switch( msg.what )
            {
                case 1:
                    String cacheSize = msg.getData().getString("size");
                    textViewSizeSet.setText(cacheSize);
                    break;
                case 2:
                    textViewSizeSet.setText("0MB");
                    break;
            }
        }
    };


}
