/*
 * Worker thread that opens the video with FFmpegMediaMetadataRetriever and steps through the range
 * in equal intervals. It scales each frame to thumbnail size, writes it as a JPEG and posts it to
 * the handler one by one, so the receiver can show thumbnails as they arrive. Interrupting the
 * thread stops it before the next frame, and the retriever is released on every exit.
 */
package com.selnetec.chuangyingvso.index.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;

import com.selnetec.chuangyingvso.index.bean.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Extracts thumbnailsCount evenly spaced frames between startPosition and endPosition (ms),
 * saves each as an extractW x extractH JPEG in outDir and sends it to the handler as
 * what 0 with a VideoEditInfo.
 */
public class ExtractFrameWorkThread extends Thread {
    private final int extractW;
    private final int extractH;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startPosition;
    private final long endPosition;
    private final int thumbnailsCount;

    public ExtractFrameWorkThread(int extractW, int extractH, Handler handler, String videoPath, String outDir,
                                  long startPosition, long endPosition, int thumbnailsCount) {
        this.extractW = extractW;
        this.extractH = extractH;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void run() {
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Example: start 0, end 10000, count 5 gives an interval of 2500 and times 0, 2500,
            // 5000, 7500, 10000. With a count of one the interval is 0, which also avoids dividing
            // by zero.
            long interval = thumbnailsCount > 1 ? (endPosition - startPosition) / (thumbnailsCount - 1) : 0;
            // The run's timestamp in the prefix keeps files from separate runs in the same outDir
            // from overwriting each other.
            String prefix = outDir + File.separator + System.currentTimeMillis() + "_";
            for (int i = 0; i < thumbnailsCount && !isInterrupted(); i++) {
                // The last frame is taken just before the end, where a frame still exists.
                long time = Math.min(startPosition + interval * i, Math.max(startPosition, endPosition - 100));
                // The retriever takes microseconds, hence the factor 1000.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                // A frame that cannot be read is skipped with no message, so the handler may get
                // fewer than thumbnailsCount messages. The index still advances, so file names
                // keep their position.
                if (frame == null) {
                    continue;
                }
                Bitmap thumb = ThumbnailUtils.extractThumbnail(frame, extractW, extractH);
                File file = new File(prefix + i + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                handler.obtainMessage(0, info).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
    }
}
