/*
 * Plays a clip that was picked for cropping on a loop, lets the user swap it for another one, and
 * returns the new crop to its caller. obtainData reads the frame size, duration, path and ae flag
 * from the launching intent and starts looping playback. The change button stops playback and
 * opens a media picker with request code 1. If the picked path ends in mp4 it goes to
 * CropVideoActivity (request 10); otherwise it goes to CropActivity (request CROP_RESULT). Either
 * result is passed back with result code 10 and the screen closes. width, height, totalTime and ae
 * are kept in fields so the picker and both crop screens get the same limits.
 */
package com.selnetec.chuangyingvso.index.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.util.ArrayList;

/**
 * 编辑裁剪的视频
 */
public class CropVideoEditActivity extends BaseActivity implements View.OnClickListener {
      @BindView(R.id.linearLayout_change_cropvideo)
        LinearLayout linearLayout_change_cropvideo;
       @BindView(R.id.imageView_back_cropvideoedit)
        ImageView imageView_back_cropvideoedit;
      @BindView(R.id.videoView_cropvideoedit)
        VideoView videoView_cropvideoedit;
    /**
     * Target frame size from the intent. It is 0 when the extra is missing or is not a number (see
     * convertFloat).
     */
    private float width ,height;
    private static final int CROP_RESULT = 3;
    private String videoPath;
    /**
     * Picks media type 12 instead of 11 in the picker and is passed unchanged to CropActivity.
     */
    private boolean ae;
    /**
     * Duration kept as the intent's string. skipToVideo parses it, and the crop screens receive it
     * as-is.
     */
    private String totalTime;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropvideoedit);
        // Binding must come after setContentView so the annotated views exist; the fields stay
        // null until then.
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Intent intent = getIntent();
        String w = intent.getStringExtra("width");
        String h = intent.getStringExtra("height");
        totalTime = intent.getStringExtra("totalTime");
        videoPath = intent.getStringExtra("path");
        ae = intent.getBooleanExtra("ae", false);
        width = convertFloat(w);
        height = convertFloat(h);
        // Runs last so that videoPath is already set when playback is prepared.
        initVideoView();
    }

    private void initVideoView() {
        videoView_cropvideoedit.setVideoPath(videoPath);
        videoView_cropvideoedit.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping is set in the prepared callback because the MediaPlayer is only
                        // handed over once preparation ends. Playback then repeats until
                        // stopPlayback is called.
                        mp.setLooping(true);
                        mp.start();
                    }
                });
    }
    //string 转 float  String to float
    private float convertFloat(String str) {
        // Default for both null input and unparsable text. For example, "abc" gives 0 plus a log
        // line, while "720" gives 720.0.
        float a=0;
        if (str!=null){
            try {
                a = Float.parseFloat(str);
            } catch (Exception e) {
                Log.i("MDL","errorMsg:"+e.getMessage());
            }
        }
        return a;
    }

    @Override
    protected void initEvent() {
        imageView_back_cropvideoedit.setOnClickListener(this);
        linearLayout_change_cropvideo.setOnClickListener(this);
    }

    @Override
    public void onRequestData(int sort, String... data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_cropvideoedit://返回编辑页面
                videoView_cropvideoedit.stopPlayback();
                finish();
                break;
            case R.id.linearLayout_change_cropvideo://更换视频
                videoView_cropvideoedit.stopPlayback();
                skipToVideo();
                break;
        }
    }
    //跳转到视频选择页面
    private void skipToVideo(){
        ImageSelector imageSelector = ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        if (ae){
            config.setMediaType(12);
        }else {
            config.setMediaType(11);
        }
        config.setShowCamera(true);
        config.setImageSpanCount(3);
        // totalTime must hold a number. The cast truncates toward zero, so "15.8" becomes a limit
        // of 15. A null or non-numeric value makes parseFloat throw here.
        int sTime = (int) Float.parseFloat(totalTime);
        config.setDuration(sTime);
        config.setSelectMode(0);
        imageSelector.setMediaConfig(config);
        // Request code 1 is the one handled by the first case in onActivityResult.
        imageSelector.startVideoAction(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One reply intent and one bundle are built per callback and filled by whichever case
        // applies.
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case 1:// 从视频页面返回
                // Without result data the case does nothing, and the playback stopped in onClick
                // is not restarted.
                if (data != null) {
                    ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used. This local shadows the field, so the
                    // field keeps the clip originally played. The suffix test below is
                    // case-sensitive and has no dot: "clip.mp4" goes to video cropping, while
                    // "clip.MP4" or "photo.jpg" goes to CropActivity.
                    String videoPath = arrayList.get(0);
                    //判断是图片还是视频
                    if (videoPath.endsWith("mp4")){
                        mIntent.setClass(this, CropVideoActivity.class);
                        // In this branch the sizes travel as floats in a bundle; the other branch
                        // sends them as strings.
                        bundle.putFloat("height", height);
                        bundle.putFloat("width", width);
                        bundle.putString("path", videoPath);
                        bundle.putString("duration", totalTime);
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, 10);
                    }else {
                        mIntent.setClass(this, CropActivity.class);
                        // Floats turn into strings such as "1080.0", which bili parses back and
                        // truncates. screenSize is then 1, 2 or 3.
                        mIntent.putExtra("screenSize",bili(width+"",height+""));
                        mIntent.putExtra("sort", "NO_CHANGE");
                        mIntent.putExtra("width",width+"");
                        mIntent.putExtra("height", height+"");
                        mIntent.putExtra("totalTime",totalTime);
                        mIntent.putExtra("ae",ae);
                        mIntent.putExtra("path",videoPath);
                        // The bundle is still empty here, so only the extras set above reach
                        // CropActivity.
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, CROP_RESULT);
                    }
                }
                break;
            // Both crop results go to the caller with result code 10. They carry path plus either
            // originPath or video_time. When path is null nothing is returned and this screen
            // stays open.
            case CROP_RESULT://裁剪返回
                if (data != null) {
                    String path = data.getStringExtra("path");
                    String originPath = data.getStringExtra("originPath");
                    if (path != null) {
                        mIntent.putExtra("path", path);
                        mIntent.putExtra("originPath", originPath);
                        setResult(10, mIntent);
                        finish();
                    }
                }
                break;
            case 10://视频裁剪返回
                if (data != null) {
                    String path = data.getStringExtra("path");
                    String video_time = data.getStringExtra("video_time");
                    if (path != null) {
                        mIntent.putExtra("path", path);
                        mIntent.putExtra("video_time", video_time);
                        setResult(10, mIntent);
                        finish();
                    }
                }
                break;
        }
    }
    //比较宽高比例：3 相等，2 宽大于高，1 宽小于高
    public int bili(String a,String b){
        // Truncates both strings to int, then returns 3 if they are equal, 2 if a is larger and 1
        // if it is smaller. Example: "1080.0" and "1920.0" give 1080 and 1920; getMaxDivide_ab
        // returns 120, so 9 is compared with 16 and the result is 1. Because mm divides both
        // values exactly, the outcome is the same as comparing da and xia directly.
        int da,xia;
        da= (int) Float.parseFloat(a);
        xia=(int) Float.parseFloat(b);
        int mm,nn;
        mm=getMaxDivide_ab(da,xia);
        // getMaxDivide_ab returns a when a equals b, so "0","0" would give 0 and a division by
        // zero. With mm set to 1, both quotients are 0 and the result is 3.
        if (mm == 0) {
            mm = 1;
        }
        nn=da/mm;
        int mm2=xia/mm;
        if(nn==mm2){
            return 3;
        }else
        if(nn>mm2){
            return 2;
        }else
        if(nn<mm2){
            return 1;
        }
        return 0;
    }
    /**
     * 求两个自然数的公约数（不含较小数本身），没有时返回1
     * @param a
     * @param b
     * @return
     */
    public int getMaxDivide_ab(int a, int b) {
        int tmp;
        int maxDivide = 1;//定义变量用来存储公约数
        // Equal inputs return the value itself, so (720,720) gives 720. Unequal inputs never
        // return the smaller number: (720,1440) scans 2..719 and returns 360.
        if (a == b) {
            maxDivide = a;
            return maxDivide;
        } else if (a > b) {
            tmp = a;
            a = b;
            b = tmp;
        }
        // The scan keeps the last common divisor it finds below a, which is the largest one. It
        // takes about a steps: (1080,1920) runs 1078 iterations and ends at 120.
        for (int i = 2; i < a; i++) {
            if (a % i == 0 && b % i == 0) {
                maxDivide = i;
            }
        }
        return maxDivide;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here also covers leaving through the system back key, which does not pass
        // through onClick.
        videoView_cropvideoedit.stopPlayback();
    }
}
