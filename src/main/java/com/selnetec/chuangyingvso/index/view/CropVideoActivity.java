/*
 * Lets the user pick a time window and a crop rectangle on a local video, previews that window in
 * a looping player, and exports the clipped and cropped file through EpEditor before returning its
 * path to the caller. obtainData reads the caller's extras, builds the thumbnail strip and player,
 * then fetches the video length off the main thread before initEditVideo sizes the range bar and
 * starts thumbnail extraction. Scrolling the strip and dragging the range bar both rewrite the
 * shared leftProgress, rightProgress and scrollPos fields. The playback poller and the
 * position-indicator animation read those fields. Export results come back as messages to
 * handler_updateUi, which sets result code 10 and finishes.
 */
package com.selnetec.chuangyingvso.index.view;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingvso.App;
import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.app.base.BaseActivity;
import com.selnetec.chuangyingvso.index.adapter.TrimVideoAdapter;
import com.selnetec.chuangyingvso.index.bean.VideoEditInfo;
import com.selnetec.chuangyingvso.index.util.ExtractFrameWorkThread;
import com.selnetec.chuangyingvso.index.util.ExtractVideoInfoUtil;
import com.selnetec.chuangyingvso.index.util.UIUtils;
import com.selnetec.chuangyingvso.index.util.VideoUtil;
import com.selnetec.chuangyingvso.index.weight.SpacesItemForRecycleView;
import com.selnetec.chuangyingvso.index.weight.video.CustomFrameLayout;
import com.selnetec.chuangyingvso.index.weight.video.CustomImageView;
import com.selnetec.chuangyingvso.index.weight.video.RangeSeekBar;
import com.cykjlibrary.util.LoadingDailog;
import com.cykjlibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CropVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textView_back)
    TextView textView_back;
    @BindView(R.id.textView_customCrop)
    TextView textView_customCrop;
    @BindView(R.id.textView_complete)
    TextView textView_complete;
    @BindView(R.id.layout_surface_view)
    RelativeLayout mRlVideo;
    @BindView(R.id.video_shoot_tip)
    TextView mTvShootTip;
    @BindView(R.id.video_thumb_listview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_trim_container)
    LinearLayout mLlTrimContainer;

    @BindView(R.id.id_seekBarLayout)
    LinearLayout seekBarLayout;
    @BindView(R.id.customFrameLayout)
    CustomFrameLayout customFrameLayout;
    @BindView(R.id.imageView_crop)
    ImageView imageView_crop;
    @BindView(R.id.imageView_voice)
    ImageView imageView_voice;

    @BindView(R.id.positionIcon)
    ImageView mIvPosition;

    private VideoView mSurfaceView;
    /**
     * Stays null until the VideoView reports itself prepared in onPrepared, which also starts
     * looping playback.
     */
    private MediaPlayer mMediaPlayer;
    private MediaMetadataRetriever mediaMetadataRetriever;

    /**
     * Pixel size of the source video, filled in onPrepared; calulateCropParameter scales the
     * on-screen crop rectangle by these, so both are 0 until the player is prepared.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;

    private ExtractVideoInfoUtil mExtractVideoInfoUtil;

    private ExtractFrameWorkThread mExtractFrameWorkThread;
    private String OutPutFileDirPath;

    private String mSeparateVideoPath;

    private CompositeDisposable mDisposables = new CompositeDisposable();
    private TrimVideoAdapter videoEditAdapter;
    private RangeSeekBar seekBar;
    /**
     * Milliseconds of video per pixel of the whole thumbnail strip, set in initEditVideo;
     * onScrolled multiplies a scroll offset by it to get scrollPos.
     */
    private float averageMsPx;
    //duration 是uri的时长毫秒，averagePxMs 是px与时间的比例
    private float averagePxMs;

    /**
     * Requested output size read from the caller's extras; when both are 0 the activity runs in
     * free custom-crop mode and the crop toggle row is hidden.
     */
    private float cropHeight;
    private float cropWidth;
    private CustomImageView customImageView;
    /**
     * True while the preview is muted; trimmerVideo then exports from the audio-stripped copy at
     * mSeparateVideoPath.
     */
    private boolean isSeparateVoice = false;

    private LoadingDailog loadingDailog =null;

    private String mVideoPath;
    /**
     * duration is the total video length in ms; max_cut_duration is the longest selectable window
     * in ms, built from the "duration" extra given in seconds.
     */
    private long duration;
    private long max_cut_duration;

    private AudioManager mAudioManager = null;
    /**
     * scrollPos is the time offset in ms that the strip's scroll adds to the range bar's relative
     * values; leftProgress and rightProgress hold the absolute window bounds in ms during preview,
     * but trimmerVideo turns them into whole seconds in place.
     */
    private long scrollPos =0;
    private long leftProgress =0;
    private long rightProgress;

    private Handler handler = new Handler();

    /**
     * Reposts itself with no delay, so once posted it runs videoProgressUpdate on every pass of
     * the main looper until a removeCallbacks call stops it.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            handler.post(run);
        }
    };

    private static final long MIN_CUT_DURATION = 3000L;// 最小剪辑时间3s
    private static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片

    //缩略图列表的左右边距
    private static final int MARGIN = UIUtils.dp2Px( 56);
    /**
     * Width in px of one screenful of thumbnails, the screen width minus MARGIN on each side,
     * split into MAX_COUNT_RANGE cells.
     */
    private int mMaxWidth;
    private ValueAnimator animator;
    private static final int CLIPVIDEO_SUCCESS = 1;
    private static final int CROPVIDEP_SUCCESS = 2;
    private static final int ERROR = 0 ;

    /**
     * Created during construction on the main thread, so messages sent from EpEditor callbacks are
     * handled there. CLIPVIDEO_SUCCESS hands a clip to cropVideoArea, CROPVIDEP_SUCCESS returns
     * path and video_time with result code 10 and finishes, and ERROR (what 0, also sent by
     * sendEmptyMessage(0)) shows a toast and closes the dialog.
     */
    private Handler handler_updateUi = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what){
                case CLIPVIDEO_SUCCESS:
                    if (bundle!=null){
                        String path = bundle.getString("path");
                        cropVideoArea(path);
                    }
                    break;
                case CROPVIDEP_SUCCESS:
                    if (bundle!=null){
                        String path = bundle.getString("path");
                        String video_time = bundle.getString("video_time");
                        loadingDailog.dismiss();
                        Intent intent= new Intent();
                        intent.putExtra("path",path);
                        intent.putExtra("video_time",video_time);
                        setResult(10,intent);
                        finish();
                    }
                     break;
                case ERROR:
                    ToastUtil.show(R.string.clip_error);
                    if (null!=loadingDailog)
                        loadingDailog.dismiss();
                    break;
            }

        }
    };

    @Override
    public void onRequestData(int command, String... params) {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_cropvideo);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVideoPath = bundle.getString("path");
            String duration= bundle.getString("duration");
            if (duration!=null){
                // The extra is in seconds, so "15" gives 15000 ms; when it is absent the limit is
                // 10000 ms. Long.parseLong throws on non-numeric text.
                max_cut_duration = Long.parseLong(duration) * 1000;
            }else {
                 max_cut_duration = 10 * 1000;
            }
            cropHeight = bundle.getFloat("height");
            cropWidth = bundle.getFloat("width");
        }
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(mVideoPath);
        mMaxWidth = UIUtils.getScreenWidth() - MARGIN * 2;
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        customFrameLayout.setData(cropWidth, cropHeight);
        customImageView = customFrameLayout.getCustomImageView();
        // Both sizes 0 means there is no fixed output size: the crop view switches to custom mode
        // and the toggle row is hidden.
        if (cropHeight == cropWidth && cropHeight == 0) {
            customImageView.setCustomCrop();
            findViewById(R.id.linearLayout_crop).setVisibility(View.GONE);
        }

        mSurfaceView = customFrameLayout.getVideoView();

        // The length is read on a new thread and delivered back on the main thread, where
        // initEditVideo runs; the subscription is kept in mDisposables. onNext calls
        // getVideoLength again instead of using its argument.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String length = mExtractVideoInfoUtil.getVideoLength();
                emitter.onNext(length);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscribe(d);
                    }

                    @Override
                    public void onNext(String length) {
                        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
                        initEditVideo();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs at once, before the length is known, so the strip's adapter and the player exist
        // when initEditVideo later adds to them.
        initRecycleViewAndVideoView();
    }

    private void initRecycleViewAndVideoView() {
        super.initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CropVideoActivity.this,
                LinearLayoutManager.HORIZONTAL, false));

        // Each thumbnail cell is one MAX_COUNT_RANGE-th of mMaxWidth wide.
        videoEditAdapter = new TrimVideoAdapter(CropVideoActivity.this, mMaxWidth /MAX_COUNT_RANGE);
        mRecyclerView.setAdapter(videoEditAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        try {
            // Any exception here is only logged, leaving the activity without a prepared player.
            mSurfaceView.setVideoURI(Uri.parse((mVideoPath)));
            mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer = mediaPlayer;
                    mMediaPlayer.setLooping(true);
                    mOriginalWidth = mediaPlayer.getVideoWidth();
                    mOriginalHeight = mediaPlayer.getVideoHeight();
                    customImageView.setOriginalScreen(mOriginalWidth, mOriginalHeight);
                    // A seek made while the user is scrubbing (isSeeking true) leaves the player
                    // paused. Any other completed seek, such as the loop-back in
                    // videoProgressUpdate or the one on ACTION_UP, restarts playback and the
                    // indicator.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (!isSeeking) {
                                videoStart();
                            }
                        }
                    });
                    videoStart();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvent() {
        textView_back.setOnClickListener(this);
        textView_complete.setOnClickListener(this);
        textView_customCrop.setOnClickListener(this);
        imageView_voice.setOnClickListener(this);
    }

    /**
     * 初始化剪辑视频
     */
    private void initEditVideo() {
        long startPosition = 0;
        long endPosition = duration;
        int mThumbsTotalCount;
        // 缩略图列表的总宽度
        int maxWidth;
        boolean isOver;

        // A short video fills one screen with 10 thumbnails. A longer one gets proportionally
        // more: 25000 ms with a 10000 ms limit gives 25 thumbnails and a strip 2.5 screens wide,
        // so one screen's width covers max_cut_duration.
        if (endPosition <= max_cut_duration) {
            mThumbsTotalCount = MAX_COUNT_RANGE;
            maxWidth = mMaxWidth;
            isOver= false;

        } else {
            mThumbsTotalCount = (int) (endPosition * 1.0f / (max_cut_duration * 1.0f) * MAX_COUNT_RANGE);
            maxWidth = (mMaxWidth /MAX_COUNT_RANGE) * mThumbsTotalCount;
            isOver = true;

        }
        mRecyclerView.addItemDecoration(new SpacesItemForRecycleView(MARGIN,mThumbsTotalCount));



        seekBar = new RangeSeekBar(this, startPosition, startPosition + max_cut_duration);
        seekBar.setSelectedMinValue(startPosition);
        seekBar.setSelectedMaxValue(startPosition + max_cut_duration);

        // The bar's full range is one screen of time, meaning the limit for long videos and the
        // whole length for short ones; its values are relative to the strip's scroll position.
        if (isOver){
            seekBar = new RangeSeekBar(this, startPosition, startPosition + max_cut_duration);
            seekBar.setSelectedMinValue(startPosition);
            seekBar.setSelectedMaxValue(startPosition + max_cut_duration);
        }else {
            seekBar = new RangeSeekBar(this, startPosition, startPosition + endPosition);
            seekBar.setSelectedMinValue(startPosition);
            seekBar.setSelectedMaxValue(startPosition + endPosition);
        }

        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        seekBar.setEnabled(true);
        seekBarLayout.addView(seekBar);
        // For example, 25000 ms over a 2500 px strip gives 10 ms per px.
        averageMsPx = duration * 1.0f / (maxWidth * 1.0f);

        OutPutFileDirPath = VideoUtil.getSaveEditThumbnailDir(CropVideoActivity.this);
        int extractW = mMaxWidth / MAX_COUNT_RANGE;
        int extractH = UIUtils.dp2Px( 62);
        // Extracted frames arrive at mUIHandler, which appends them to the adapter one at a time.
        mExtractFrameWorkThread = new ExtractFrameWorkThread(extractW, extractH, mUIHandler,
                mVideoPath, OutPutFileDirPath, startPosition, endPosition, mThumbsTotalCount);
        mExtractFrameWorkThread.start();

        leftProgress = startPosition;
        if (isOver) {
            rightProgress = startPosition + max_cut_duration;
        } else {
            rightProgress = endPosition;
        }
        mTvShootTip.setText(R.string.select_video_area);
        // Pixels per ms across one screen, used by anim; mMaxWidth 1000 px over a 10000 ms window
        // gives 0.1 px per ms.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
        seekBar.setStartEndTime(leftProgress,rightProgress);

    }

    public void subscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_back:
                handler.removeCallbacks(run);
                finish();
                break;
            case R.id.textView_complete:
                videoPause();
                // The output name puts the current time in ms before the source file name inside
                // App.clipVideoDir, so repeated exports of one source get different names.
                File file = new File(mVideoPath);
                if (file.exists()) {
                    String name = App.clipVideoDir + System.currentTimeMillis() + file.getName();
                    loadingDailog = showLoadingDialog2();
                    trimmerVideo( name);
                } else {
                    ToastUtil.show(R.string.file_not_exist);
                }
                break;
            case R.id.textView_customCrop:
                // setCustomCrop toggles the mode, and the icon and label are then set from the new
                // state.
                customImageView.setCustomCrop();
                if (customImageView.isCustomCrop()) {
                    imageView_crop.setImageResource(R.mipmap.videocrop);
                    textView_customCrop.setText("裁剪");
                } else {
                    imageView_crop.setImageResource(R.mipmap.videorecover);
                    textView_customCrop.setText("原始");
                }
                break;
            case R.id.imageView_voice:
                if (isSeparateVoice) {
                    isSeparateVoice = false;
                    imageView_voice.setImageResource(R.mipmap.voice);
                } else {
                    isSeparateVoice = true;
                    imageView_voice.setImageResource(R.mipmap.no_voice);
                }
                // The split is run on every toggle, when muting and when unmuting, on the main
                // thread.
                separateVideoAndMusic();
                break;
        }
    }

    /**
     * Writes a copy without audio into App.clipVideoDir, named "separate" plus the source name.
     * Muting the preview only changes the player volume, and the silent file is used later by
     * trimmerVideo. If the split fails, the mute flag and icon are reset.
     */
    private void separateVideoAndMusic() {
        File file;
        if (mVideoPath != null) {
            file = new File(mVideoPath);
            mSeparateVideoPath = App.clipVideoDir + "separate" + file.getName();
            boolean complete = VideoUtil.splitMp4(mVideoPath, mSeparateVideoPath);//无声音频
            if (complete) {
                if (mMediaPlayer != null) {
                    if (isSeparateVoice) {
                        mMediaPlayer.setVolume(0, 0);
                    } else {
                        mMediaPlayer.setVolume(1, 1);
                    }
                }
            } else {
                isSeparateVoice = false;
                imageView_voice.setImageResource(R.mipmap.voice);
                ToastUtil.show("该视频无法分离音频");
            }
        }


    }

    /**
     * 剪辑裁剪视频
     */
    private void trimmerVideo(String ouputPath) {
        videoPause();
        if (isSeparateVoice) {
            // This replaces mVideoPath for the rest of the activity's life, so any later export
            // also starts from the silent copy.
            mVideoPath = mSeparateVideoPath;
        }
        // 毫秒转为秒
        leftProgress = leftProgress / 1000;
        rightProgress = rightProgress / 1000;


        EpVideo epVideo = new EpVideo(mVideoPath);
        // Integer division truncates: a window of 2500 to 12500 ms becomes 2 to 12 s, so clip gets
        // start 2 and length 10, and video_time is reported as "10".
        epVideo.clip(leftProgress, rightProgress - leftProgress);
        // The list order is width, height, x, y, and it is passed to crop in that order.
        List<Integer> interParam = calulateCropParameter(customImageView);
        epVideo.crop(interParam.get(0), interParam.get(1), interParam.get(2), interParam.get(3));
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(ouputPath);

        // In fixed-size mode the output is scaled to the caller's width and height; in custom mode
        // the cropped area keeps its own pixel size.
        if (!customImageView.isCustomCrop()) {
            outputOption.setHeight((int) cropHeight);
            outputOption.setWidth((int) cropWidth);
        }

        // The callbacks only send messages, so no view is touched from them; a failure sends what
        // 0, which is ERROR.
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Message message = Message.obtain();
                message.what = CROPVIDEP_SUCCESS ;
                Bundle bundle = new Bundle();
                bundle.putString("path",ouputPath);
                bundle.putString("video_time",String.valueOf(rightProgress - leftProgress));
                message.setData(bundle);
                handler_updateUi.sendMessage(message);
             }

            @Override
            public void onFailure() {
                handler_updateUi.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(float v) {

            }
        });

    }

    /**
     * Crops an existing clip to the current rectangle and re-encodes it at 30 fps with bitRate 10
     * and the caller's size into App.cropVideoDir under the same file name. Its success bundle has
     * no video_time, so the caller gets a null video_time extra on this path.
     */
    private void cropVideoArea(String path){
        File file = new File(path);
        if (file.exists()){
            EpVideo epVideo = new EpVideo(path);

            List<Integer> interParam = calulateCropParameter(customImageView);
             epVideo.crop(interParam.get(0), interParam.get(1), interParam.get(2), interParam.get(3));

            String outputpath = App.cropVideoDir + file.getName();
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputpath);
            outputOption.frameRate = 30;
            outputOption.bitRate = 10;
            outputOption.setHeight((int) cropHeight);
            outputOption.setWidth((int) cropWidth);
            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    Message message = Message.obtain();
                    message.what = CROPVIDEP_SUCCESS ;
                    Bundle bundle = new Bundle();
                    bundle.putString("path",outputpath);
                    message.setData(bundle);
                    handler_updateUi.sendMessage(message);
                }

                @Override
                public void onFailure() {
                    handler_updateUi.sendEmptyMessage(0);
                }

                @Override
                public void onProgress(float v) {

                }
            });

        }else {
            ToastUtil.show("文件不存在");
        }

    }

    /**
     * Scales the crop rectangle from view pixels to video pixels on each axis separately,
     * multiplying before dividing to keep integer precision. For example, a view width of 1080, a
     * video width of 1920 and a left margin of 270 give x 480. Before onPrepared the original size
     * is 0, so every value is 0.
     */
    private List<Integer> calulateCropParameter(CustomImageView customImageView) {
        int screenWidth = customImageView.getScreenWidth();
        int screenHeight = customImageView.getScreenHeight();
        int x = customImageView.getLeftMargin();
        int y = customImageView.getTopMargin();
        int width = customImageView.getCropWidth();
        int height = customImageView.getCropHeight();
        int originalWidth = mOriginalWidth;
        int originalHeight = mOriginalHeight;
        int realX = x * originalWidth / screenWidth;
        int realY = y * originalHeight / screenHeight;
        int realWidth = width * originalWidth / screenWidth;
        int realHeight = height * originalHeight / screenHeight;
        List<Integer> list = new ArrayList<>();
        list.add(realWidth);
        list.add(realHeight);
        list.add(realX);
        list.add(realY);
        return list;
    }


    /**
     * Holds the activity weakly so that messages queued by the extraction thread don't keep a
     * finished activity alive; messages arriving after it is collected are dropped. Only what 0
     * with a VideoEditInfo payload is handled.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<CropVideoActivity> mActivity;

        public MainHandler(CropVideoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CropVideoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0 && activity.videoEditAdapter != null) {
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                activity.videoEditAdapter.addItemVideoInfo(videoEditInfo);
            }
        }
    }

    /**
     * isSeeking is true while the user scrubs and stops onSeekComplete from restarting playback;
     * lastScrollX is the last scroll position that passed the touch slop.
     */
    private boolean isSeeking;
    private int mScaledTouchSlop;
    private int lastScrollX;
    private boolean isOverScaledTouchSlop;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A new drag or fling pauses playback only if the last scroll step moved past the
            // touch slop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = false;
            } else {
                isSeeking = true;
                if (isOverScaledTouchSlop) {
                    videoPause();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeeking = false;
            int scrollX = getScrollXDistance();

            //达不到滑动的距离
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                // lastScrollX isn't updated here, so small steps add up until their total passes
                // the slop.
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;

            //初始状态，列表左侧留有MARGIN宽度的空白
            if (scrollX == -MARGIN) {
                // At the start there is no time offset, so the window is just the bar's own
                // values.
                scrollPos = 0;
                leftProgress = seekBar.getSelectedMinValue();
                rightProgress = seekBar.getSelectedMaxValue();
                seekBar.setStartEndTime(leftProgress, rightProgress);
            } else {
                videoPause();
                isSeeking = true;
                // The strip offset, MARGIN plus scrollX px (0 at the start), is converted to ms.
                // With 10 ms per px and 200 px scrolled, scrollPos is 2000, and a bar window of 0
                // to 10000 becomes 2000 to 12000. The seek that follows leaves the player paused
                // because isSeeking is set.
                scrollPos = (long) (averageMsPx * (MARGIN + scrollX));
                leftProgress =  seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                mMediaPlayer.seekTo((int) leftProgress);
                seekBar.setStartEndTime(leftProgress, rightProgress);

            }
            lastScrollX = scrollX;
        }

    };

    /**
     * 获取RecyclerView的滑动距离
     *
     * @return 滑动距离
     */
    private int getScrollXDistance() {
        // Computes horizontal scroll from the first visible child, taking every item to be as wide
        // as it. At rest, position 0 sits at left MARGIN because of the item decoration, which
        // gives -MARGIN.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    /**
     * 数据回调主线程
     */
    private final MainHandler mUIHandler = new MainHandler(CropVideoActivity.this);

    /**
     * Bar values are relative to the strip, so scrollPos is added to get absolute times. Down
     * pauses. Move seeks to the dragged thumb with isSeeking set, so playback stays paused. Up
     * seeks back to the window start with isSeeking cleared, so onSeekComplete resumes looped
     * playback, and the tip shows the window length in whole seconds.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isSeeking = false;
                    videoPause();
                    break;
                case MotionEvent.ACTION_MOVE:
                    isSeeking = true;
                    mMediaPlayer.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ?
                            leftProgress : rightProgress));
                    break;
                case MotionEvent.ACTION_UP:
                    isSeeking = false;
                    mMediaPlayer.seekTo((int) leftProgress);
                    // For example, a window of 2000 to 9500 ms shows "7".
                    mTvShootTip.setText(String.valueOf((rightProgress-leftProgress)/1000));
                    break;

                default:
                    break;
            }
            seekBar.setStartEndTime(leftProgress, rightProgress);

        }

    };

    /**
     * 视频暂停
     */
    private void videoPause() {
        isSeeking = false;
        // Polling stops only when the player was actually playing; the indicator is hidden and its
        // animation cancelled in every case.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            handler.removeCallbacks(run);
        }
        if (mIvPosition.getVisibility() == View.VISIBLE) {
            mIvPosition.setVisibility(View.GONE);
        }
        mIvPosition.clearAnimation();

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Loops the preview: once playback reaches the window end it jumps back to the start and
     * restarts the indicator sweep. That seek completes with isSeeking false, so onSeekComplete
     * also calls videoStart.
     */
    private void videoProgressUpdate() {
        long currentPosition =  mMediaPlayer.getCurrentPosition();// 毫秒
        if (currentPosition >= rightProgress) {
            mMediaPlayer.seekTo((int) leftProgress);
            mIvPosition.clearAnimation();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            anim();
        }
    }

    /**
     * 开始播放
     */
    private void videoStart() {
        mMediaPlayer.start();
        long currentPosition = mMediaPlayer.getCurrentPosition();
        mIvPosition.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        anim();
        // Removing before posting keeps a single polling chain even when videoStart is called
        // repeatedly.
        handler.removeCallbacks(run);
        handler.post(run);
    }

    /**
     * 滚动动画
     */
    private void anim() {
        if (mIvPosition.getVisibility() == View.GONE) {
            mIvPosition.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mIvPosition.getLayoutParams();
        // Indicator positions in px are the window times minus scrollPos, scaled by averagePxMs
        // and offset by MARGIN. With MARGIN 150, left 2000, scrollPos 0 and 0.1 px per ms, the
        // start is 350.
        int start = (int) (MARGIN + (leftProgress - scrollPos) * averagePxMs);
        int end = (int) (MARGIN + (rightProgress - scrollPos) * averagePxMs);

        animator = ValueAnimator.ofInt(start,end);
        // The duration equals the window length in ms because scrollPos cancels out, so with a
        // linear interpolator the icon moves in step with playback.
        animator.setDuration((rightProgress - scrollPos) - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                mIvPosition.setLayoutParams(layoutParams);

            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, polling stops and the activity finishes, and the event still goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(run);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The VideoView releases its player with its surface and prepares a new one when it is
        // shown again, and onPrepared starts polling again.
        handler.removeCallbacks(run);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller so it no longer runs against a destroyed activity.
        handler.removeCallbacks(run);
    }

}
