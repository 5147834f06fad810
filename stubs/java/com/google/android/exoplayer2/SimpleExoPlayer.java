// Stand-in for ExoPlayer 2's SimpleExoPlayer: keeps the player state and position, decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.SystemClock;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Position at the last start/pause, and the clock then. */
    private long positionMs;
    private long sinceMs;

    private SimpleExoPlayer() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void setMediaItem(MediaItem mediaItem) {
        if (released) return;
        this.mediaItem = mediaItem;
        positionMs = 0;
        sinceMs = SystemClock.elapsedRealtime();
    }

    public void prepare() {
        // Ready at once, where ExoPlayer loads the media in the background and passes through
        // STATE_BUFFERING first.
        if (!released && mediaItem != null) state = STATE_READY;
    }

    public void play() {
        if (released || playWhenReady) return;
        sinceMs = SystemClock.elapsedRealtime();
        playWhenReady = true;
    }

    public void stop() {
        positionMs = getCurrentPosition();
        playWhenReady = false;
        state = STATE_IDLE;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    public long getCurrentPosition() {
        // Keeps counting with no media duration to stop at, where ExoPlayer stops at the media's
        // end.
        return isPlaying() ? positionMs + SystemClock.elapsedRealtime() - sinceMs : positionMs;
    }
}
