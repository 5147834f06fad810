/*
 * Provides a text-to-speech screen where the user types text, which may hold pause tags such as
 * [0.5秒], picks a voice, speed and volume, and then either auditions or saves the result. Both
 * buttons run getText, which turns each pause tag into a break element and passes the markup to
 * makeTts. makeTts posts it as JSON to a remote speech endpoint, decodes the Base64 audio and
 * writes it to a local mp3 file. checkMp3Time then branches on the isSave flag: audition plays the
 * file through the shared MediaPlayer, and save asks the presenter for upload settings and hands
 * the file to an upload thread whose callbacks report the stored URL. While audio plays, a
 * background loop messages MyHandler once a second to move the seek bar.
 */
package com.selnetec.chuangyingvso.index.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseFragment;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.PauseAndTxtBean;
import com.selnetec.chuangyingvso.index.bean.PauseImageSpan;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeMainBean;
import com.selnetec.chuangyingvso.index.bean.TtsBean;
import com.selnetec.chuangyingvso.index.bean.TtsRequestBean;
import com.selnetec.chuangyingvso.index.bean.TtsResultBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.dialog.LoadingTtsDialog;
import com.selnetec.chuangyingvso.index.dialog.SelectSpeakerDialog;
import com.selnetec.chuangyingvso.index.dialog.SpeedSeekbarDialog;
import com.selnetec.chuangyingvso.index.dialog.VolumeSeekbarDialog;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.LocalAudioUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.SuperSpeakUtil;
import com.selnetec.chuangyingvso.index.util.XPostCallBack;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.view.IndexActivity;
import com.selnetec.chuangyingvso.index.weight.UploadImagesThread;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.cloud.libqcloudtts.TtsController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * TTS界面
 */
public class TtsFragment extends BaseFragment implements XUploadFilesCallback {

    /**
     * Holds the text to synthesize; getText reads it, and checkPause rewrites it with pause
     * images.
     */
    @BindView(R.id.etInput)
    EditText etInput;

    @BindView(R.id.tvTextNumber)
    TextView tvTextNumber;
    /**
     * Upper limit shown in the character counter, which obtainData writes as 字数: 0/150.
     */
    private int TEXT_NUMBER = 150;//文本字数上限
    //默认音色
    private String speakerKey = "BV002_streaming";


