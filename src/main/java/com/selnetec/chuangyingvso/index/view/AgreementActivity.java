/*
 * Shows a web page whose address and title arrive as intent extras, and lets scripts on that page
 * call back into the app through a JavaScript bridge. The bridge can open FeedbackActivity
 * directly. It can also use the handler to raise a dialog that copies a fixed account name to the
 * clipboard and opens the app named in the ComponentName. The view fields stay null until
 * setContentLayout has bound them, so obtainData and initEvent depend on it having run first.
 */
package com.selnetec.chuangyingvso.index.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.util.IsInstallClient;
import com.cykjlibrary.util.ToastUtil;

public class AgreementActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    @BindView(R.id.webview_agreement)
    WebView webView_agreement;
    @BindView(R.id.imageView_back_agreement)
    ImageView imageView_back_agreement;
    @BindView(R.id.textView_agreement)
    TextView textView_agreement;

    /**
     * Bridge methods run on a WebView background thread, not the main thread. skipToWeixin
     * therefore posts message 1 here so the dialog is built on the main thread. This no-argument
     * Handler takes that thread's looper because the field is initialized when the activity is
     * created.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; any other code is ignored.
            if (msg.what == 1){
                alertDialog();
            }
        }
    };

    /**
     * 操作成功弹窗
     */
    private void alertDialog() {
        // The single extra button becomes position 0 in onItemClick, and this activity itself is
        // the listener.
        AlertView alertView = new AlertView("温馨提示", "已复制公众号，去微信关注后发送您的问题即可", "取消", new String[]{"去往微信"}, null, AgreementActivity.this, AlertView.Style.Alert, this);
        alertView.setCancelable(true).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the one entry in the button array; any other position does nothing here.
        if (position == 0) {
            if (IsInstallClient.isWeixinAvilible(this)) {
                /**
                 * 复制成功 启动
                 */
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 写入剪贴板文本
                cm.setText("示例助手");

                // An explicit component with ACTION_MAIN and CATEGORY_LAUNCHER opens the target
                // app at its launcher screen, and FLAG_ACTIVITY_NEW_TASK starts it in its own
                // task.
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } else {
                // When the app is absent, nothing is copied and only a toast is shown.
                ToastUtil.show(R.string.not_install_weChat);
            }
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // Extras may be absent; getExtras then returns null, and the page stays blank with the
        // layout's default title.
        Intent intent=this.getIntent();
        Bundle bundle=intent.getExtras();
        //1、使用javascript
        WebSettings webSettings=webView_agreement.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //2、支持viewport
        webSettings.setUseWideViewPort(true);

        // Skips the cache, so each load fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        // Exposes AndroidToJs to page scripts as the global object huahua, so the page calls
        // huahua.skipToWeixin() or huahua.skipToFeedbackActivity(). Only methods marked
        // @JavascriptInterface are reachable this way.
        webView_agreement.addJavascriptInterface(new AndroidToJs(this),"huahua");

        //6.1，如果不设置WebViewClent，请求会跳到系统浏览器
        webView_agreement.setWebViewClient(new WebViewClient() {
            //7，这块要注意，都说要重写shouldOverrideUrlLoading，如果不重写，则在点击网页中的链接时，
            //会调用系统的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that the app has handled the navigation itself
                // by loading the link in place.
                return true;
            }
        });

        if(bundle != null){
            String str = bundle.getString("url");
            String title = bundle.getString("title");
            // url and title are each optional and applied independently of each other.
            if(str != null)
                webView_agreement.loadUrl(str);
            if(title != null)
                textView_agreement.setText(title);
        }
    }

    @Override
    protected void initEvent() {
        imageView_back_agreement.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int what, String... url) {

    }

    @Override
    public void onClick(View view) {
        int l_id=view.getId();
        if(l_id==R.id.imageView_back_agreement){
            this.finish();
        }
    }

    /**
     * An inner class, so its methods can use the activity's handler and startActivity; the stored
     * activity serves only as the context for building the intent.
     */
    class AndroidToJs{
        private Activity activity = null;

        public AndroidToJs(Activity activity){
            this.activity = activity;
        }

        @JavascriptInterface
        public void skipToFeedbackActivity(){
            Intent intent = new Intent();
            intent.setClass(activity, FeedbackActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void skipToWeixin(){
            // Touches no views here because this runs off the main thread; the handler shows the
            // dialog instead.
            handler.sendEmptyMessage(1);
        }
    }
}
