package com.selnetec.chuangyingvso.index.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Video player of the work and local video previews. The fullscreen button is hidden until
 * setFullScreenVisible(true).
 */
public class JiaoZiPlayer extends JZVideoPlayerStandard {

    public JiaoZiPlayer(Context context) {
        super(context);
    }

    public JiaoZiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Every player starts with the fullscreen button hidden; only setFullScreenVisible or a
        // fullscreen setUp shows it.
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // The fullscreen copy made by startWindowFullscreen keeps its button to leave fullscreen.
        if (screen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setVisibility(VISIBLE);
        }
    }

    //显示或隐藏全屏按钮
    public void setFullScreenVisible(boolean visible) {
        fullscreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops the sound of this player at once. releaseAllVideos does nothing for a short while after
     * leaving fullscreen, so the old sound could go on over the next source.
     */
    public void releaseMusicPlay() {
        // Only the player that currently owns playback is released; for any other player this does
        // nothing.
        if (JZVideoPlayerManager.getFirstFloor() == this) {
            JZVideoPlayerManager.completeAll();
            // Set to -1 so that no list position matches the media being released.
            JZMediaManager.instance().positionInList = -1;
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }
}
