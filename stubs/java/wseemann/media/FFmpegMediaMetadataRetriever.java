// Stands in for FFmpegMediaMetadataRetriever (com.github.wseemann, JNI FFmpeg): frames come from Debian's ffmpeg as a PNG decoded by BitmapFactory.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

import stubs.ffmpeg.FFmpegProcess;

public class FFmpegMediaMetadataRetriever {
    /** The frame nearest the time, not only key frames (ffmpeg's accurate seek). */
    public static final int OPTION_CLOSEST = 3;

    private String path;

    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        this.path = path;
    }

    /** The frame shown at timeUs microseconds, or null when there is none (past the end, or no source). */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        if (path == null) {
            return null;
        }
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            String[] args = {"-v", "error", "-y", "-ss", String.valueOf(timeUs / 1000000.0), "-i", path,
                    "-frames:v", "1", png.getPath()};
            if (new FFmpegProcess(args).run(0, null) != 0 || png.length() == 0) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(png)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (png != null) png.delete();
        }
    }

    public void release() {
        path = null;
    }
}
