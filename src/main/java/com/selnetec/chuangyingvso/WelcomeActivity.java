/*
 * Shows the splash screen: a bundled video plays while a three-second timer runs, and then the
 * index screen opens and this activity finishes so it leaves the back stack. Meanwhile a task on a
 * single-thread executor copies three watermark images from the assets into the app's internal
 * files directory. Nothing waits for that copy, so the index screen can open before it is done.
 */
package com.selnetec.chuangyingvso;

import android.content.Intent;
import android.os.CountDownTimer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.util.Md5Utils3;
import com.selnetec.chuangyingvso.index.util.ExecutorsUtils;
import com.selnetec.chuangyingvso.index.view.CustomerVideoView;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.cykjlibrary.util.AssetsUtils;
import com.cykjlibrary.util.FileUtil;

import java.util.Objects;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.imageView_welcome)
    CustomerVideoView video_vip;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        initVideo();
        setWindow();

        // Total and interval are both 3000 ms, so only onFinish does any work.
        new CountDownTimer(3000, 3000) {//一个是总时间，一个是间隔时间
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
        // The copy runs off the main thread because it reads, hashes and writes files.
        ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
            @Override
            public void run() {
                copyAssetToFiles();
            }
        });


    }

    private void copyAssetToFiles() {
        String dir = this.getFilesDir().getAbsolutePath();
        //水平水印本地存储
        String path = dir + "/horizontal_water_mark_img.png";
        // Copies from assets when the file is missing or its MD5 differs from the expected digest,
        // so a damaged or different file gets replaced; the || skips hashing when the file does
        // not exist.
        if (!FileUtil.isExist(path) || !Objects.equals(Md5Utils3.getFileMD5(path), "9d01aad8669fb73a30022711e845257a")) {
            AssetsUtils.copyDirFromAssets(this, "horizontal_water_mark_img.png", dir + "/horizontal_water_mark_img.png");
        }

        //方形水印
        String path1 = dir + "/square_water_mark_img.png";
        if (!FileUtil.isExist(path1) || !Objects.equals(Md5Utils3.getFileMD5(path1), "a38cd2b85d4225f40c257b93fddc7d74")) {
            AssetsUtils.copyDirFromAssets(this, "square_water_mark_img.png", dir + "/square_water_mark_img.png");
        }

        //垂直水印
        String path2 = dir + "/vertical_water_mark_img.png";
        if (!FileUtil.isExist(path2) || !Objects.equals(Md5Utils3.getFileMD5(path2), "88ac629489660f16d1e74311061e6f35")) {
            AssetsUtils.copyDirFromAssets(this, "vertical_water_mark_img.png", dir + "/vertical_water_mark_img.png");
        }
    }

    private void initVideo() {
        // Plays the raw resource through an android.resource URI built from the package name and
        // the resource id.
        video_vip.setVideoPath("android.resource://" + getPackageName() + "/" + R.raw.welcome_splash);
        video_vip.start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int requestCount, String... url) {

    }
}
