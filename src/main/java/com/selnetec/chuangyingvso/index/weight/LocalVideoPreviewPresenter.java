/*
 * Makes a zip package usable as an unpacked folder. If the zip under the app's download folder
 * passes the hash check, it is unpacked with a key derived from its name; if not, leftovers are
 * deleted and it is downloaded again first. judgeZip starts the flow, the main-thread handler
 * starts any download, and this object's download callbacks then unpack the result. Outcomes reach
 * the caller through ZipDownloadCallback, a success carrying the unpacked folder path;
 * zipModelBean and the loading dialog are shared by all these steps.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.intent.BasePresenter;
import com.selnetec.chuangyingvso.app.util.Md5Utils3;
import com.selnetec.chuangyingvso.index.bean.ZipModelBean;
import com.selnetec.chuangyingvso.index.util.XDownLoadCallBack;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.util.ZipUtil;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;

public class LocalVideoPreviewPresenter extends BasePresenter implements XDownLoadCallBack {

    /**
     * Root of the app's private files dir; unZipPath and downloadPath are its /unZip and /download
     * subfolders.
     */
    private String rootPtah;
    private String unZipPath;
    private String downloadPath;
    private Activity activity;
    private Context context;

    private ZipModelBean zipModelBean;
    private UploadDialog uploadDialog;
    private LoadingDailog loadingDailog;
    private ZipDownloadCallback zipDownloadCallback;

    public static final int UNZIP_EROOR = 0;
    public static final int UNZIP_SUCCESS = 1;
    public static final int DOWNLOAD_ZIP = 2;

    /**
     * Bound to the main looper, so results posted from unZipFile update dialogs and callbacks on
     * the UI thread whichever thread unpacked.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //解压失败
                case UNZIP_EROOR:
                    if (loadingDailog != null) {
                        loadingDailog.dismiss();
                    }
                    if (zipDownloadCallback != null) {
                        zipDownloadCallback.failure("解压失败");
                    }
                    break;
                //解压成功
                case UNZIP_SUCCESS:
                    if (loadingDailog != null) {
                        loadingDailog.dismiss();
                    }
                    // Set by unZipFile as the unzip path plus the bean name's part before the
                    // first dot.
                    String path = msg.getData().getString("path");
                    if (zipDownloadCallback != null) {
                        zipDownloadCallback.onSuccess(path);
                    }
                    break;
                case DOWNLOAD_ZIP:
                    //文件不存在或文件损坏 重新下载
                    reDownloadZipFile(zipModelBean.getUrl(), zipModelBean.getZipname());
                    break;
            }
        }
    };

    public LocalVideoPreviewPresenter(Activity activity, Context context, ZipDownloadCallback zipDownloadCallback) {
        this.activity = activity;
        this.context = context;
        rootPtah = activity.getFilesDir().getAbsolutePath();
        unZipPath = rootPtah + "/unZip";
        downloadPath = rootPtah + "/download";
        this.zipDownloadCallback = zipDownloadCallback;
    }

    /**
     * Shows the loading dialog on the UI thread, then either unpacks the existing zip on the
     * calling thread when FileUtil.judgeZipFileExits accepts it for this path and hash, or deletes
     * the zip and its unpacked folder and posts DOWNLOAD_ZIP.
     */
    public void judgeZip(final ZipModelBean bean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDailog = showLoadingDialog2();
            }
        });
        zipModelBean = bean;
        final String zipFilePath = downloadPath + "/" + bean.getZipname();
        final String unZip = unZipPath + "/" + bean.getZipname();
        File zipFile = new File(zipFilePath);
        //文件是否存在
        if (FileUtil.judgeZipFileExits(zipFilePath, bean.getHash())) {
            // The folder name is the text before the first dot; a name of "demo.mp4" gives "demo".
            String[] fileNameArr = bean.getName().split("\\.");
            unZipFile(bean.getZipname(), zipFile.getPath(), unZip, fileNameArr[0]);
        } else {
            //文件不存在或已损坏 删除重新下载
            FileUtil.deleteFile(zipFile);
            FileUtil.deleteFile(new File(unZip));
            //重新下载
            Message message = Message.obtain();
            message.what = DOWNLOAD_ZIP;
            handler.sendMessage(message);
        }
    }

    private void reDownloadZipFile(String url, String name) {
        File file = new File(downloadPath);
        if (!file.exists()) {
            // mkdir creates only the last level; its parent is the files dir.
            file.mkdir();
        }
        uploadDialog = new UploadDialog(context, R.style.customDialog, R.layout.dialpg_uploadfile);
        uploadDialog.show();
        uploadDialog.setUploadNum_txtMsg("正在下载");
        uploadDialog.setUploadNumVisible(View.GONE);
        XutilsHttp xutilsHttp = XutilsHttp.getInstance();
        // Progress and result come back to this object's XDownLoadCallBack methods.
        xutilsHttp.downFile(url, downloadPath + File.separator + name, this);
    }

    /**
     * 解压文件
     */
    private void unZipFile(String name, String zipFilePath, String unZipFilePath, String folderName) {
        // The key comes from the file name passed in: the judgeZip branch passes the bean's zip
        // name, the download branch the downloaded file's name.
        final String unZipKey = getZipKey(name);
        try {
            File zipFile = new File(zipFilePath);
            // When the file is missing, no message is posted and no callback fires.
            if (zipFile.exists()) {
                boolean flag = ZipUtil.unZip(zipFile, unZipKey, unZipFilePath);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                if (flag) {
                    message.what = UNZIP_SUCCESS;
                    bundle.putString("path", unZipFilePath + "/" + folderName);
                    message.setData(bundle);

                } else {
                    message.what = UNZIP_EROOR;
                }
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (zipDownloadCallback != null) {
                zipDownloadCallback.failure(e.getMessage());
            }

        }
    }

    /**
     * 获取解压key
     */
    public String getZipKey(String path) {
        // MD5 of the characters at indexes 2 to 11 of the name; for "ab0123456789.zip" it hashes
        // "0123456789". Names shorter than 12 characters make substring throw.
        return Md5Utils3.backMD5(path.substring(2, 12));
    }

    @Override
    public void onstart() {
        // Hides rather than dismisses the loading dialog while the download dialog is up;
        // onSuccess shows it again for unpacking.
        if (loadingDailog != null) {
            loadingDailog.hide();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Integer percentage: current 512 of total 2048 gives 25.
        uploadDialog.setMessage((int) (current * 1.0 / total * 100));
    }

    @Override
    public void onSuccess(File result) {

        //下载成功 解压开始 开启loading
        loadingDailog.show();
        String unZip = unZipPath + "/" + zipModelBean.getZipname();
        String[] fileNameArr = zipModelBean.getName().split("\\.");
        // The file was saved under the bean's zip name, so the key matches the one judgeZip would
        // derive.
        unZipFile(result.getName(), result.getAbsolutePath(), unZip, fileNameArr[0]);
        ToastUtil.show(R.string.download_success);
    }

    @Override
    public void onFail(String msg) {
        if (zipDownloadCallback != null) {
            zipDownloadCallback.failure(msg);
        }
        ToastUtil.show(R.string.download_failure);
    }

    @Override
    public void onFinished() {
        uploadDialog.dismiss();
    }

    /**
     * loadingDialog
     */
    public LoadingDailog showLoadingDialog2() {
        // Builds a non-cancelable dialog and starts the frame animation set as the background of
        // its progressBar1 image; that background must be an AnimationDrawable or the cast fails.
        LoadingDailog loadingDailog = new LoadingDailog.Builder(context)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        ImageView rotate_imageView = (ImageView) loadingDailog.findViewById(R.id.progressBar1);
        AnimationDrawable animationDrawable = (AnimationDrawable) rotate_imageView.getBackground();
        animationDrawable.start();
        loadingDailog.show();
        return loadingDailog;
    }

}
