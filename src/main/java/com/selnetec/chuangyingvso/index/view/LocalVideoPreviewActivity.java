/*
 * Shows a locally produced video for preview and lets the user save it to a gallery folder, share
 * it, or leave. obtainData reads path, fileName, title and screen_type from the launching Bundle,
 * sizes the player from screen_type, and points both the player and its Glide thumbnail at the
 * same path. The back arrow, the hardware back key and the orderList button each delete the
 * cropped copy at App.cropVideoDir + fileName + ".mp4" on a single-thread executor, then finish.
 * The orderList button also clears the unZip folder and opens IndexActivity. Playback is released
 * in both onPause and onDestroy.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.util.ExecutorsUtils;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.PhoneInfoUtils;
import com.selnetec.chuangyingvso.index.util.ScannerFileToCamear;
import com.selnetec.chuangyingvso.index.util.UriUtil;
import com.selnetec.chuangyingvso.index.weight.JiaoZiPlayer;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class LocalVideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.previewRoot)
    RelativeLayout previewRoot;
    @BindView(R.id.left_jiantou)
    ImageView left_jiantou;
    @BindView(R.id.left_jiantou_back)
    ImageView left_jiantou_back;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.orderList)
    TextView orderList;
    @BindView(R.id.previewImage)
    ImageView previewImage;
    @BindView(R.id.videocontroller1)
    JiaoZiPlayer jiaoZiPlayer;
    @BindView(R.id.posterTitle)
    EditText posterTitle;
    @BindView(R.id.downloadTxt)
    TextView downloadTxt;
    @BindView(R.id.shareTxt)
    TextView shareTxt;

    /**
     * Source video path from the Bundle, used by the player, download and share. It stays null
     * when the activity starts without extras, and then download and share do nothing.
     */
    private String path;
    private String fileName;
    /**
     * Destination folder for the download button; the copied file keeps the source file's name.
     */
    private String downloadFolder = FileUtils.DIR_PATH + "/0_zs_img/";
    /**
     * Aspect selector read from the Bundle: 1 or 6 is tall 9:16, 2 or 5 is wide 16:9, and any
     * other value is square.
     */
    private int screen_type;
    /**
     * Cached content Uri for sharing, built on the first share tap and reused on later taps in
     * this activity.
     */
    private Uri uri_share;


    /**
     * Copies every extra from bundle into the intent. Callers are expected to supply path,
     * fileName, title and screen_type.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LocalVideoPreviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.cy_activity_posterpreview);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no field is set and the player is never set up.
        if (bundle != null) {
            this.path = bundle.getString("path");
            this.fileName = bundle.getString("fileName");
            String title = bundle.getString("title");
            if (title != null){
                titleTxt.setText(title);
            }
            downloadTxt.setText("下载到相册");
            previewImage.setVisibility(View.GONE);
            jiaoZiPlayer.setVisibility(View.VISIBLE);
            // getInt returns 0 for a missing key, which falls into the square branch of
            // setPreImagePrams.
            screen_type = bundle.getInt("screen_type");
            //设置视频比例
            setPreImagePrams(screen_type);
            // Normal (non-fullscreen) window with an empty title.
            jiaoZiPlayer.setUp(path, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            Glide.with(getContext())
                    .load(path)
                    .into(jiaoZiPlayer.thumbImageView);
        }
    }

    @Override
    protected void initEvent() {
        left_jiantou.setVisibility(View.GONE);
        left_jiantou_back.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        orderList.setVisibility(View.VISIBLE);
        left_jiantou_back.setOnClickListener(this);
        orderList.setOnClickListener(this);
        downloadTxt.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
    }

    /**
     * Edits the player's existing LayoutParams in place, scaling from the value returned by
     * PhoneInfoUtils.getDisplayMetrics. If that value is 1080: type 1 gives 702 wide by 702*16/9 =
     * 1248 high; type 2 gives 918 by 918*9/16 = 516 (integer division); other types give 864 by
     * 864.
     */
    private void setPreImagePrams(int screen_type) {
        RelativeLayout.LayoutParams parmees1 = (RelativeLayout.LayoutParams) jiaoZiPlayer.getLayoutParams();
        if (screen_type == 1 || screen_type == 6) {
            parmees1.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.65f);
            parmees1.height = parmees1.width * 16 / 9;

        } else if (screen_type == 2 || screen_type == 5) {
            parmees1.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.85f);
            parmees1.height = parmees1.width * 9 / 16;
        } else {
            parmees1.width = (int) (PhoneInfoUtils.getDisplayMetrics(this) * 0.8f);
            parmees1.height = parmees1.width;
        }
    }
    @Override
    public void onRequestData(int requestCode, String... params) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.left_jiantou_back:
                // The delete is queued on a background executor and finish() does not wait for it.
                ExecutorsUtils.getSingleExcutorService().execute(() -> {
                    FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));
                });
                finish();
                break;
            case R.id.orderList:
                ExecutorsUtils.getSingleExcutorService().execute(() -> {
                    // Clears the extracted unZip folder under app files as well as the cropped
                    // video before returning to IndexActivity.
                    FileUtil.deleteAllFile(getFilesDir().getPath() + "/unZip");
                    FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));
                });
                startActivity(new Intent(this,IndexActivity.class));
                finish();
                break;
            case R.id.downloadTxt:
                if (path != null) {
                    // Takes the text after the last "/" as the file name, e.g. ".../abc.mp4" gives
                    // "abc.mp4".
                    String[] strArr = path.split("/");
                    String newpath = strArr[strArr.length - 1];
                    try {
                        FileUtil.copyFile(path, downloadFolder + newpath);
                        // The media-scan broadcast makes the copied file visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(downloadFolder + newpath))));
                        ToastUtil.show(R.string.save_sd);

                    } catch (IOException e) {
                        // A failed copy shows the exception message as a toast instead of the
                        // success text.
                        ToastUtil.show(e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.shareTxt:
                if (path != null){
                    try {
                        String[] strArr = path.split("/");
                        String newpath = strArr[strArr.length-1];
                        File dirPc = new File(App.MEDIADIR + newpath);
                        // Copies into App.MEDIADIR only when a file of that name is not already
                        // there, so repeated shares reuse the earlier copy.
                        if (!dirPc.exists()) {
                            FileUtil.copyFile(path, App.MEDIADIR + newpath);
                            ScannerFileToCamear.scanneFileToCamear(this, new File(App.MEDIADIR+ newpath));
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    UriUtil.getUri(this, new File(App.MEDIADIR + newpath))));
                        }
                        if (uri_share == null) {
                            // The Uri is looked up for the copy in App.MEDIADIR, not for the
                            // original path.
                            uri_share = UriUtil.getMediaContentUri(this, dirPc, UriUtil.VIDEO);
                        }
                        shareVideo(this, uri_share, "");
                    }catch (IOException e){
                        // Share failures are only logged; the user gets no toast here.
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same release as onPause, so playback is released whichever callback runs.
        if (jiaoZiPlayer != null) {
            jiaoZiPlayer.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }
    }

    /**
     * Wraps an ACTION_SEND of uri, typed video/mp4, in a system chooser whose heading is title.
     */
    public static void shareVideo(Context context, Uri uri, String title) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);//这里的uri为文件对应的uri
        share_intent.setType("video/mp4");
        share_intent = Intent.createChooser(share_intent, title);
        context.startActivity(share_intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (jiaoZiPlayer != null) {
            jiaoZiPlayer.releaseMusicPlay();
            JZVideoPlayerStandard.releaseAllVideos();
        }

    }
    /**
     * The back key queues deletion of the cropped video and finishes. Every key, back included, is
     * still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteFile(new File(App.cropVideoDir + fileName + ".mp4"));
                }
            });
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
