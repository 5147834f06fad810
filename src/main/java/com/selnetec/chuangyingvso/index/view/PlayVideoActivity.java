/*
 * Plays a video given by a url in the intent and exports it, either by copying it into a local
 * folder or by uploading it. The isPay extra chooses the export path. With 0, a payment order is
 * sent (type 1), and the video is copied on success. With any other value, the activity fetches an
 * OSS key (type 2), uploads the local file on an UploadImagesThread, and saves the returned url
 * with the tid (type 3). The type numbers tie each requestTask call to its case in onRequestData
 * and onSuccess. XUploadFilesCallback receives the upload results.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.MD5Util;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayVideoActivity extends BaseActivity implements XUploadFilesCallback {
    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_export)
    TextView tv_export;
    private SimpleExoPlayer player;
    private String url, mp4Url;
    private String title;
    private Animation animation;
    /**
     * Exported copies go into this folder under FileUtils.DIR_PATH; downVideo chooses the file
     * name inside it.
     */
    private String downloadFolder = FileUtils.DIR_PATH + "/0_video_mp4";
    private PosterPresenter posterPresenter;
    /**
     * These match the intent defaults read in obtainData: isPay 1 selects the upload path, and
     * worksId 0 means none was passed.
     */
    private int isPay = 1, worksId = 0;
    private LoadingDailog loadingDailog;
    /**
     * When isPay is not 0, this flag chooses between uploading and a plain local copy.
     */
    private boolean isUpload = true;
    /**
     * Rebuilt on each export click with at most one entry, the file at url, and only if that file
     * exists.
     */
    private List<File> list_file;
    private UploadImagesThread uploadImagesThread = null;
    private int tid = 0;

    /**
     * This overload passes no isPay, worksId or tid. obtainData therefore falls back to isPay 1,
     * worksId 0 and tid 0, and export takes the upload path.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, PlayVideoActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    /**
     * This overload passes no title, so getStringExtra returns null and the title view is given
     * null.
     */
    public static void start(Context context, String videoUrl, int isPay, int worksId, int tid) {
        Intent starter = new Intent(context, PlayVideoActivity.class);
        starter.putExtra("url", videoUrl);
        starter.putExtra("isPay", isPay);
        starter.putExtra("worksId", worksId);
        starter.putExtra("tid", tid);
        context.startActivity(starter);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        posterPresenter = new PosterPresenter(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isPay = getIntent().getIntExtra("isPay", 1);
        worksId = getIntent().getIntExtra("worksId", 0);
        tid = getIntent().getIntExtra("tid", 0);


        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // The same string is later opened as a File for upload and copied by downVideo, so what
        // plays is also what gets exported.
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);

        player.prepare();
        player.play();


        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);

        tv_title.setText(title);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int requestType, String... params) {
        switch (requestType) {
            // Type 1 sends the works id and the user id through orderDopay. A successful result
            // leads onSuccess to copy the video locally.
            case 1:
                HashMap<String, Object> infoMap = new HashMap<>();
                infoMap.put("works_id", worksId);
                infoMap.put("userid", App.userInfo.getUserid());
                posterPresenter.orderDopay(requestType, 4, infoMap);
                break;
            case 2:
                // Type 2 asks for the OSS key data. A successful result starts the upload thread
                // in onSuccess.
                posterPresenter.getOssKey(requestType, 4);
                break;
            case 3:
                HashMap<String, Object> map = new HashMap<>();
                // mp4Url is set by the upload callback just before type 3 is requested, so here it
                // holds the uploaded file's url.
                map.put("mp4_url", mp4Url);
                map.put("tid", tid);
                map.put("userid", App.userInfo.getUserid());
                posterPresenter.Savetpl(requestType, 4, map);
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, Object result, int extra) {
        super.onSuccess(requestType, result, extra);
        // Every result here is cast to RequestResultBean. Error 0 runs the case for the request
        // type; any other value shows the server's message instead.
        RequestResultBean requestResult = (RequestResultBean) result;
        if (requestResult.getError() == 0) {
            switch (requestType) {
                case 1:
                    downVideo();
                    break;
                case 2:
                    if (requestResult.getError() == 0) {
                        OssModelBean data = (OssModelBean) requestResult.getData();
                        // The thread receives the file list built on the click and this activity
                        // as its callback, so its results arrive in onError and onSuccess(String,
                        // int).
                        uploadImagesThread = new UploadImagesThread(list_file, this, data);
                        uploadImagesThread.start();
                        // The dialog stays open until the upload callback dismisses it.
                        loadingDailog = showMessageLoadingDialog2(getContext().getResources().getString(R.string.data_preservation));
                    } else {
                        ToastUtil.show(requestResult.getMsg());
                    }
                    break;
                case 3:
                    ToastUtil.show("上传成功");
                    break;
            }

        } else {
            ToastUtil.show(requestResult.getMsg());

        }
    }

    @OnClick({R.id.return_btn, R.id.tv_export})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.tv_export:
                tv_export.startAnimation(animation);
                // For example, isPay 0 sends request 1 and copies the video on success. isPay 1,
                // with isUpload true, sends request 2 and then uploads.
                if (isPay == 0) {
                    requestTask(1);
                } else {
                    if (isUpload) {
                        list_file = new ArrayList<>();
                        // If no file exists at url, the list stays empty, but the key request is
                        // still sent.
                        File file = new File(url);
                        if (file.exists()) {
                            list_file.add(file);
                        }
                        requestTask(2);
                    } else {
                        downVideo();
                    }
                }

                break;
        }
    }

    private void downVideo() {
        if (StringUtils.isNotEmpty(url)) {
            // The file name is derived from url by md5Decode32, so exporting the same url again
            // targets the same file name.
            FileUtils.copyFile(url, downloadFolder, new MD5Util().md5Decode32(url) + ".mp4");
            String filePath = downloadFolder + "/" + new MD5Util().md5Decode32(url) + ".mp4";
            // The media scanner broadcast asks the system to index the copied file so it shows up
            // in media apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(filePath))));
        } else {
            // An empty url makes no copy and only shows the export-failed message.
            ToastUtil.show(getContext().getResources().getString(R.string.export_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources. Nulling it afterwards keeps the released
        // instance from being used.
        player.stop();
        player.release();
        player = null;
        playerView = null;
    }

    @Override
    public void onCancelled(String str, int requestId) {

    }

    @Override
    public void onError(String emsg, int requestId) {
        // The upload thread may report a failure; the dialog and the toast are handled on the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDailog.dismiss();
                ToastUtil.show(R.string.upload_failure);
            }
        });
    }

    @Override
    public void onFinished(int requestId) {

    }

    @Override
    public void progress(long sum, long current, int requestId) {

    }

    @Override
    public void onSuccess(String str, int requestId) {
        // Parses the upload response JSON. Only a non-null data object with a non-empty url goes
        // on to the save request; otherwise the dialog closes and nothing further happens.
        loadingDailog.dismiss();
        Log.e("kkkkkkkkkk", str);
        UploadImgBean uploadImgBean = new Gson().fromJson(str, UploadImgBean.class);
        if (uploadImgBean != null && uploadImgBean.getData() != null && StringUtils.isNotEmpty(uploadImgBean.getData().getUrl())) {
            mp4Url = uploadImgBean.getData().getUrl();
            requestTask(3);

        }
    }
}
