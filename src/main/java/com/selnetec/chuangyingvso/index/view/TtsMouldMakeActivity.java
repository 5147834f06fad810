/*
 * Lets the user type or pick a script, add pause markers, turn the script into an MP3 through a
 * remote speech API, play it back, and return an uploaded audio URL to the caller. Pause markers
 * stay in the EditText as literal tokens such as "[0.5秒]", each covered by an image span. getText
 * splits the text on that token pattern and rewrites each token as an SSML break before makeTts
 * posts the request. The decoded audio is written to a local file, and that path is used for
 * playback. When isSave is set, the same path goes through a duration check against mouldDuration,
 * then the storage-key request, the upload thread, and finally setResult with the URL. Server-side
 * tags and sample scripts load only when the intent sets isDubbingText to 1, through request tags
 * 2 and then 3.
 */
package com.selnetec.chuangyingvso.index.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.app.intent.PosterPresenter;
import com.selnetec.chuangyingvso.app.model.RequestResultBean;
import com.selnetec.chuangyingvso.index.adapter.TtsTextAdapter;
import com.selnetec.chuangyingvso.index.adapter.TtsTextTagsAdapter;
import com.selnetec.chuangyingvso.index.bean.MessageEvent;
import com.selnetec.chuangyingvso.index.bean.OssModelBean;
import com.selnetec.chuangyingvso.index.bean.PauseAndTxtBean;
import com.selnetec.chuangyingvso.index.bean.PauseImageSpan;
import com.selnetec.chuangyingvso.index.bean.SpeakerBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeBean;
import com.selnetec.chuangyingvso.index.bean.SpeakerTypeMainBean;
import com.selnetec.chuangyingvso.index.bean.TtsBean;
import com.selnetec.chuangyingvso.index.bean.TtsRequestBean;
import com.selnetec.chuangyingvso.index.bean.TtsResultBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextItemBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextTagsBean;
import com.selnetec.chuangyingvso.index.bean.TtsTextTagsItemBean;
import com.selnetec.chuangyingvso.index.bean.UploadImgBean;
import com.selnetec.chuangyingvso.index.dialog.LoadingTtsDialog;
import com.selnetec.chuangyingvso.index.dialog.SelectSpeakerDialog;
import com.selnetec.chuangyingvso.index.dialog.SpeedSeekbarDialog;
import com.selnetec.chuangyingvso.index.dialog.VolumeSeekbarDialog;
import com.selnetec.chuangyingvso.index.util.FileUtils;
import com.selnetec.chuangyingvso.index.util.LocalAudioUtils;
import com.selnetec.chuangyingvso.index.util.NetWorkUtils;
import com.selnetec.chuangyingvso.index.util.PopupWindowUtils;
import com.selnetec.chuangyingvso.index.util.SoftKeyBoardListener;
import com.selnetec.chuangyingvso.index.util.StringUtils;
import com.selnetec.chuangyingvso.index.util.SuperSpeakUtil;
import com.selnetec.chuangyingvso.index.util.XPostCallBack;
import com.selnetec.chuangyingvso.index.util.XUploadFilesCallback;
import com.selnetec.chuangyingvso.index.util.XutilsHttp;
import com.selnetec.chuangyingvso.index.weight.CenterLayoutManager;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 模板制作文本转语音
 */
