/*
 * An app-update prompt that lists release notes, then either downloads the new APK or, on Android
 * 8.0+ without install permission, opens the system settings screen for unknown sources. setData,
 * setApkUrl and isForceUpdate must be called before the first show, because onCreate reads them
 * only once, through initData. A forced update hides the cancel button, and since every key is
 * consumed, the update button is then the only way out. Like the text dialog, it dims the host
 * Activity window while open and restores it in disMissDialog.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.util.SPUtils;
import com.selnetec.chuangyingvso.index.adapter.UpdateDialogVersionAdapter;
import com.selnetec.chuangyingvso.index.bean.VersionUpdate;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialogNew extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView imageView_cancel;
    private Button button_update;
    private boolean isForceUpdate;//是否强制更新
    private String apkUrl;
    private List<String> strings;
    private RecyclerView recyclerView;
    private UpdateDialogVersionAdapter updateDialogVersionAdapter;

    public UpdateDialogNew(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public UpdateDialogNew(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UpdateDialogNew(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Touching outside won't close it; combined with onKeyDown, back does not close it either.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = ((Activity) (context)).getWindow().getAttributes();
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
        // Views must be found before initEvent and initData use them.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        if (isForceUpdate) {
            //强制升级
            imageView_cancel.setVisibility(View.GONE);
        } else {
            imageView_cancel.setVisibility(View.VISIBLE);
        }
        //初始化recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only set when setData ran before the dialog was created; otherwise the list stays empty.
        if (updateDialogVersionAdapter != null) {
            recyclerView.setAdapter(updateDialogVersionAdapter);
        }
    }

    private void initEvent() {
        imageView_cancel.setOnClickListener(this);
        button_update.setOnClickListener(this);
    }

    private void initView() {
        imageView_cancel = findViewById(R.id.imageView_cancel_dialog);
        button_update = findViewById(R.id.button_update_dialog);
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_update_dialog:
                //android 8.0及以上需要安装未知来源应用的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //先判断有没有权限
                    if (context.getPackageManager().canRequestPackageInstalls()) {
                        downloadApk();
                        // downloadApk also dismisses when apkUrl is set; if apkUrl is null nothing
                        // downloads and this call alone closes the dialog.
                        disMissDialog();
                    } else {
                        Intent intent = new Intent();
                        // The package URI opens the unknown-sources setting for this app directly;
                        // the dialog stays open while the user decides.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        ((Activity) context).startActivityForResult(intent, 10086);
                    }
                } else {
                    downloadApk();
                    disMissDialog();
                }
                break;
            case R.id.imageView_cancel_dialog:
                // Stores false under "showUpdate" via SPUtils before closing.
                SPUtils.saveElem2sp(context, false, "showUpdate");
                disMissDialog();
                break;
        }
    }

    private void downloadApk() {
        if (apkUrl != null) {
            // The last path segment becomes the file name, e.g. "a/b/app.apk" is saved as
            // App.apkDir + "app.apk".
            String[] urlList = apkUrl.split("/");
            XutilsHttp.getInstance().DownLoad(apkUrl, App.apkDir + urlList[urlList.length - 1], context);
            disMissDialog();
        }
    }

    public void showDialog() {
        show();
    }

    public void disMissDialog() {
        dismiss();
        WindowManager.LayoutParams lp = ((Activity) (context)).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes every key press without tracking it, so back never reaches the
        // dialog's cancel handling.
        return true;
    }

    public void isForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setData(VersionUpdate versionUpdate) {
        String versionExplain = versionUpdate.getVersion_explain();
        // Each "<br>"-separated piece of version_explain becomes one row, e.g. "Fix A<br>Add B"
        // gives two rows; a null explanation throws here.
        String[] explains = versionExplain.split("<br>");
        strings = new ArrayList<>();
        for (int i = 0; i < explains.length; i++) {
            strings.add(explains[i]);
        }
        updateDialogVersionAdapter = new UpdateDialogVersionAdapter(context, strings);
    }
}
