/*
 * Plays an AI work's video in a loop. start() passes the work as a JSON string under "json".
 * obtainData parses it back with Gson and plays the first download_url entry. onPause and onResume
 * pause and restart playback along with the screen.
 */
package com.selnetec.chuangyingvso.ai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.ai.bean.AiWorkTempleBean;
import com.selnetec.chuangyingvso.app.base.BaseActivity;

/**
 * AI 视频作品详情：循环播放作品视频（download_url 第一项）。
 */
public class VideoWorksDetailsActivity extends BaseActivity {
    private VideoView videoView;

    /**
     * json 为作品（AiWorkTempleBean.WorkTempleItemBean）的 JSON。
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, VideoWorksDetailsActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ai_video_works_details);
    }

    @Override
    protected void obtainData() {
        setTransparentBar(false);
        videoView = findViewById(R.id.video_view);
        AiWorkTempleBean.WorkTempleItemBean bean = new Gson().fromJson(getIntent().getStringExtra("json"), AiWorkTempleBean.WorkTempleItemBean.class);
        // With a missing or empty list, setup stops after the toast and the view gets no video
        // source.
        if (bean.getDownload_url() == null || bean.getDownload_url().isEmpty()) {
            ToastUtil.show("视频地址不存在");
            return;
        }
        videoView.setVideoPath(bean.getDownload_url().get(0));
        // Looping and start are set in the prepared callback, because the MediaPlayer becomes
        // available only after the path has loaded.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mp.start();
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.return_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when the screen comes back, pairing with the pause in onPause.
        videoView.start();
    }

    @Override
    public void onRequestData(int requestCode, String... params) {
    }
}