    @BindView(R.id.img_mp3)
    ImageView img_mp3;
    /**
     * Its max is set to the track duration in milliseconds when playback is prepared, so progress
     * values are positions in ms that can go straight to seekTo.
     */
    @BindView(R.id.seekbar_progress)
    SeekBar seekbarProgress;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_mp3_time)
    TextView tv_mp3_time;//配音时间

    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.tv_tts)
    TextView tv_tts;

    /**
     * A single player reused for every playback; it is reset before each new source, and released
     * and nulled in onDestroyView.
     */
    private MediaPlayer mediaPlayer;//播放mp3
    /**
     * Click animation loaded once in obtainData and started on the save and audition buttons.
     */
    private Animation animation;

    /**
     * Loading dialog shown while a saved file uploads; the upload callbacks dismiss it.
     */
    private LoadingDailog loadingDailog;

    /**
     * Only used by the synthesis dialog's cancel action and by onDestroyView, and both check it
     * for null first.
     */
    private TtsController mTtsController;
    /**
     * Non-cancelable progress dialog shown while a synthesis request runs.
     */
    private LoadingTtsDialog ttsDialog;

    @BindView(R.id.tv_speaker_name)
    TextView tv_speaker_name;//音色姓名
    @BindView(R.id.img_speaker_head)
    ImageView img_speaker_head;//音色头像

    @BindView(R.id.tv_volume)
    TextView tv_volume;//音量
    @BindView(R.id.tv_speed)
    TextView tv_speed;//语速
    /**
     * Single-thread executor that runs the playback progress loop; updateDescTv creates it lazily
     * and onDestroyView shuts it down.
     */
    private ExecutorService executorService;//定时器
    /**
     * Voice catalog built by getSpeakData as a list of categories, each holding its voices; the
     * voices' select flags are rewritten each time the picker opens.
     */
    private SpeakerTypeMainBean speakerTypeMainBean;

    /**
     * Path of the most recently synthesized mp3; it stays empty until a synthesis succeeds, and
     * the play button checks it.
     */
    private String mp3LocalSting;//本地mp3地址
    private UploadImagesThread uploadImagesThread = null;//上传oss线程
    /**
     * Files handed to UploadImagesThread; makeTts replaces it with a one-element list holding the
     * newest mp3.
     */
    private List<File> list_file;//待上传文件
    private PosterPresenter posterPresenter;
    /**
     * URL reported by the upload callback after a successful save.
     */
    private String mp3Url = "";
    /**
     * Speed and volume ratios sent with each request; the dialogs edit them in tenths, so 1.0
     * shows as progress 10.
     */
    private float speed = 1.0f;
    private float volume = 1.0f;
    /**
     * Set by the save button and cleared by the audition button; checkMp3Time reads it after
     * synthesis to choose between upload and playback.
     */
    private boolean isSave = false;
    private float insertPauseTime = 0.5f;

    /**
     * Created as a field, so the handler binds to the Looper of the thread that constructs the
     * fragment; the progress thread posts to it instead of touching views itself.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; a
     * message that arrives after the fragment is collected is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference fragment;

        MyHandler(Fragment fragment) {
            this.fragment = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TtsFragment ttsFragment = (TtsFragment) fragment.get();
            if (ttsFragment != null) {
                switch (msg.what) {
                    // Message 100 is sent once a second by the loop in updateDescTv while the
                    // player is playing.
                    case 100:
                        //更新播放进度
                        int nowPos = ttsFragment.mediaPlayer.getCurrentPosition();
                        // Adds 500 ms to the reported position before showing it, so a position of
                        // 2300 ms is set on the seek bar and shown as 2800.
                        nowPos = nowPos + 500;
                        // Setting progress from code reaches onProgressChanged with fromUser
                        // false, so it does not trigger a seek.
                        ttsFragment.seekbarProgress.setProgress(nowPos);
                        ttsFragment.tvStartTime.setText(SuperSpeakUtil.getStringMinuteTime(nowPos));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Inflates the screen layout with attachToRoot false, as a fragment view must be.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tts_main, container, false);
    }

    /**
     * Sets up the screen once the views exist: builds the voice catalog, the presenter and the
     * synthesis dialog, then the player and its listeners, and shows the default voice, volume and
     * speed. initMediaPlayer must run before initListener, which registers listeners on
     * mediaPlayer directly.
     */
    @Override
    protected void obtainData() {
        getSpeakData();
        posterPresenter = new PosterPresenter(this);
        ttsDialog = new LoadingTtsDialog.Builder(getContext())
                .setCancelable(false)
                .setCancelOutside(false)
                .setOnCancelTtsLister(() -> {
                    // The cancel action does nothing here unless a controller exists.
                    if (null != mTtsController) {
                        mTtsController.cancel();
                        dismissTtsDialog();
                        ToastUtil.show(getContext().getResources().getString(R.string.cancel_success));
                    }
                })
                .create();
        tvTextNumber.setText("字数: 0" + "/" + TEXT_NUMBER);
        //设置点击动画
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);
        //初始化播放器
        initMediaPlayer();
        //初始化监听
        initListener();
        //语音人名称
        tv_speaker_name.setText("默认配音：通用男声");
        //人物头像
        Glide.with(getContext()).load(R.mipmap.icon_speaker).into(img_speaker_head);
        // The initial labels show the default 1.0 ratios; showSetting later replaces them with
        // labels that drop the default prefix.
        tv_volume.setText("默认音量：" + volume);
        tv_speed.setText("默认语速：" + speed);
        img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initAction() {

    }

    /**
     * Creates the player on first use and applies fixed settings: full volume on both channels, no
     * looping, and the screen kept on during playback. play also calls it when the player is null.
     */
    private void initMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        //在此更改音量（两个参数一样）
        mediaPlayer.setVolume(1.0f, 1.0f);
        //不循环播放
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 播放
     *
     * @param path
     */
    private void play(String path) {
        // reset runs before setDataSource because MediaPlayer accepts a new source only from its
        // idle state; playback itself starts later in the OnPreparedListener once prepareAsync
        // finishes.
        try {
            if (null == mediaPlayer) {
                initMediaPlayer();
            }
            // 播放器恢复初始状态
            mediaPlayer.reset();
            // 设置数据源，异步报错，放到try块里抛出
            mediaPlayer.setDataSource(path);
            // 异步准备，准备完成之后会回调 OnPreparedListener
            mediaPlayer.prepareAsync();
            //配音时间
            int audioDuration = LocalAudioUtils.getAudioDuration(path);
            // The duration is read from the file separately from the player and divided with
            // integer math, so 2500 ms shows as 2秒.
            tv_mp3_time.setText("配音时长：" + audioDuration / 1000 + "秒");
        } catch (IOException e) {
            // A bad path or unreadable file is only logged; the player stays reset and the
            // duration label is not updated.
            e.printStackTrace();
        }
    }

    /**
     * 结束播放音乐
     */
    private void stopMusic() {
        // Stopping and then resetting returns the player to idle so the next play call can set a
        // new source, and the play icon is restored. The save and audition paths call this before
        // each new synthesis.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
        }
    }

    /**
     * Wires the player and the seek bar together: preparation starts playback and the progress
     * loop, completion resets the progress display, and user drags seek. It must run after
     * initMediaPlayer because it registers on mediaPlayer directly.
     */
    private void initListener() {
        //准备完成的监听，准备完成后开始播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_pause_2));
                // The seek bar max is the duration in ms, the same units as getCurrentPosition and
                // seekTo.
                int duration = mediaPlayer.getDuration();
                seekbarProgress.setMax(duration);
                tvEndTime.setText(SuperSpeakUtil.getStringMinuteTime(duration));
                // Starts the once-a-second progress loop now that isPlaying is true; the loop ends
                // itself when playback stops.
                updateDescTv();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After completion isPlaying turns false, so the progress loop exits, and the
                // display is reset to 0 here.
                img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
                seekbarProgress.setProgress(0);
                tvStartTime.setText(SuperSpeakUtil.getStringMinuteTime(0));
            }
        });

        seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only for user drags during playback; dragging while stopped moves the
                // thumb without affecting the player.
                if (fromUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Request type 1 is the upload step: it asks the presenter for upload settings, passing 4 as
     * the second argument.
     */
    @Override
    public void onRequestData(int requestType, String... strings) {
        if (requestType == 1) {//上传oss
            posterPresenter.getOssKey(requestType, 4);
        }
    }

    /**
     * Handles presenter results. For request type 1 the data is the upload settings bean, which
     * starts an UploadImagesThread on the file list from the last synthesis, with this fragment as
     * its callback. A nonzero error shows the server message.
     */
    @Override
    public void onSuccess(int requestType, Object o, int totatlPage) {
        super.onSuccess(requestType, o, totatlPage);
        RequestResultBean resultBean = (RequestResultBean) o;
        if (resultBean.getError() == 0) {
            if (requestType == 1) {//上传oss
                if (resultBean.getError() == 0) {
                    OssModelBean bean = (OssModelBean) resultBean.getData();
                    uploadImagesThread = new UploadImagesThread(list_file, this, bean);
                    uploadImagesThread.start();
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * 内置音色数据
     */
    private String getSpeakData() {
        // Builds a fixed catalog of six categories holding sixteen voices, each with a key sent as
        // voice_type, a display name, a sample audio URL and a head image; the default speakerKey
        // is one of these keys. Returns the catalog serialized with Gson.
        speakerTypeMainBean = new SpeakerTypeMainBean();
        //通用场景
        SpeakerTypeBean commonType = new SpeakerTypeBean();
        commonType.setTypeName("通用场景");
        SpeakerBean yangyang = new SpeakerBean();
        yangyang.setSpeakerKey("BV705_streaming");
        yangyang.setSpeakerName("炀炀");
        yangyang.setSpeakerVoiceUrl("https://media.example/audio/27044378a7fdc59449dda2ed891dc8a6.mp3");
        yangyang.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        commonType.getList().add(yangyang);
        SpeakerBean commonWoman = new SpeakerBean();
        commonWoman.setSpeakerKey("BV001_streaming");
        commonWoman.setSpeakerName("通用女声");
        commonWoman.setSpeakerVoiceUrl("https://media.example/audio/fe25009e67c99813a7984b13ce8aad6d.mp3");
        commonWoman.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        commonType.getList().add(commonWoman);
        SpeakerBean commonMan = new SpeakerBean();
        commonMan.setSpeakerKey("BV002_streaming");
        commonMan.setSpeakerName("通用男声");
        commonMan.setSpeakerVoiceUrl("https://media.example/audio/c5f1a54732386f187f2b46547bf74c67.mp3");
        commonMan.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        commonType.getList().add(commonMan);
        SpeakerBean cancan = new SpeakerBean();
        cancan.setSpeakerKey("BV700_streaming");
        cancan.setSpeakerName("灿灿");
        cancan.setSpeakerVoiceUrl("https://media.example/audio/e7697e134ef69108e92ecf517c75f3fc.mp3");
        cancan.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        commonType.getList().add(cancan);
        SpeakerBean advertise = new SpeakerBean();
        // Only this key makes makeTts send a different cluster value.
        advertise.setSpeakerKey("S_bVd16zOF");
        advertise.setSpeakerName("广告电视音色");
        advertise.setSpeakerVoiceUrl("https://media.example/audio/e487f28866695ac4527514fa862674eb.mp3");
        advertise.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        commonType.getList().add(advertise);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(commonType);
        //有声阅读
        SpeakerTypeBean readType = new SpeakerTypeBean();
        readType.setTypeName("有声阅读");
        SpeakerBean qingcang = new SpeakerBean();
        qingcang.setSpeakerKey("BV701_streaming");
        qingcang.setSpeakerName("擎苍");
        qingcang.setSpeakerVoiceUrl("https://media.example/audio/5205fda4ee4e2fb914944e02cf3f27e6.mp3");
        qingcang.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        readType.getList().add(qingcang);
        SpeakerBean zhuixu = new SpeakerBean();
        zhuixu.setSpeakerKey("BV119_streaming");
        zhuixu.setSpeakerName("通用赘婿");
        zhuixu.setSpeakerVoiceUrl("https://media.example/audio/e11a70af2298a70a7ee91b049c19b6b7.mp3");
        zhuixu.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        readType.getList().add(zhuixu);
        SpeakerBean gufeng = new SpeakerBean();
        gufeng.setSpeakerKey("BV115_streaming");
        gufeng.setSpeakerName("古风少御");
        gufeng.setSpeakerVoiceUrl("https://media.example/audio/6fd439d6b1ffa9773a83a8f4828bca86.mp3");
        gufeng.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        readType.getList().add(gufeng);
        SpeakerBean tianchong = new SpeakerBean();
        tianchong.setSpeakerKey("BV113_streaming");
        tianchong.setSpeakerName("甜宠少御");
        tianchong.setSpeakerVoiceUrl("https://media.example/audio/907d0de93ff08c42106753a3d647a50c.mp3");
        tianchong.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        readType.getList().add(tianchong);
        SpeakerBean ruya = new SpeakerBean();
        ruya.setSpeakerKey("BV102_streaming");
        ruya.setSpeakerName("儒雅青年");
        ruya.setSpeakerVoiceUrl("https://media.example/audio/67cdc8732cfb3e3314729ca2e9c65466.mp3");
        ruya.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        readType.getList().add(ruya);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(readType);
        //智能助手
        SpeakerTypeBean assistantType = new SpeakerTypeBean();
        assistantType.setTypeName("智能助手");
        SpeakerBean qinqie = new SpeakerBean();
        qinqie.setSpeakerKey("BV007_streaming");
        qinqie.setSpeakerName("亲切女声");
        qinqie.setSpeakerVoiceUrl("https://media.example/audio/f1912a35cee487ef441488c7ed20bb05.mp3");
        qinqie.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        assistantType.getList().add(qinqie);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(assistantType);
        //视频配音
        SpeakerTypeBean videoType = new SpeakerTypeBean();
        videoType.setTypeName("视频配音");
        SpeakerBean yangguang = new SpeakerBean();
        yangguang.setSpeakerKey("BV056_streaming");
        yangguang.setSpeakerName("阳光男声");
        yangguang.setSpeakerVoiceUrl("https://media.example/audio/8db2f4d5999d33ad648b3be7ba1815cb.mp3");
        yangguang.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        videoType.getList().add(yangguang);
        SpeakerBean huopo = new SpeakerBean();
        huopo.setSpeakerKey("BV005_streaming");
        huopo.setSpeakerName("活泼女声");
        huopo.setSpeakerVoiceUrl("https://media.example/audio/395c171a34d01e63081a90ff0c4690e2.mp3");
        huopo.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        videoType.getList().add(huopo);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(videoType);
        //特色音色
        SpeakerTypeBean featureType = new SpeakerTypeBean();
        featureType.setTypeName("特色音色");
        SpeakerBean mengwa = new SpeakerBean();
        mengwa.setSpeakerKey("BV051_streaming");
        mengwa.setSpeakerName("奶气萌娃");
        mengwa.setSpeakerVoiceUrl("https://media.example/audio/1ebbfeb659326b51d3c7f4ef8f2c4b00.mp3");
        mengwa.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        featureType.getList().add(mengwa);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(featureType);
        //教育场景
        SpeakerTypeBean educationType = new SpeakerTypeBean();
        educationType.setTypeName("教育场景");
        SpeakerBean zhixing = new SpeakerBean();
        zhixing.setSpeakerKey("BV034_streaming");
        zhixing.setSpeakerName("知性姐姐-双语");
        zhixing.setSpeakerVoiceUrl("https://media.example/audio/f51cdc0099dc2916ca5e89792cfa08d.mp3");
        zhixing.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        educationType.getList().add(zhixing);
        SpeakerBean wenrou = new SpeakerBean();
        wenrou.setSpeakerKey("BV033_streaming");
        wenrou.setSpeakerName("温柔小哥");
        wenrou.setSpeakerVoiceUrl("https://media.example/audio/a2d7c37448d1ba0334fd9d44ad99060a.mp3");
        wenrou.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        educationType.getList().add(wenrou);
        speakerTypeMainBean.getSpeakerTypeBeanList().add(educationType);
        return new Gson().toJson(speakerTypeMainBean);
    }

    /**
     * One handler serves every clickable control; save and audition share the same path and differ
     * only in the isSave flag read after synthesis.
     */
    @OnClick({R.id.layout_speaker, R.id.layout_speed, R.id.layout_volume, R.id.tv_save, R.id.tv_tts, R.id.img_mp3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_speaker://配音
                if (null != speakerTypeMainBean && null != speakerTypeMainBean.getSpeakerTypeBeanList() && speakerTypeMainBean.getSpeakerTypeBeanList().size() > 0) {
                    // Index of the category holding the current voice, so the picker opens on it;
                    // it stays 0 if no voice matches and takes the last match if several do.
                    int selectPosition = 0;
                    for (int i = 0; i < speakerTypeMainBean.getSpeakerTypeBeanList().size(); i++) {
                        List<SpeakerBean> list = speakerTypeMainBean.getSpeakerTypeBeanList().get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            // Every select flag is cleared before the current key is marked, so
                            // only voices whose key equals speakerKey end up selected.
                            list.get(j).setSelect(false);
                            if (speakerKey.equals(list.get(j).getSpeakerKey())) {
                                list.get(j).setSelect(true);
                                selectPosition = i;
                            }
                        }
                    }
                    SelectSpeakerDialog selectSpeakerDialog = new SelectSpeakerDialog(getContext(), speakerTypeMainBean.getSpeakerTypeBeanList(), selectPosition);
                    selectSpeakerDialog.setChoseSpeakerListener(new SelectSpeakerDialog.ChoseSpeakerListener() {
                        @Override
                        public void OnChoseSpeakerKey(String key) {
                            // The chosen key applies to the next synthesis; audio that is already
                            // playing or saved is not regenerated.
                            speakerKey = key;
                            showSpeaker();
                        }
                    });
                    selectSpeakerDialog.show();
                }
                break;
            case R.id.layout_speed://语速
                SpeedSeekbarDialog speedSeekbarDialog = new SpeedSeekbarDialog(getContext());
                // The dialog works in tenths: speed 1.0 opens at progress 10, and a confirmed
                // progress of 12 becomes 1.2.
                speedSeekbarDialog.setSpeedProgress((int) (speed * 10));
                speedSeekbarDialog.setOnClickBottomListener(new SpeedSeekbarDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        speed = speedSeekbarDialog.getSpeedProgress() / 10f;
                        showSetting();
                        speedSeekbarDialog.dismiss();
                    }
                });
                speedSeekbarDialog.show();
                break;
            case R.id.layout_volume://音量
                VolumeSeekbarDialog volumeSeekbarDialog = new VolumeSeekbarDialog(getContext());
                volumeSeekbarDialog.setVolumeProgress((int) (volume * 10));
                volumeSeekbarDialog.setOnClickBottomListener(new VolumeSeekbarDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Uses the same tenths scale as speed, so progress 8 gives a volume ratio
                        // of 0.8.
                        volume = volumeSeekbarDialog.getVolumeProgress() / 10f;
                        showSetting();
                        volumeSeekbarDialog.dismiss();
                    }
                });
                volumeSeekbarDialog.show();
                break;
            case R.id.tv_save://保存
                tv_save.startAnimation(animation);
                // isSave is set before the empty-text check, so it holds even when the tap is
                // rejected; only the next completed synthesis reads it.
                isSave = true;
                String etTts = etInput.getText().toString().trim();
                // The text is trimmed, so input made only of spaces counts as empty.
                if (etTts.equals("")) {
                    ToastUtil.show("请输入文本");
                    return;
                }
                // Stops any playback before requesting new audio; getText then parses pause tags
                // and calls makeTts.
                stopMusic();
                getText();
                break;
            case R.id.tv_tts://试听
                tv_tts.startAnimation(animation);
                isSave = false;
                String etTts1 = etInput.getText().toString().trim();
                if (etTts1.equals("")) {
                    ToastUtil.show("请输入文本");
                    return;
                }
                stopMusic();
                getText();
                break;
            case R.id.img_mp3:
                // Playback needs a synthesized file; the button then toggles between stopping and
                // playing that file from the start.
                if (StringUtils.isEmpty(mp3LocalSting)) {
                    ToastUtil.show("请先配音才能试听效果哦~");
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    stopMusic();
                } else {
                    play(mp3LocalSting);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 解析停顿标签并合成语音
     */
    private void getText() {
        // Matches pause tags such as [0.5秒] or [2秒]: a bracket, digits with an optional decimal
        // part, then 秒 and a closing bracket. A tag like [.5秒] has no leading digit and stays
        // plain text.
        Pattern pattern = Pattern.compile("\\[(\\d+\\.?\\d*)秒]");
        Matcher matcher = pattern.matcher(etInput.getText().toString().trim());
        // Without a tag, the trimmed text goes straight to makeTts; otherwise it is split into an
        // ordered list of text and tag pieces.
        if (matcher.find()) {//所有停顿（标签+文本）
            //所有的数据
            List<PauseAndTxtBean> allList = new ArrayList<>();
            int start = 0;
            int end = 0;
            String txtString = "";
            //找到所有停顿=》文本
            while (matcher.find(start)) {
                // find(start) searches from the end of the previous tag, so each round adds the
                // text before the next tag and then the tag itself. For 你好[0.5秒]世界 the loop adds
                // 你好 and [0.5秒], and the tail 世界 is added after the loop.
                end = matcher.start();
                String path = matcher.group(0);
                txtString = etInput.getText().toString().trim().substring(start, end);
                //排除空文本
                if (txtString.length() > 0) {
                    allList.add(new PauseAndTxtBean(false, txtString));
                }
                //排除空标签
                if (path.length() > 0) {
                    allList.add(new PauseAndTxtBean(true, path));
                }
                start = matcher.end();
            }
            //添加最后一项没有标签的文本
            txtString = etInput.getText().toString().trim().substring(start);
            //排除空文本
            if (txtString.length() > 0) {
                allList.add(new PauseAndTxtBean(false, txtString));
            }
            // Collects the pieces in list order into the markup for the request.
            StringBuffer buffer = new StringBuffer();
            // One Observable per piece; concatArray below subscribes to them one after another, so
            // the buffer keeps input order, and the example yields 你好<break
            // time="0.5s"></break>世界.
            Observable[] arrays = new Observable[allList.size()];
            for (int i = 0; i < allList.size(); i++) {
                int finalI = i;
                arrays[i] = Observable.create(e -> {
                    PauseAndTxtBean bean = allList.get(finalI);
                    if (bean.isPause()) {//停顿标签，如 [0.5秒]
                        // Strips the leading bracket and the trailing 秒] from the tag: [0.5秒] has
                        // length 6, so substring(1, 4) gives 0.5 and the appended element is
                        // <break time="0.5s"></break>.
                        buffer.append("<break time=\"" + bean.getTxtString().substring(1, bean.getTxtString().length() - 2) + "s\"></break>");
                        // Each piece emits its 1-based position so the observer can tell when the
                        // last piece has been added.
                        e.onNext(finalI + 1);
                        e.onComplete();
                    } else {//对话
                        buffer.append(bean.getTxtString());
                        e.onNext(finalI + 1);
                        e.onComplete();
                    }
                });
            }
            //按顺序依次执行
            io.reactivex.Observable.concatArray(arrays).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                // Emission order follows the pieces, so the position equal to the array length
                // arrives only after the whole buffer is built.
                @Override
                public void onNext(Integer index) {
                    //都执行完了，最后一个执行
                    if (arrays.length == index) {
                        // Runs once, for the last piece.
                        makeTts(buffer.toString());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {//无标签，直接使用
            makeTts(etInput.getText().toString().trim());
        }
    }

    /**
     * Wraps the content in a speak element and sends it, with the chosen voice, speed and volume,
     * as a JSON POST. The progress dialog is shown right after the request is issued, and any of
     * the callbacks closes it. The reply carries the audio as Base64 in its data field.
     */
    private void makeTts(String content) {
        TtsRequestBean ttsRequestBean = new TtsRequestBean("<speak>" + content + "</speak>");
        ttsRequestBean.getAudio().setVoice_type(speakerKey);//音色
        ttsRequestBean.getAudio().setSpeedRatio(speed);//语速
        ttsRequestBean.getAudio().setVolumeRatio(volume);//音量
        // The cluster value depends only on the voice key; every other key uses the default
        // cluster.
        if ("S_bVd16zOF".equals(speakerKey)) {
            ttsRequestBean.getApp().setCluster("volcano_mega");
        } else {
            ttsRequestBean.getApp().setCluster("volcano_tts");
        }
        RequestParams tts = new RequestParams("https://openspeech.bytedance.com/api/v1/tts");
        tts.addHeader("Content-Type", "application/json");
        tts.addHeader("Accept", "application/json");
        tts.addHeader("Authorization", "Bearer;YOUR_ACCESS_TOKEN");
        Gson gson = new Gson();
        tts.setBodyContent(gson.toJson(ttsRequestBean));
        XutilsHttp.getInstance().getData(tts, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TtsResultBean bean = gson.fromJson(result, TtsResultBean.class);
                // Decodes the Base64 payload to raw mp3 bytes and writes them to a file named by
                // the current time in milliseconds, so each synthesis produces a new file.
                byte[] resultByte = Base64.decode(bean.getData(), Base64.DEFAULT);
                TtsBean source = new TtsBean();
                FileUtils.writeBytesToFile(resultByte, FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".mp3", source);
                // The written file's path is read back from source, which writeBytesToFile
                // receives.
                File finalFile = new File(source.getUrl());
                // list_file is replaced rather than appended to, so an upload sends only the
                // newest file.
                list_file = new ArrayList<>();
                list_file.add(finalFile);
                mp3LocalSting = source.getUrl();
                // Branches to upload or playback depending on which button started this synthesis.
                checkMp3Time();
                dismissTtsDialog();
            }

            @Override
            public void onFail(String result) {
                // A failure is only logged and the dialog closed; mp3LocalSting keeps any earlier
                // file.
                Log.e("halsdhflsdjflsjdfk", result);
                dismissTtsDialog();
            }

            @Override
            public void onFinished() {
                // Also runs after onSuccess or onFail, so the dialog is closed whatever the
                // outcome.
                dismissTtsDialog();
            }
        });
        showTtsDialog();
    }

    /**
     * Reapplies the non-cancelable settings before showing, so back presses and outside taps do
     * not close the dialog while a request runs.
     */
    private void showTtsDialog() {
        if (null != ttsDialog) {
            ttsDialog.setCancelable(false);
            ttsDialog.setCanceledOnTouchOutside(false);
            ttsDialog.show();
        }
    }

    private void dismissTtsDialog() {
        if (null != ttsDialog) {
            ttsDialog.dismiss();
        }
    }

    /**
     * Runs after synthesis. When saving, it shows a loading dialog from the hosting IndexActivity
     * and starts request type 1, the upload step handled in onRequestData and onSuccess; otherwise
     * it plays the new file. The host activity must be an IndexActivity for the cast to succeed.
     */
    private void checkMp3Time() {
        if (isSave) {//上传到oss
            loadingDailog = ((IndexActivity) getActivity()).showMessageLoadingDialog2("素材处理中");
            requestTask(1);
        } else {
            play(mp3LocalSting);
        }
    }

    /**
     * Looks up the current key across all categories and shows its name and head image; if no
     * voice matches, the labels are left unchanged.
     */
    private void showSpeaker() {
        for (int i = 0; i < speakerTypeMainBean.getSpeakerTypeBeanList().size(); i++) {
            List<SpeakerBean> list = speakerTypeMainBean.getSpeakerTypeBeanList().get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (speakerKey.equals(list.get(j).getSpeakerKey())) {
                    Glide.with(getContext()).load(list.get(j).getSpeakerHeadUrl()).into(img_speaker_head);
                    tv_speaker_name.setText(list.get(j).getSpeakerName());
                }
            }
        }
    }

    /**
     * Called after either dialog confirms and rewrites both labels, so volume 0.8 shows as 音量：0.8.
     */
    private void showSetting() {
        tv_volume.setText("音量：" + volume);
        tv_speed.setText("语速：" + speed);
    }

    /**
     * Upload callback: parses the JSON reply and, only when it holds a non-empty URL, stores that
     * URL in mp3Url, closes the loading dialog and shows the URL. A reply without a URL leaves the
     * loading dialog open.
     */
    @Override
    public void onSuccess(String result, int requestType) {
        UploadImgBean resultBean = new Gson().fromJson(result, UploadImgBean.class);
        if (null != resultBean) {
            if (null != resultBean.getData()) {
                if (StringUtils.isNotEmpty(resultBean.getData().getUrl())) {
                    String uploadUrl = resultBean.getData().getUrl();
                    Log.e("kkkkkkkkk", uploadUrl);
                    mp3Url = uploadUrl;
                    loadingDailog.dismiss();
                    ToastUtil.show("保存成功" + mp3Url);
                }
            }
        }
    }

    /**
     * An upload failure closes the loading dialog and reports either no network, when getAPNType
     * returns 0, or a general upload failure.
     */
    @Override
    public void onError(String result, int requestType) {
        loadingDailog.dismiss();
        // This callback may be reached on a thread without a Looper, so the toast is shown on the
        // main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.getAPNType(getContext()) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
            }
        });
    }

    /**
     * Cancellation only closes the loading dialog.
     */
    @Override
    public void onCancelled(String result, int requestType) {
        loadingDailog.dismiss();
    }

    @Override
    public void onFinished(int requestType) {

    }

    /**
     * Upload progress is not displayed.
     */
    @Override
    public void progress(long total, long current, int requestType) {

    }

    /**
     * Releases what this screen holds when its view goes away: the player is released and nulled,
     * queued progress messages are dropped, and the progress executor is interrupted with
     * shutdownNow. The static TtsController is released if a controller was held, sticky EventBus
     * events are cleared, and this fragment is unregistered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        myHandler.removeCallbacksAndMessages(null);
        if (null != executorService) {
            // shutdownNow interrupts the progress loop's sleep; its catch block restores the
            // interrupt flag and the loop ends.
            executorService.shutdownNow();
            executorService = null;
        }

        if (null != mTtsController) {
            TtsController.release();
            mTtsController = null;
        }

        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

    }

    // 解析包含停顿标签的文本
    private void checkPause(String text) {
        // Rebuilds the editor from text using the same tag pattern and splitting as getText: plain
        // runs are appended as text, and each pause tag is inserted as an image span that shows
        // the tag. Text that StringUtils treats as empty leaves the editor unchanged.
        if (StringUtils.isNotEmpty(text)) {
            // Clears the editor first so the pieces rebuild it from scratch.
            etInput.setText("");
            Pattern pattern = Pattern.compile("\\[(\\d+\\.?\\d*)秒]");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {//所有停顿（标签+文本）
                //所有的数据
                List<PauseAndTxtBean> allList = new ArrayList<>();
                int start = 0;
                int end = 0;
                String txtString = "";
                //找到所有停顿=》文本
                while (matcher.find(start)) {
                    end = matcher.start();
                    String path = matcher.group(0);
                    txtString = text.substring(start, end);
                    //排除空文本
                    if (txtString.length() > 0) {
                        allList.add(new PauseAndTxtBean(false, txtString));
                    }
                    //排除空标签
                    if (path.length() > 0) {
                        allList.add(new PauseAndTxtBean(true, path));
                    }
                    start = matcher.end();
                }
                //添加最后一项没有标签的文本
                txtString = text.substring(start);
                //排除空文本
                if (txtString.length() > 0) {
                    allList.add(new PauseAndTxtBean(false, txtString));
                }
                // The pieces run in order through concatArray, so text and pause images appear in
                // input order; the subscriber ignores the emitted positions.
                Observable[] arrays = new Observable[allList.size()];
                for (int i = 0; i < allList.size(); i++) {
                    int finalI = i;
                    arrays[i] = Observable.<Integer>create(e -> {
                        PauseAndTxtBean bean = allList.get(finalI);
                        if (bean.isPause()) {//停顿标签，如 [0.5秒]
                            // attachImage completes this piece's emitter itself after inserting
                            // the span.
                            attachImage(bean.getTxtString(), e, finalI);
                        } else {//对话
                            etInput.getEditableText().append(bean.getTxtString());
                            e.onNext(finalI + 1);
                            e.onComplete();
                        }
                    });
                }
                //按顺序依次执行
                io.reactivex.Observable.concatArray(arrays).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                });
            } else {//不包含停顿标签
                // Without tags, the text is set directly and the cursor moves to its end.
                etInput.setText(text);
                etInput.setSelection(text.length());
            }
        }
    }

    /**
     * Inserts the pause tag as text covered by a PauseImageSpan, so the tag characters stay in the
     * editor's text while a bitmap of the tag is drawn over them; the span records the insert
     * index and the tag text.
     */
    private void attachImage(String text, ObservableEmitter<Integer> e, int position) {
        Bitmap bitmap = SuperSpeakUtil.drawTextToBitmap(getContext(), R.mipmap.icon_pause_bg, text);
        PauseImageSpan span = new PauseImageSpan(getContext(), bitmap, 1);
        // Inserts at the cursor when it lies inside the text; a cursor at the end, or -1 when
        // there is no selection, falls back to append. With 4 characters, index 2 inserts and
        // index 4 appends.
        int index = etInput.getSelectionStart();
        span.setIndex(index);
        span.setPath(text);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable edit = etInput.getEditableText();
        if (index >= 0 && index < edit.length()) {
            edit.insert(index, spannableString);
        } else {
            edit.append(spannableString);
        }
        // Signals the chain only when an emitter is given; it then reports this piece's 1-based
        // position and completes.
        if (null != e) {
            e.onNext(position + 1);
            e.onComplete();
        }
    }

    /**
     * Runs a loop on the single-thread executor that posts message 100 to myHandler every second
     * while the player is playing; the Thread object serves only as a Runnable and is never
     * started itself. Because the executor has one thread, a new loop queued while an old one
     * still runs waits until that one ends.
     */
    private void updateDescTv() {
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isPlaying is read from the background thread, and the loop ends on stop or
                    // completion; any other exception, for example once the player is gone, is
                    // only logged and ends the loop.
                    while (mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    Thread.currentThread().interrupt(); // 重新设置中断标志位
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Recreates the executor when it is absent or shut down, as it is after onDestroyView.
        if (null == executorService || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(myThread);
    }

}
