// Stands in for EpMedia EpEditor: builds the ffmpeg command and runs Debian's ffmpeg on a worker thread, calling back there.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

import stubs.ffmpeg.FFmpegProcess;

public class EpEditor {

    public static class OutputOption {
        final String outPath;
        /** Frames per second; 0 keeps the source's. */
        public int frameRate = 0;
        /** Bit rate in Mbit/s; 0 leaves it to the encoder. */
        public int bitRate = 0;
        private int width, height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Clips, crops and scales the video into the output as the options say. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        cmd.add("-y");
        if (video.clip) {
            add(cmd, "-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration));
        }
        add(cmd, "-i", video.videoPath);
        String filter = video.crop;
        if (option.width > 0 && option.height > 0) {
            String scale = "scale=" + option.width + ":" + option.height;
            filter = filter == null ? scale : filter + "," + scale;
        }
        if (filter != null) add(cmd, "-vf", filter);
        if (option.frameRate > 0) add(cmd, "-r", String.valueOf(option.frameRate));
        if (option.bitRate > 0) add(cmd, "-b:v", option.bitRate + "M");
        add(cmd, "-preset", "superfast", option.outPath);
        run(cmd.toArray(new String[0]), video.clip ? (long) (video.clipDuration * 1000000) : 0, listener);
    }

    /** Runs an ffmpeg command line, split on spaces; duration (microseconds) scales the progress. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        run(cmd.split(" "), duration, listener);
    }

    private static void add(List<String> cmd, String... args) {
        for (String a : args) cmd.add(a);
    }

    private static void run(String[] args, long duration, OnEditorListener listener) {
        new Thread(() -> {
            boolean ok;
            try {
                ok = new FFmpegProcess(args).run(duration, (time, total) -> {
                    if (total > 0) listener.onProgress(Math.min(1f, (float) time / total));
                }) == 0;
            } catch (Exception e) {
                ok = false;
            }
            if (ok) listener.onSuccess();
            else listener.onFailure();
        }, "EpEditor").start();
    }
}