public class TtsMouldMakeActivity extends BaseActivity implements XUploadFilesCallback, View.OnClickListener {

    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.ruler_seekbar)
    SeekBar rulerSeekbar;
    @BindView(R.id.tvStop)
    TextView tvStop;
    @BindView(R.id.tv_speaker_name)
    TextView tv_speaker_name;
    @BindView(R.id.img_speaker_head)
    ImageView img_speaker_head;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_tts)
    TextView tv_tts;
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.tv_mould_time)
    TextView tv_mould_time;
    @BindView(R.id.tv_mp3_time)
    TextView tv_mp3_time;
    @BindView(R.id.tvTextNumber)
    TextView tvTextNumber;
    @BindView(R.id.seekbar_progress)
    SeekBar seekbarProgress;
    @BindView(R.id.img_mp3)
    ImageView img_mp3;
    @BindView(R.id.img_playing)
    ImageView img_playing;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.recyclerview_tags)
    RecyclerView recyclerview_tags;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_text)
    LinearLayout layout_text;

    /**
     * Click-feedback animation, loaded once in obtainData and replayed on the save, synthesize and
     * insert-pause buttons.
     */
    private Animation animation;
    /**
     * Maximum character count of the input. afterTextChanged cuts anything longer down to this
     * many characters, and the counter label shows the current length over this value.
     */
    private int TEXT_NUMBER = 150; //字数限制
    /**
     * Voice type sent with every synthesis request. The default is the key of the 通用男声 catalogue
     * entry, which matches the name shown at start-up. It is replaced by the intent's voiceType
     * when the catalogue contains that key, or by the speaker dialog.
     */
    private String speakerKey = "BV002_streaming";//音色

    private TtsController mTtsController;

    /**
     * Non-cancellable progress dialog that makeTts shows while a request is in flight; the
     * success, failure and finished callbacks all dismiss it.
     */
    private LoadingTtsDialog ttsDialog;

    //语音文件列表
    private List<File> list_file;

    /**
     * Upload worker, created for each save once the storage key response (request tag 1) arrives.
     */
    private UploadImagesThread uploadImagesThread = null;
    /**
     * Loading dialog for the save path. checkMp3Time creates it, and it is dismissed when the
     * duration check fails, on upload success with a URL, on upload error and on cancellation.
     */
    private LoadingDailog loadingDailog;
    /**
     * Remote URL of the uploaded MP3, returned to the caller under the "mp3Url" extra.
     */
    private String mp3Url = "";
    /**
     * Speech rate ratio sent with each request. The speed dialog edits it in tenths, so 1.0
     * corresponds to progress 10.
     */
    private float speed = 1.0f;
    /**
     * Volume ratio sent with each request, edited in tenths the same way, so 3.0 corresponds to
     * progress 30.
     */
    private float volume = 3.0f;

    private MediaPlayer mediaPlayer;

    /**
     * Set by the save button (true) and the synthesize button (false) just before getText runs.
     * checkMp3Time reads it after synthesis to choose between the upload path and plain playback.
     */
    private boolean isSave = false;//是否是保存

    /**
     * Template length in seconds, read from the intent (0 when the extra is absent). A saved dub
     * whose whole-second length exceeds it is rejected.
     */
    private int mouldDuration;

    /**
     * Local path of the most recently synthesized MP3. The preview button refuses to play until a
     * synthesis has set it.
     */
    private String mp3LocalSting;

    private PosterPresenter posterPresenter;

    private TtsTextTagsAdapter ttsTextTagsAdapter;

    /**
     * Tags for the horizontal tag list, filled from the response to request tag 2. The tag adapter
     * holds this same list, so selection flags set here show after notifyDataSetChanged.
     */
    private List<TtsTextTagsItemBean> mTagList = new ArrayList<>();

    /**
     * Sample scripts for the selected tag. Each response to request tag 3 replaces the whole list.
     */
    private List<TtsTextItemBean> mList = new ArrayList<>();

    private TtsTextAdapter ttsTextAdapter;

    /**
     * Intent flag. Only the value 1 shows the tag and sample-script section and starts loading it.
     */
    private int isDubbingText;
    /**
     * Starts as the intent's tag filter. It is later overwritten with the full tag string of the
     * selected tag, which request tag 3 sends as dubbing_tags.
     */
    private String dubbingTags;
    /**
     * Initial script from the intent; it may already contain pause tokens, which checkPause turns
     * into image spans.
     */
    private String dubbingText;
    private String voiceType;

    /**
     * Bar shown above the soft keyboard in place of layout_bottom.
     */
    @BindView(R.id.ll_keyboard_show)
    LinearLayout llKeyboardShow;

    /**
     * AI rewrite button. afterTextChanged enables it only while the input is non-empty.
     */
    @BindView(R.id.aijb_btn)
    TextView aijb_btn;

    /**
     * Pause length in seconds, moving in steps of 0.1 starting at 0.1. The ruler seek bar drives
     * it, and the insert-pause button embeds it in the token text.
     */
    private float insertPauseTime = 0.5f;//停顿时间

    @Override
    protected void setContentLayout() {
        // setContentView must come before ButterKnife.bind, because binding looks up the views
        // that the layout has just created.
        setContentView(R.layout.activity_tts_mould_make);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        // getSpeakData must run first: the voiceType lookup at the end of this method walks the
        // catalogue it builds into speakerTypeMainBean.
        getSpeakData();
        setTransparentBar(false);
        // Registers disMissDialog for events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        posterPresenter = new PosterPresenter(this);
        // The cancel action cancels the controller and shows a toast only when mTtsController is
        // non-null.
        ttsDialog = new LoadingTtsDialog.Builder(this)
                .setCancelable(false)
                .setCancelOutside(false)
                .setOnCancelTtsLister(() -> {
                    if (mTtsController != null) {
                        mTtsController.cancel();
                        dismissTtsDialog();
                        ToastUtil.show(getContext().getResources().getString(R.string.cancel_success));
                    }
                }).create();

        tvTextNumber.setText("字数: 0/" + TEXT_NUMBER);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_anim);

        // initMediaPlayer must run before initListener, which attaches its prepared and completion
        // listeners to the player created here.
        initMediaPlayer();

        initListener();

        // Missing integer extras fall back to 0, so with no mouldDuration every saved dub of one
        // second or more exceeds the limit.
        mouldDuration = getIntent().getIntExtra("mouldDuration", 0);
        isDubbingText = getIntent().getIntExtra("isDubbingText", 0);
        dubbingTags = getIntent().getStringExtra("dubbingTags");
        dubbingText = getIntent().getStringExtra("dubbingText");
        voiceType = getIntent().getStringExtra("voiceType");

        // Fills the input with the intent script and turns any pause tokens into image spans. It
        // does nothing when the script is empty.
        checkPause(dubbingText);

        tv_speaker_name.setText("默认配音：通用男声");

        Glide.with(getContext()).load(R.mipmap.icon_speaker).into(img_speaker_head);

        tv_volume.setText("默认音量：" + volume);
        tv_speed.setText("默认语速：" + speed);
        img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
        tv_mould_time.setText("模板时长：" + mouldDuration + "秒");

        // Tag 2 loads the tag list; its onSuccess selects a tag, which in turn issues tag 3 for
        // that tag's scripts.
        if (isDubbingText == 1) {
            requestTask(2);
            layout_text.setVisibility(View.VISIBLE);
        } else {
            layout_text.setVisibility(View.GONE);

        }


        initAiPop();

        // The intent's voice is applied only when some catalogue entry has exactly that key;
        // otherwise the default speaker stays. For example, "BV001_streaming" switches the head
        // and name to the 通用女声 entry.
        if (StringUtils.isNotEmpty(voiceType)) {
            for (int i = 0; i < speakerTypeMainBean.getSpeakerTypeBeanList().size(); i++) {
                List<SpeakerBean> list = speakerTypeMainBean.getSpeakerTypeBeanList().get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    if (voiceType.equals(list.get(j).getSpeakerKey())) {
                        speakerKey = voiceType;
                        Glide.with(getContext()).load(list.get(j).getSpeakerHeadUrl()).into(img_speaker_head);
                        tv_speaker_name.setText(list.get(j).getSpeakerName());
                    }
                }
            }
        }


    }

    private View viewAiPopup;
    private PopupWindowUtils aiPop;

    /**
     * Builds the bottom AI popup once. Its close icon dismisses it, and all six mode buttons share
     * this activity's onClick, which maps each view id to a mode string.
     */
    private void initAiPop() {
        aiPop = PopupWindowUtils.getInstance();
        viewAiPopup = LayoutInflater.from(getContext()).inflate(R.layout.aijb_bottom_dialog_layout, null);
        ImageView close_dialog = viewAiPopup.findViewById(R.id.close_dialog);
        TextView jj_btn = viewAiPopup.findViewById(R.id.jj_btn);
        TextView xx_btn = viewAiPopup.findViewById(R.id.xx_btn);
        TextView ja_btn = viewAiPopup.findViewById(R.id.ja_btn);
        TextView zc_btn = viewAiPopup.findViewById(R.id.zc_btn);
        TextView xy_btn = viewAiPopup.findViewById(R.id.xy_btn);
        TextView pj_btn = viewAiPopup.findViewById(R.id.pj_btn);

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aiPop.dismissPopupWindow();
            }
        });

        jj_btn.setOnClickListener(this);
        xx_btn.setOnClickListener(this);
        ja_btn.setOnClickListener(this);
        zc_btn.setOnClickListener(this);
        xy_btn.setOnClickListener(this);
        pj_btn.setOnClickListener(this);

    }

    /**
     * The player object is created only once, but every call reapplies full volume, no looping,
     * and keeping the screen on during playback.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * reset returns a reused player to the idle state so setDataSource is accepted. prepareAsync
     * returns at once, and playback actually starts in onPrepared.
     */
    private void play(String path) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();

            mediaPlayer.setDataSource(path);
            //异步准备
            mediaPlayer.prepareAsync();

            //获取音频时长
            int audioDuration = LocalAudioUtils.getAudioDuration(path);

            // The duration label is read from the file itself and shown in whole seconds, so
            // 12,800 ms displays as 12.
            tv_mp3_time.setText("配音时长：" + audioDuration / 1000 + "秒");


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop followed by reset leaves the player idle, so the next play can set a new data source.
     * The icon reverts to the play image.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
        }
    }

    /**
     * 初始化播放器和进度条的监听
     */
    private void initListener() {
        //异步准备完成(可以播放时调用)
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //开始播放
                mp.start();

                // The icon switches to pause only once playback has really started, not when play
                // is requested.
                img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_pause_2));

                int duration = mediaPlayer.getDuration();// 音乐总时间
                // The seek bar's range is the track length in milliseconds, so progress values map
                // directly to playback positions for seekTo.
                seekbarProgress.setMax(duration);
                tvEndTime.setText(SuperSpeakUtil.getStringMinuteTime(duration));

                //调用更新文本的方法
                updateDescTv();
            }
        });

        //播放完成
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成后将播放进度恢复初始状态

                img_mp3.setBackground(getResources().getDrawable(R.mipmap.icon_play_2));
                // On completion the bar and start label return to zero, ready for the next play.
                seekbarProgress.setProgress(0);
                tvStartTime.setText(SuperSpeakUtil.getStringMinuteTime(0));
            }
        });


        seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, and only while audio is playing. Progress set by the
                // handler arrives with fromUser false and is ignored here.
                if (fromUser) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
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

    @Override
    protected void initEvent() {
        // Wires the input watcher, the keyboard bar and the pause-length ruler.
        editListener();
        keyboardListener();
        initInsertPause();
    }

    @Override
    public void onRequestData(int tag, String... params) {
        // Request tags: 1 fetches the storage key before upload, 2 fetches the tag list, and 3
        // fetches sample scripts for the current dubbingTags. The same numbers select the branch
        // in onSuccess.
        switch (tag) {
            case 1:
                posterPresenter.getOssKey(tag, 4);
                break;
            case 2:
                HashMap<String, Object> map = new HashMap<>();
                posterPresenter.getDubbedTextTags(tag, 4, map);
                break;
            case 3:
                HashMap<String, Object> map_text = new HashMap<>();
                map_text.put("dubbing_tags", dubbingTags);
                posterPresenter.getDubbedText(tag, 4, map_text);
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object data, int cacheTag) {
        super.onSuccess(tag, data, cacheTag);
        // Any non-zero error code shows the server message and skips every branch.
        RequestResultBean<Object> resultBean = (RequestResultBean<Object>) data;
        if (resultBean.getError() == 0) {
            switch (tag) {
                case 1:
                    if (resultBean.getError() == 0) {
                        OssModelBean ossModelBean = (OssModelBean) resultBean.getData();
                        // The upload thread reports back through this activity's
                        // XUploadFilesCallback methods: onSuccess, onError and onCancelled.
                        uploadImagesThread = new UploadImagesThread(list_file, this, ossModelBean);
                        uploadImagesThread.start();
                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                    break;
                case 2:
                    if (resultBean.getError() == 0) {
                        TtsTextTagsBean bean = (TtsTextTagsBean) resultBean.getData();
                        // With a filter set, only tags whose text contains the filter as a
                        // substring are kept. For example, the filter "促销" keeps "节日促销" and drops
                        // "产品介绍".
                        if (StringUtils.isNotEmpty(dubbingTags)) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                String texts = bean.getList().get(i).getTags();
                                if (texts.contains(dubbingTags)) {
                                    mTagList.add(bean.getList().get(i));
                                }
                            }
                        } else {
                            mTagList.addAll(bean.getList());
                        }
                        // Rebuilds the adapter and preselects a tag, which issues request tag 3.
                        initTextTagsAdapter();
                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                    break;
                case 3:
                    if (resultBean.getError() == 0) {
                        TtsTextBean bean = (TtsTextBean) resultBean.getData();
                        // The list is cleared first so scripts of the previously selected tag do
                        // not remain, and then the adapter is rebuilt on it.
                        mList.clear();
                        mList.addAll(bean.getList());
                        initAdapter();
                    } else {
                        ToastUtil.show(resultBean.getMsg());
                    }
                    break;
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    private void editListener() {
        //设置监听
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can fire while the view is being torn down, so a missing EditText
                // ends the callback.
                if (etInput == null) {
                    return;
                }
                int length = s.length();

                // An empty input disables the AI button and grey-styles it; any text enables it
                // with the blue background.
                if (length == 0) {
                    aijb_btn.setEnabled(false);
                    aijb_btn.setTextColor(getResourceColor(R.color.color_ffdcdcdc));
                    aijb_btn.setBackground(getResourceDrawable(R.mipmap.aijb_bg));
                } else {
                    aijb_btn.setEnabled(true);
                    aijb_btn.setTextColor(getResourceColor(R.color.white));
                    aijb_btn.setBackground(getResourceDrawable(R.drawable.shape_blue_10));

                }

                // Text over the limit is cut to the first TEXT_NUMBER characters, so 160
                // characters become 150 with the cursor at 150. setText re-enters this watcher at
                // the limit and drops image spans, because it is given a plain String. checkPause
                // then rebuilds the pause spans from the truncated text.
                if (length > TEXT_NUMBER) {
                    String editStr = s.toString().substring(0, TEXT_NUMBER);
                    etInput.setText(editStr);
                    etInput.setSelection(TEXT_NUMBER);

                    checkPause(etInput.getText().toString());

                }
                // Counts characters of the underlying text, so each pause token adds its full
                // length (for example 6 for "[0.5秒]") even though it shows as one image.
                tvTextNumber.setText("字数: " + etInput.getText().toString().length() + "/" + TEXT_NUMBER);
                // Any edit invalidates the last dub, so the shown duration resets until the next
                // synthesis.
                tv_mp3_time.setText("配音时长：--秒");
            }
        });
    }


    private void initInsertPause() {
        // Maps seconds to the ruler position: 0.5 s becomes 5 tenths, which is position 4, because
        // position 0 stands for 0.1 s.
        int progress = (int) (insertPauseTime * 10);
        rulerSeekbar.setProgress(progress - 1);

        tvStop.setText("插入停顿" + insertPauseTime + "s");
        rulerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse of the start-up mapping: position 0 gives 0.1 s and position 4 gives
                // 0.5 s.
                insertPauseTime = ((progress + 1) * 1f) / 10;
                tvStop.setText("插入停顿" + insertPauseTime + "s");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private SpeakerTypeMainBean speakerTypeMainBean;

    /**
     * Builds the fixed speaker catalogue: six categories holding 16 speakers in total, each with a
     * voice key, display name, sample clip URL and a male or female head icon. It returns the
     * catalogue serialized by Gson.
     */
    private String getSpeakData() {
        speakerTypeMainBean = new SpeakerTypeMainBean();

        //第一类
        SpeakerTypeBean typeBean1 = new SpeakerTypeBean();
        typeBean1.setTypeName("通用场景");

        SpeakerBean bean1 = new SpeakerBean();
        bean1.setSpeakerKey("BV705_streaming");
        bean1.setSpeakerName("炀炀");
        bean1.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1409/27044378a7fdc59449dda2ed891dc8a6.mp3");
        bean1.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean1.getList().add(bean1);

        SpeakerBean bean2 = new SpeakerBean();
        bean2.setSpeakerKey("BV001_streaming");
        bean2.setSpeakerName("通用女声");
        bean2.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1412/fe25009e67c99813a7984b13ce8aad6d.mp3");
        bean2.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean1.getList().add(bean2);

        SpeakerBean bean3 = new SpeakerBean();
        bean3.setSpeakerKey("BV002_streaming");
        bean3.setSpeakerName("通用男声");
        bean3.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1413/c5f1a54732386f187f2b46547bf74c67.mp3");
        bean3.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean1.getList().add(bean3);

        SpeakerBean bean4 = new SpeakerBean();
        bean4.setSpeakerKey("BV700_streaming");
        bean4.setSpeakerName("灿灿");
        bean4.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1410/e7697e134ef69108e92ecf517c75f3fc.mp3");
        bean4.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean1.getList().add(bean4);


        SpeakerBean bean5 = new SpeakerBean();
        // This is the one key that makeTts sends with a different cluster from all the other
        // speakers.
        bean5.setSpeakerKey("S_bVd16zOF");
        bean5.setSpeakerName("广告电视音色");
        bean5.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0120/1108/e487f28866695ac4527514fa862674eb.mp3");
        bean5.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean1.getList().add(bean5);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean1);


        //第二类
        SpeakerTypeBean typeBean2 = new SpeakerTypeBean();
        typeBean2.setTypeName("有声阅读");

        SpeakerBean bean6 = new SpeakerBean();
        bean6.setSpeakerKey("BV701_streaming");
        bean6.setSpeakerName("擎苍");
        bean6.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1414/5205fda4ee4e2fb914944e02cf3f27e6.mp3");
        bean6.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean2.getList().add(bean6);

        SpeakerBean bean7 = new SpeakerBean();
        bean7.setSpeakerKey("BV119_streaming");
        bean7.setSpeakerName("通用赘婿");
        bean7.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1415/e11a70af2298a70a7ee91b049c19b6b7.mp3");
        bean7.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean2.getList().add(bean7);

        SpeakerBean bean8 = new SpeakerBean();
        bean8.setSpeakerKey("BV115_streaming");
        bean8.setSpeakerName("古风少御");
        bean8.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1415/6fd439d6b1ffa9773a83a8f4828bca86.mp3");
        bean8.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean2.getList().add(bean8);

        SpeakerBean bean9 = new SpeakerBean();
        bean9.setSpeakerKey("BV113_streaming");
        bean9.setSpeakerName("甜宠少御");
        bean9.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1418/907d0de93ff08c42106753a3d647a50c.mp3");
        bean9.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean2.getList().add(bean9);

        SpeakerBean bean10 = new SpeakerBean();
        bean10.setSpeakerKey("BV102_streaming");
        bean10.setSpeakerName("儒雅青年");
        bean10.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1419/67cdc8732cfb3e3314729ca2e9c65466.mp3");
        bean10.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean2.getList().add(bean10);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean2);

        //第三类
        SpeakerTypeBean typeBean3 = new SpeakerTypeBean();
        typeBean3.setTypeName("智能助手");

        SpeakerBean bean11 = new SpeakerBean();
        bean11.setSpeakerKey("BV007_streaming");
        bean11.setSpeakerName("亲切女声");
        bean11.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1419/f1912a35cee487ef441488c7ed20bb05.mp3");
        bean11.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean3.getList().add(bean11);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean3);

        // 第四类
        SpeakerTypeBean typeBean4 = new SpeakerTypeBean();
        typeBean4.setTypeName("视频配音");

        SpeakerBean bean12 = new SpeakerBean();
        bean12.setSpeakerKey("BV056_streaming");
        bean12.setSpeakerName("阳光男声");
        bean12.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1424/8db2f4d5999d33ad648b3be7ba1815cb.mp3");
        bean12.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean4.getList().add(bean12);

        SpeakerBean bean13 = new SpeakerBean();
        bean13.setSpeakerKey("BV005_streaming");
        bean13.setSpeakerName("活泼女声");
        bean13.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1425/395c171a34d01e63081a90ff0c4690e2.mp3");
        bean13.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean4.getList().add(bean13);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean4);

        //第五类
        SpeakerTypeBean typeBean5 = new SpeakerTypeBean();
        typeBean5.setTypeName("特色音色");

        SpeakerBean bean14 = new SpeakerBean();
        bean14.setSpeakerKey("BV051_streaming");
        bean14.setSpeakerName("奶气萌娃");
        bean14.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1425/1ebbfeb659326b51d3c7f4ef8f2c4b00.mp3");
        bean14.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean5.getList().add(bean14);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean5);

        //第六类
        SpeakerTypeBean typeBean6 = new SpeakerTypeBean();
        typeBean6.setTypeName("教育场景");

        SpeakerBean bean15 = new SpeakerBean();
        bean15.setSpeakerKey("BV034_streaming");
        bean15.setSpeakerName("知性姐姐-双语");
        bean15.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1428/f51cdc0099dc2916ca5e89792cfa08d.mp3");
        bean15.setSpeakerHeadUrl(R.mipmap.icon_tongyong_woman);
        typeBean6.getList().add(bean15);

        SpeakerBean bean16 = new SpeakerBean();
        bean16.setSpeakerKey("BV033_streaming");
        bean16.setSpeakerName("温柔小哥");
        bean16.setSpeakerVoiceUrl("https://res.voice-demo.example/media/ufile/2024/0117/1428/a2d7c37448d1ba0334fd9d44ad99060a.mp3");
        bean16.setSpeakerHeadUrl(R.mipmap.icon_tongyong_man);
        typeBean6.getList().add(bean16);

        speakerTypeMainBean.getSpeakerTypeBeanList().add(typeBean6);


        // The JSON string reflects the catalogue exactly as built, including every category and
        // speaker.
        Gson gson = new Gson();
        String speakerStr = gson.toJson(speakerTypeMainBean);

        return speakerStr;
    }


    @OnClick({R.id.return_btn, R.id.img_mp3, R.id.layout_speaker,
            R.id.layout_speed, R.id.layout_volume, R.id.tv_save, R.id.tv_tts, R.id.tvStop, R.id.aijb_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.aijb_btn:
                // Input containing only whitespace counts as empty, so the popup is not offered
                // for it.
                if (etInput.getText().toString().trim().equals("")) {
                    ToastUtil.show("请输入文本");
                } else {
                    // The keyboard is hidden before the popup opens, so the popup anchors at the
                    // bottom of the screen rather than above the keyboard.
                    hideInput();
                    showPopupWindow(aiPop, viewAiPopup);
                }
                break;
            case R.id.tvStop:
                tvStop.startAnimation(animation);
                // Inserts a token such as "[0.5秒]" as an image span at the cursor. It passes a
                // null emitter because this insertion is not part of a checkPause chain.
                attachImage("[" + insertPauseTime + "秒]", null, -1);
                break;
            case R.id.img_mp3:
                // Playback needs a synthesized file. With one present, the button toggles between
                // stopping current playback and replaying from the start.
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
            case R.id.layout_speaker:
                // Clears every selection flag, marks the speaker whose key equals speakerKey, and
                // records its category index so the dialog opens on that tab. If no key matches,
                // the index stays 0.
                if (speakerTypeMainBean != null && speakerTypeMainBean.getSpeakerTypeBeanList() != null && speakerTypeMainBean.getSpeakerTypeBeanList().size() > 0) {
                    int typeIndex = 0;
                    for (int i = 0; i < speakerTypeMainBean.getSpeakerTypeBeanList().size(); i++) {
                        List<SpeakerBean> list = speakerTypeMainBean.getSpeakerTypeBeanList().get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelect(false);
                            if (speakerKey.equals(list.get(j).getSpeakerKey())) {
                                list.get(j).setSelect(true);
                                typeIndex = i;
                            }
                        }
                    }
                    SelectSpeakerDialog selectSpeakDialog = new SelectSpeakerDialog(this, speakerTypeMainBean.getSpeakerTypeBeanList(), typeIndex);
                    selectSpeakDialog.setChoseSpeakerListener(new SelectSpeakerDialog.ChoseSpeakerListener() {
                        @Override
                        public void OnChoseSpeakerKey(String key) {
                            // The chosen key takes effect at the next synthesis; showSpeaker only
                            // refreshes the head and name.
                            speakerKey = key;
                            showSpeaker();
                        }
                    });
                    selectSpeakDialog.show();
                }

                break;
            case R.id.layout_speed:
                SpeedSeekbarDialog speedSeekbarDialog = new SpeedSeekbarDialog(getContext());
                // The dialog works in tenths: speed 1.0 becomes progress 10, and progress 12 on
                // confirm becomes 1.2.
                speedSeekbarDialog.setSpeedProgress((int) (speed * 10));
                speedSeekbarDialog.setOnClickBottomListener(new SpeedSeekbarDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        speed = (speedSeekbarDialog.getSpeedProgress() * 1f) / 10;
                        showSetting();
                        speedSeekbarDialog.dismiss();
                    }
                });
                speedSeekbarDialog.show();
                break;

            case R.id.layout_volume:
                VolumeSeekbarDialog volumeSeekbarDialog = new VolumeSeekbarDialog(getContext());
                // Same tenths mapping as speed: volume 3.0 opens at 30, and confirming at 25 sets
                // 2.5.
                volumeSeekbarDialog.setVolumeProgress((int) (volume * 10));
                volumeSeekbarDialog.setOnClickBottomListener(new VolumeSeekbarDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        volume = (volumeSeekbarDialog.getVolumeProgress() * 1f) / 10;
                        showSetting();
                        volumeSeekbarDialog.dismiss();
                    }
                });
                volumeSeekbarDialog.show();
                break;

            case R.id.tv_save:
                tv_save.startAnimation(animation);
                // The flag is set before the empty-text check, but synthesis and the later upload
                // only run when text is present.
                isSave = true;
                if (etInput.getText().toString().trim().equals("")) {
                    ToastUtil.show("请输入文本");
                    return;
                }
                // Playback is stopped first so the player is idle when the new file is played or
                // its duration is checked.
                stopMusic();
                getText();

                break;
            case R.id.tv_tts:
                tv_tts.startAnimation(animation);
                isSave = false;
                if (etInput.getText().toString().trim().equals("")) {
                    ToastUtil.show("请输入文本");
                    return;
                }
                stopMusic();
                getText();
                break;
        }
    }

    private void getText() {
        // Matches pause tokens of the form "[<number>秒]", for example "[0.5秒]" or "[12秒]". Pause
        // image spans cover the literal token characters, so toString still contains the tokens.
        String regex = "\\[(\\d+\\.?\\d*)秒]";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(etInput.getText().toString().trim());

        // This first find only tests whether any token exists. The loop below restarts from
        // position 0 with find(end).
        if (matcher.find()) {
            final List<PauseAndTxtBean> list = new ArrayList<>();
            int end = 0;
            while (matcher.find(end)) {
                // 开始索引
                final int start = matcher.start();
                // 上一段的结束位置
                final int from = end;
                // 结束索引
                end = matcher.end();
                String result = "";

                try {
                    result = matcher.group(0);
                } catch (Exception e) {
                    // 捕获异常
                }
                // The text between the end of the previous token and the start of this one. An
                // empty gap, such as between two adjacent tokens, adds no segment.
                final String text = etInput.getText().toString().trim().substring(from, start);
                if (text.length() > 0) {
                    PauseAndTxtBean bean = new PauseAndTxtBean(false, text);
                    list.add(bean);
                }
                if (result.length() > 0) {
                    PauseAndTxtBean bean = new PauseAndTxtBean(true, result);
                    list.add(bean);
                }
            }
            // Text after the last token becomes the final segment, if any text remains there.
            final String text = etInput.getText().toString().trim().substring(end);
            if (text.length() > 0) {
                PauseAndTxtBean bean = new PauseAndTxtBean(false, text);
                list.add(bean);
            }

            final StringBuffer stringBuffer = new StringBuffer();
            // There is one task per segment. Because the first find succeeded, the list holds at
            // least the token, so this array is never empty.
            Observable[] tasks = new Observable[list.size()];

            for (int i = 0; i < list.size(); i++) {
                final int index = i;
                final PauseAndTxtBean bean = list.get(index);
                tasks[index] = Observable.create(emitter -> {
                    if (bean.isPause()) {
                        // The substring drops the leading "[" and the trailing "秒]", so "[0.5秒]"
                        // becomes "0.5" and is written as <break time="0.5s"></break>.
                        // "你好[0.5秒]世界" therefore builds "你好<break time=\"0.5s\"></break>世界".
                        stringBuffer.append("<break time=\"" + bean.getTxtString().substring(1, bean.getTxtString().length() - 2) + "s\"></break>");
                        emitter.onNext(index + 1);
                        emitter.onComplete();
                    } else {
                        stringBuffer.append(bean.getTxtString());
                        // Each task appends its piece synchronously and emits its 1-based
                        // position, so the buffer grows in segment order.
                        emitter.onNext(index + 1);
                        emitter.onComplete();
                    }
                });
            }
            Observable.concatArray(tasks).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            // concatArray runs the tasks one after another, so the last emission
                            // equals the task count. With three segments it emits 1, 2 and 3, and
                            // makeTts runs once, at 3, with the complete buffer.
                            if (tasks.length == integer) {
                                // 所有任务执行完毕
                                makeTts(stringBuffer.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Text without any pause token is sent as it is, trimmed.
            makeTts(etInput.getText().toString().trim());
        }


    }

    private void makeTts(String text) {
        // The text is wrapped in a speak root element so the break tags are read as SSML markup.
        TtsRequestBean ttsRequestBean = new TtsRequestBean("<speak>" + text + "</speak>");

        ttsRequestBean.getAudio().setVoice_type(speakerKey);
        ttsRequestBean.getAudio().setSpeedRatio(speed);
        ttsRequestBean.getAudio().setVolumeRatio(volume);

        // Exactly one voice key selects the "volcano_mega" cluster; every other key uses
        // "volcano_tts".
        if ("S_bVd16zOF".equals(speakerKey)) {
            ttsRequestBean.getApp().setCluster("volcano_mega");
        } else {
            ttsRequestBean.getApp().setCluster("volcano_tts");
        }


        // The request body is the Gson serialization of the request bean, posted with JSON content
        // and accept headers.
        RequestParams params = new RequestParams("https://openspeech.bytedance.com/api/v1/tts");
        params.addHeader("Content-Type", "application/json");
        params.addHeader("Accept", "application/json");
        params.addHeader("Authorization", "Bearer;YOUR_ACCESS_TOKEN");
        Gson gson = new Gson();
        String json = gson.toJson(ttsRequestBean);
        params.setBodyContent(json);
        XutilsHttp.getInstance().getData(params, new XPostCallBack() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                TtsResultBean data = gson.fromJson(result, TtsResultBean.class);
                // The response's data field holds Base64 audio. It is decoded and written to a new
                // file named after the current millisecond time, so each synthesis produces a
                // separate file.
                byte[] bytes = Base64.decode(data.getData(), Base64.DEFAULT);

                TtsBean bean = new TtsBean();
                FileUtils.writeBytesToFile(bytes, FileUtils.whiteMusicFolder + "/" + System.currentTimeMillis() + ".mp3", bean);

                // writeBytesToFile puts the written path into the bean. That path becomes both the
                // single-file upload list and the playback source.
                File mp3File = new File(bean.getUrl());
                list_file = new ArrayList<>();
                list_file.add(mp3File);
                mp3LocalSting = bean.getUrl();


                // Either plays the new file or, when saving, checks its duration and starts the
                // upload.
                checkMp3Time();
                dismissTtsDialog();
            }

            @Override
            public void onFail(String result) {
                Log.e("halsdhflsdjflsjdfk", result);
                dismissTtsDialog();
            }

            @Override
            public void onFinished() {
                dismissTtsDialog();
            }
        });
        // The dialog is shown right after the request is dispatched, and each callback path
        // dismisses it.
        showTtsDialog();
    }

    private void showPopupWindow(PopupWindowUtils windowUtils, View view) {

        try {
            // When the popup is dismissed, dismissPopupWindow is also called on the utility. Any
            // exception while building or showing it just dismisses the popup.
            windowUtils
                    .initPopupWindow(getContext())
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            windowUtils.dismissPopupWindow();
                        }
                    });
            windowUtils.makePopupWindowFromBottom(view);
            windowUtils.showPopupWindowFromBotton(view, 0, 0);


        } catch (Exception e) {
            windowUtils.dismissPopupWindow();
        }
    }

    private void initTextTagsAdapter() {
        // Tag list layout: horizontal and not reversed. Clicking a tag makes it the only selected
        // one, loads its scripts through request tag 3, and smooth-scrolls the list to that
        // position.
        ttsTextTagsAdapter = new TtsTextTagsAdapter(R.layout.adapter_tts_tags_test_item, mTagList);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerview_tags.setLayoutManager(centerLayoutManager);
        ttsTextTagsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                for (int i = 0; i < mTagList.size(); i++) {
                    mTagList.get(i).setSelect(false);
                }
                mTagList.get(position).setSelect(true);
                // The full tag text, not the original filter, is what request tag 3 sends.
                dubbingTags = mTagList.get(position).getTags();
                requestTask(3);
                ttsTextTagsAdapter.notifyDataSetChanged();
                centerLayoutManager.smoothScrollToPosition(recyclerview_tags, new RecyclerView.State(), position);

            }
        });

        recyclerview_tags.setAdapter(ttsTextTagsAdapter);
        // 默认选中第一个标签类型/选中指定的标签类型
        if (StringUtils.isNotEmpty(dubbingTags)) {
            for (int i = 0; i < mTagList.size(); i++) {
                String texts = mTagList.get(i).getTags();
                if (texts.contains(dubbingTags)) {
                    mTagList.get(i).setSelect(true);
                    dubbingTags = mTagList.get(i).getTags();
                    requestTask(3);
                    ttsTextTagsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            mTagList.get(0).setSelect(true);
            dubbingTags = mTagList.get(0).getTags();
            requestTask(3);
            ttsTextTagsAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Tapping a script replaces the whole input with its title. setText then runs the text
        // watcher, which applies the length limit.
        ttsTextAdapter = new TtsTextAdapter(R.layout.adapter_tts_test_item, mList);
        ttsTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                etInput.setText(mList.get(position).getTitle());
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(ttsTextAdapter);
    }

    /**
     * 显示合成音频的进度壳
     */
    private void showTtsDialog() {
        if (ttsDialog != null) {
            // Cancelable and outside-touch flags are reapplied on every show.
            ttsDialog.setCancelable(false);
            ttsDialog.setCanceledOnTouchOutside(false);
            ttsDialog.show();
        }
    }

    /**
     * 隐藏合成音频的进度壳
     */
    private void dismissTtsDialog() {
        if (ttsDialog != null) {
            ttsDialog.dismiss();
        }
    }


    private void checkMp3Time() {
        if (isSave) {
            // The loading dialog is created before the check, so each branch below is responsible
            // for dismissing it.
            loadingDailog = showMessageLoadingDialog2("素材处理中");

            int audioDuration = LocalAudioUtils.getAudioDuration(mp3LocalSting);
            // Whole seconds, truncated: 32,400 ms gives 32, which is rejected for a 30-second
            // template, while 30,900 ms gives 30, which is accepted.
            int duration = audioDuration / 1000;
            if (duration > mouldDuration) {
                tv_mp3_time.setText("配音时长：" + duration + "秒");
                ToastUtil.show("配音的时长需要小于模板时长哦，可以尝试减少字数");
                loadingDailog.dismiss();
            } else {
                // Tag 1 fetches the storage key. Its onSuccess starts the upload thread for
                // list_file, and the upload result arrives in onSuccess(String, int).
                requestTask(1);
            }
        } else {
            // In preview mode the new dub plays immediately.
            play(mp3LocalSting);
        }
    }


    private void showSpeaker() {
        // Scans every category for the entry whose key equals speakerKey and shows its head and
        // name. Nothing changes if no entry matches.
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

    private void showSetting() {
        // After the user edits a value, the labels drop the 默认 prefix that obtainData showed.
        tv_volume.setText("音量：" + volume);
        tv_speed.setText("语速：" + speed);
    }


    @Override
    public void onSuccess(String filePath, int position) {
        Gson gson = new Gson();
        // The callback's string is parsed as a JSON upload response, not used as a path.
        UploadImgBean uploadImgBean = gson.fromJson(filePath, UploadImgBean.class);
        // Only a response with a non-empty URL dismisses the loading dialog and returns the URL,
        // with result code 2000, to the caller before finishing.
        if (uploadImgBean != null && uploadImgBean.getData() != null && StringUtils.isNotEmpty(uploadImgBean.getData().getUrl())) {
            String url = uploadImgBean.getData().getUrl();
            Log.e("kkkkkkkkk", url);
            mp3Url = url;
            loadingDailog.dismiss();
            ToastUtil.show("保存成功");
            Intent intent = new Intent();
            intent.putExtra("mp3Url", mp3Url);
            setResult(2000, intent);
            finish();
        }
    }

    @Override
    public void onError(String error, int position) {
        loadingDailog.dismiss();
        // The upload callbacks may run on the upload thread, which has no Looper, so the toast is
        // shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getAPNType returning 0 is treated as no connection; any other value shows the
                // generic upload-failure message.
                if (NetWorkUtils.getAPNType(TtsMouldMakeActivity.this) == 0) {
                    ToastUtil.show("当前没有网络");
                } else {
                    ToastUtil.show(R.string.upload_failure);
                }
            }
        });
    }

    @Override
    public void onFinished(int position) {

    }

    @Override
    public void onCancelled(String error, int position) {
        // A cancelled upload only closes the loading dialog and leaves the screen open.
        loadingDailog.dismiss();
    }

    @Override
    public void progress(long total, long current, int position) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop, reset and release free the player. Setting it to null means a later play call
        // would create a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Pending progress messages are dropped so none reach the handler after the views are
        // gone.
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // shutdownNow interrupts the polling thread in its one-second sleep; that thread
            // catches the interrupt and ends.
            executorService.shutdownNow();
            executorService = null;
        }
        if (mTtsController != null) {
            TtsController.release();
            mTtsController = null;
        }
        // removeAllStickyEvents clears every sticky event on the default bus, not only those this
        // screen used.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        // Opens the AI rewriting screen with the current input and a mode string picked by which
        // popup button was pressed, then closes the popup.
        Intent intent = new Intent(this, AiJbActivity.class);
        intent.putExtra("default_text", etInput.getText().toString());
        switch (view.getId()) {
            case R.id.jj_btn:
                intent.putExtra("aijb", "jinjian");
                break;
            case R.id.xx_btn:
                intent.putExtra("aijb", "xiang");
                break;
            case R.id.ja_btn:
                intent.putExtra("aijb", "jiang");
                break;
            case R.id.zc_btn:
                intent.putExtra("aijb", "zhenc");
                break;
            case R.id.xy_btn:
                intent.putExtra("aijb", "xiyue");
                break;
            case R.id.pj_btn:
                intent.putExtra("aijb", "pinjing");
                break;
        }
        startActivity(intent);
        aiPop.dismissPopupWindow();
    }

    //接收AI生成的文案并填入输入框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disMissDialog(MessageEvent event) {
        if (event.getName().equals("ai_content")) {
            String content = (String) event.getHashMap().get("content");
            etInput.setText(content);
        }
    }

    /**
     * Rebuilds the input from a script: it clears the field, appends plain segments as text, and
     * inserts pause tokens as image spans through attachImage, all in the original order. It does
     * nothing for an empty script.
     */
    private void checkPause(String dubbingText) {
        if (StringUtils.isNotEmpty(dubbingText)) {
            etInput.setText("");
            String regex = "\\[(\\d+\\.?\\d*)秒]";
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(dubbingText);
            if (matcher.find()) {
                final List<PauseAndTxtBean> list = new ArrayList<>();
                int end = 0;
                // Uses the same token splitting as getText, but on the raw string without trimming
                // it.
                while (matcher.find(end)) {
                    // 开始索引
                    final int start = matcher.start();
                    // 上一段的结束位置
                    final int from = end;
                    // 结束索引
                    end = matcher.end();
                    String result = "";

                    try {
                        result = matcher.group(0);
                    } catch (Exception e) {
                        // 捕获异常
                    }
                    final String text = dubbingText.substring(from, start);
                    if (text.length() > 0) {
                        PauseAndTxtBean bean = new PauseAndTxtBean(false, text);
                        list.add(bean);
                    }
                    if (result.length() > 0) {
                        PauseAndTxtBean bean = new PauseAndTxtBean(true, result);
                        list.add(bean);
                    }
                }
                final String text = dubbingText.substring(end);
                if (text.length() > 0) {
                    PauseAndTxtBean bean = new PauseAndTxtBean(false, text);
                    list.add(bean);
                }

                Observable[] tasks = new Observable[list.size()];

                for (int i = 0; i < list.size(); i++) {
                    final int index = i;
                    final PauseAndTxtBean bean = list.get(index);
                    // A pause segment hands its emitter to attachImage, which emits once the span
                    // is inserted. A text segment is appended to the Editable directly.
                    tasks[index] = Observable.<Integer>create(emitter -> {
                        if (bean.isPause()) {
                            attachImage(bean.getTxtString(), emitter, index);
                        } else {
                            etInput.getEditableText().append(bean.getTxtString());
                            emitter.onNext(index + 1);
                            emitter.onComplete();
                        }
                    });
                }

                // concatArray subscribes to each task only after the previous one completes. Since
                // every task finishes synchronously, the segments go into the field in order.
                Observable.concatArray(tasks).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                        });
            } else {
                //整个文本没有停顿就全部加上
                etInput.setText(dubbingText);
                etInput.setSelection(dubbingText.length());
            }
        }


    }


    /**
     * 停顿时间添加图片
     */
    private void attachImage(String string, ObservableEmitter<Integer> emitter, int i) {
        //将文字绘制到图片上
        Bitmap bitmap = SuperSpeakUtil.drawTextToBitmap(getContext(), R.mipmap.icon_pause_bg, string);
        // The token text is drawn onto the pause background bitmap. The span covers the token's
        // own characters, so the field's text still contains the token that getText parses.
        PauseImageSpan imageSpan = new PauseImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
        //获取光标的位置
        int position = etInput.getSelectionStart();
        // The cursor position and token text are stored on the span.
        imageSpan.setIndex(position);
        imageSpan.setPath(string);

        //变成可展示的文本类型
        SpannableString spannableString = new SpannableString(string);
        //设置图片span
        spannableString.setSpan(imageSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = etInput.getEditableText();
        // The token is inserted at the cursor when the cursor lies inside the text, and appended
        // otherwise. In a 10-character field, a cursor at 3 inserts at 3, while a cursor at 10 or
        // -1 appends.
        if (position >= 0 && position < editable.length()) {
            editable.insert(position, spannableString);
        } else {
            etInput.getEditableText().append(spannableString);
        }
        // Only checkPause passes an emitter. Signalling here lets its chain move on to the next
        // segment.
        if (emitter != null) {
            emitter.onNext(i + 1);
            emitter.onComplete();
        }

    }

    /**
     * Single-thread executor that runs the playback progress poller. updateDescTv recreates it if
     * it is missing or shut down.
     */
    private ExecutorService executorService;

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a destroyed
     * activity alive. Messages are dropped once it has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TtsMouldMakeActivity mainActivity = (TtsMouldMakeActivity) mActivity.get();
            if (mainActivity != null) {
                // Message 100 moves the seek bar and start label to the player's current position
                // plus 500 ms.
                if (msg.what == 100) {//更新音乐播放的进度
                    int currentPosition = mainActivity.mediaPlayer.getCurrentPosition() + 500;//获取文件当前播放位置
                    mainActivity.seekbarProgress.setProgress(currentPosition);

                    mainActivity.tvStartTime.setText(SuperSpeakUtil.getStringMinuteTime(currentPosition));

                }
            }
        }
    }

    /**
     * Created as the activity is constructed, so it is bound to the Looper of the thread that
     * constructs the activity.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * 根据音频的播放进度通知更新TextView上的文本
     */
    private void updateDescTv() {
        // Posts message 100 once a second for as long as isPlaying is true, so the loop ends on
        // its own when playback stops or completes.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The previous executor is reused while it is alive, so each playback's poller queues
        // behind any earlier poller still looping.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(t);
    }

    private void keyboardListener() {
        // When the keyboard opens, the shortcut bar replaces layout_bottom and gets a bottom
        // margin equal to the keyboard height, keeping it just above the keys. Hiding the keyboard
        // reverses both changes and resets the margin to 0.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                llKeyboardShow.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llKeyboardShow.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, height);
                llKeyboardShow.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                llKeyboardShow.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llKeyboardShow.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                llKeyboardShow.setLayoutParams(layoutParams);
            }
        });
    }
}
