/*
 * Customizes the JiaoZi standard player so inline and list screens show only the start button,
 * while fullscreen adds the top and bottom bars. init hides extra views once. Taps on the video
 * surface go to onClickUiToggle, which picks the Show or Clear layout for the playing or pause
 * state from whether the bottom bar is visible. Every layout change ends in
 * setAllControlsVisiblity with seven visibility values in a fixed order. setUp wraps a single url
 * in the map form the base multi-source setUp takes, and a static helper releases a paused player
 * when its list row leaves the window.
 */
package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.selnetec.chuangyingvso.R;

import java.util.LinkedHashMap;

public class CustomJiaoZiView extends JZVideoPlayerStandard {

    public CustomJiaoZiView(Context context) {
        super(context);
    }

    public CustomJiaoZiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重写init
    @Override
    public void init(Context context) {
        super.init(context);

        //默认网络异常，重试点击的布局，不需要，隐藏即可
        mRetryLayout.setVisibility(GONE);

        //由于底部控制布局默认包含“系统时间和电池电量"时间，因此不需要的话直接隐藏即可
        batteryTimeLayout.setVisibility(GONE);

        //不需要显示左上角的返回按钮，所以直接隐藏即可
        backButton.setVisibility(GONE);

        //底部播放进度条
        bottomProgressBar.setVisibility(GONE);

    }

    /**
     * Replaces the base touch handling without calling super and always returns true, so each
     * touch is consumed; ACTION_DOWN and ACTION_MOVE on the surface do nothing here, and
     * mChangePosition and mChangeVolume keep whatever values they already hold.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Turns the seek target into a percent of the duration, dividing by 1 when
                        // the duration is zero; for example, 30000 of 120000 gives
                        // 30000*100/120000 = 25.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }
                    // A release that was neither a seek nor a volume drag counts as a plain tap:
                    // it reports event 102 through onEvent and then toggles the controls.
                    if (!mChangePosition && !mChangeVolume) {
                        //点击空白处
                        onEvent(102);
                        onClickUiToggle();
                    }
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the auto-hide while the seek bar is held, so controls stay up
                    // mid-drag; the release below starts it again.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }
        return true;
    }


    /**
     * Wraps the single url in a map under "URL_KEY_DEFAULT" so the base multi-source setUp sees
     * one entry at index 0. The array length follows objects.length with at least one slot, and
     * the map always sits in slot 0.
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        LinkedHashMap<String, String> urlLinkedHashMap = new LinkedHashMap<>();
        urlLinkedHashMap.put("URL_KEY_DEFAULT", url);
        Object[] allUrlData = new Object[Math.max(objects.length, 1)];
        // With exactly two extras, slot 1 is set to true; for other lengths, the slots after 0
        // stay null.
        if (objects.length == 2) {
            allUrlData[0] = urlLinkedHashMap;
            allUrlData[1] = true;
        } else {
            allUrlData[0] = urlLinkedHashMap;
        }
        // Index 0 selects the map's only entry, and the caller's objects go on unchanged as the
        // trailing arguments.
        setUp(allUrlData, 0, screen, objects);
    }


    /**
     * Before showing hidden controls, it refreshes time and battery and sets the clarity label to
     * the key of the current url map entry; states other than preparing, playing and pause change
     * no layout.
     */
    @Override
    public void onClickUiToggle() {
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            setSystemTimeAndBattery();
            clarity.setText(JZUtils.getKeyFromDataSource(dataSourceObjects, currentUrlMapIndex));
        }
        // The time and battery are refreshed again only if the preparing layout left the bottom
        // bar hidden.
        if (currentState == CURRENT_STATE_PREPARING) {
            changeUiToPreparing();
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                setSystemTimeAndBattery();
            }
        } else if (currentState == CURRENT_STATE_PLAYING) {
            // A visible bottom bar means controls are showing, so a tap clears them; otherwise it
            // shows them. Pause uses the same rule.
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /**
     * Arguments are top bar, bottom bar, start button, loading spinner, poster, bottom progress
     * bar and retry layout. Screen modes other than the three listed, such as tiny, leave
     * visibility untouched.
     */
    @Override
    public void changeUiToPlayingShow() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                // Fullscreen keeps only the thin bottom progress bar after clearing; normal and
                // list screens hide everything.
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    /**
     * Applies the same visibility sets and start-image refresh as changeUiToPlayingShow.
     */
    @Override
    public void changeUiToPauseShow() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                updateStartImage();
                break;
        }
    }

    /**
     * Matches changeUiToPlayingClear case for case.
     */
    @Override
    public void changeUiToPauseClear() {
        switch (currentScreen) {
            case SCREEN_WINDOW_NORMAL:
            case SCREEN_WINDOW_LIST:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case SCREEN_WINDOW_FULLSCREEN:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    /**
     * Skipped in the normal, error and auto-complete states, so those keep their controls;
     * otherwise the hiding is posted to the view's message queue instead of run at once.
     */
    @Override
    public void dissmissControlView() {
        if (currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE) {
            post(new Runnable() {
                @Override
                public void run() {
                    bottomContainer.setVisibility(View.INVISIBLE);
                    topContainer.setVisibility(View.INVISIBLE);
                    startButton.setVisibility(View.INVISIBLE);
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                    // Tiny windows keep their bottom progress bar.
                    if (currentScreen != SCREEN_WINDOW_TINY) {
                        bottomProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Dispatches straight to the matching onState handler; urlMapIndex and seekToInAdvance reach
     * only the changing-url case, and an unknown state is ignored.
     */
    @Override
    public void setState(int state, int urlMapIndex, int seekToInAdvance) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PREPARING_CHANGING_URL:
                onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
        }
    }

    /**
     * Callers pass INVISIBLE rather than GONE, so hidden views keep their layout space.
     */
    @Override
    public void setAllControlsVisiblity(int topCon,
                                        int bottomCon,
                                        int startBtn,
                                        int loadingPro,
                                        int posterImg,
                                        int bottomPro,
                                        int retryLyt) {

        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLyt);
    }

    //列表子项脱离窗口时，若其中的播放器处于暂停状态则释放所有播放器
    public static void onChildViewDetachedFromWindow(View view) {
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_TINY) {
            JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
            // The view must be a ViewGroup, and indexOfChild finds only a direct child; a playing
            // player is left running, and only a paused one triggers releaseAllVideos.
            if (((ViewGroup) view).indexOfChild(player) != -1 && player.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                JZVideoPlayer.releaseAllVideos();
            }
        }

    }
}
