/*
 * Uploads a list of files one after another on a worker thread, using the shared OssUtils instance
 * configured from the OssModelBean. For each file it builds an object key from the bean's upload
 * URL, a time string, the file's MD5 and the file's extension, then starts an asynchronous upload
 * tagged with the file's list index. It registers itself as OssUtils' progress and result
 * listener, so progressCallback, getPicData and uploadFailure forward upload events, keyed by that
 * index, to the XUploadFilesCallback. After starting each upload it puts the file's path into
 * App.ff.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.media.MediaPlayer;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.app.util.Md5Utils3;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.util.DateUtils;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.util.oss.OssUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UploadImagesThread extends Thread implements OssUtils.PicUploadProgress, OssUtils.picResultCallback {

    private OssUtils ossUtils;
    private volatile boolean stop = false;
    private List<File> list_file;
    private String userId;
    private String url;
    private XUploadFilesCallback xUploadFilesCallback;
    private OssModelBean ossModelBean;



    /**
     * This constructor sets ossModelBean, which run reads for init, the key prefix and the
     * returned URL.
     */
    public UploadImagesThread(List<File> list_file, XUploadFilesCallback mxUploadFilesCallback,
                              OssModelBean mossModelBean) {
        this.list_file = list_file;
        this.xUploadFilesCallback = mxUploadFilesCallback;
        this.ossModelBean = mossModelBean;
    }


    public UploadImagesThread(List<File> list_file,
                              String userId,
                              String url,
                              XUploadFilesCallback mxUploadFilesCallback) {
        this.list_file = list_file;
        this.userId = userId;
        this.url = url;
        this.xUploadFilesCallback = mxUploadFilesCallback;
    }


    @Override
    public void run() {
        super.run();

        // The singleton is initialised with the bean before any upload is started on it.
        ossUtils = OssUtils.getInstance();
        ossUtils.init(ossModelBean);
        for (int i = 0; i < list_file.size(); i++) {
            File file = list_file.get(i);
            // The prefix is recomputed for each file from the current millis, so files in one run
            // can get different time parts.
            String urls = ossModelBean.getUploadUrl() + DateUtils.timesThree(System.currentTimeMillis() + "");
            File f = file;
            String md5 = Md5Utils3.getFileMD5(f);
            // Splitting on a literal dot leaves the extension last, e.g. "/a/b.jpg" gives ["/a/b",
            // "jpg"] and n = "jpg"; with no dot, n is the whole path.
            String[] s = file.getAbsolutePath().split("\\.");
            String type = "";
            String sec = "0";
            if (s.length > 0) {
                String n = s[s.length - 1];

                // Listeners are set before asyncPutImage so that upload's callbacks reach this
                // thread object.
                ossUtils.setPicUploadProgress(this);
                ossUtils.setResultCallBack(this);

                // For mp3 files the duration comes from MediaPlayer (milliseconds) and type is
                // "2"; other files keep sec "0" and get type "1".
                if(file.getName().endsWith("mp3")){
                    MediaPlayer mediaPlayer2 = new MediaPlayer();
                    try {
                        mediaPlayer2.setDataSource(file.getPath());
                        mediaPlayer2.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sec = mediaPlayer2.getDuration()+"";
                    mediaPlayer2.release();
                    type ="2";
                }else {
                    type ="1";
                }
                // Key example: prefix + md5 + ".jpg"; index i is passed as the position that every
                // callback reports back.
                ossUtils.asyncPutImage(urls + md5 + "." + n,
                        file.getAbsolutePath(),i,file.getName() ,type,sec,ossModelBean.getReturnUrl());
            }

            // put can throw InterruptedException; in that case App.ff is cleared and the loop goes
            // on with the next file.
            try {
                App.ff.put(list_file.get(i).getAbsolutePath());
            } catch (InterruptedException e) {
                e.printStackTrace();
                App.ff.clear();
            }
        }
    }

    @Override
    public void progressCallback(long currentSize, long totalSize, int position) {
        xUploadFilesCallback.progress(currentSize,totalSize,position);
    }

    /**
     * Builds JSON holding the filename and the full URL (return URL + relative url), then calls
     * onSuccess before onFinished for the same position.
     */
    @Override
    public void getPicData(String url, String name, int position) {
        UploadImgBean bean = new UploadImgBean();
        UploadImgBean.DataBean dataBean = new UploadImgBean.DataBean();
        dataBean.setFilename(name);
        dataBean.setUrl(ossModelBean.getReturnUrl() + url);
        bean.setData(dataBean);
        xUploadFilesCallback.onSuccess(new Gson().toJson(bean),position);
        xUploadFilesCallback.onFinished(position);
    }


    /**
     * On failure only onError is called; onFinished is not called for that position.
     */
    @Override
    public void uploadFailure(String error, int position) {
        xUploadFilesCallback.onError(error, position);
    }

}
