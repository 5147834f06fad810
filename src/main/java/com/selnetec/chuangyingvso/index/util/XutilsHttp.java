/*
 * Wraps the shared xUtils http client in a single instance. getData posts a prepared RequestParams
 * and passes on the string answer. downFile GETs a url into a fixed file and passes on its
 * progress. DownLoad builds on downFile to fetch an APK behind a progress dialog and then open the
 * package installer on it. Each xUtils callback maps to one method of the app's own callback
 * interfaces, except waiting and cancellation, which are dropped; errors reach the caller only as
 * the throwable's message.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.cykjlibrary.util.ToastUtil;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.weight.DownLoadDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * The app's calls through xUtils: form/JSON POSTs and file downloads, answered on the main thread.
 */
public class XutilsHttp {
    /**
     * Created eagerly when the class loads; the class holds no fields besides this one, so every
     * caller shares the same stateless object.
     */
    private static final XutilsHttp instance = new XutilsHttp();

    public static XutilsHttp getInstance() {
        return instance;
    }

    /**
     * The caller fills params with the url, body and headers; this method only sends them as a
     * POST.
     */
    public void getData(RequestParams params, final XPostCallBack callBack) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the message is passed on, so an exception without a message reaches onFail
                // as null.
                callBack.onFail(ex.getMessage());
            }

            // Cancellation is not passed on to the XPostCallBack.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * Downloads to exactly savePath; onFinished comes once, after onSuccess or onFail.
     */
    public void downFile(String url, String savePath, final XDownLoadCallBack callBack) {
        RequestParams params = new RequestParams(url);
        // setSaveFilePath makes xUtils write the response body to this path and pass that File to
        // onSuccess.
        params.setSaveFilePath(savePath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callBack.onstart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFail(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * Downloads the new APK with a progress dialog, then hands it to the system installer.
     */
    public void DownLoad(String apkUrl, String savePath, final Context context) {
        // The dialog is shown before the request starts and is closed only in onFinished, so it
        // stays up through either outcome.
        final DownLoadDialog dialog = new DownLoadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile);
        dialog.customShow(true);
        downFile(apkUrl, savePath, new XDownLoadCallBack() {
            @Override
            public void onstart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog receives the raw byte counts; total is set again on every tick,
                // together with the current count.
                dialog.setTotal(total);
                dialog.setMessage(current);
            }

            @Override
            public void onSuccess(File result) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The installer needs a content uri. The authority is built from the package name,
                // so the saved file must lie under a path that this FileProvider exposes, or
                // getUriForFile throws IllegalArgumentException.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", result),
                        "application/vnd.android.package-archive");
                // NEW_TASK lets a context that is not an activity start the installer, and the
                // read grant lets the installer open the content uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }

            @Override
            public void onFail(String result) {
                ToastUtil.show("下载失败");
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
}
