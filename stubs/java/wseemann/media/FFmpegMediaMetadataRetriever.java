// Stands in for FFmpegMediaMetadataRetriever (com.github.wseemann, JNI FFmpeg): frames come from Debian's ffmpeg as a PNG decoded by BitmapFactory, the duration from ffprobe.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

import stubs.ffmpeg.FFmpegProcess;

public class FFmpegMediaMetadataRetriever {
    /** The frame nearest the time, not only key frames (ffmpeg's accurate seek). */
    public static final int OPTION_CLOSEST = 3;
    public static final String METADATA_KEY_DURATION = "duration";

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
            // The option is ignored. Every call seeks to the exact time, where the library can
            // also return a sync frame.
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

    /** The duration in milliseconds for METADATA_KEY_DURATION, else null. */
    public String extractMetadata(String key) {
        // Any key but duration gives null here, unlike the library.
        if (path == null || !METADATA_KEY_DURATION.equals(key)) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            return p.waitFor() == 0 ? String.valueOf(Math.round(Double.parseDouble(out) * 1000)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        path = null;
    }
}
