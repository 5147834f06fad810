// Stands in for the FFmpeg that RxFFmpeg, EpMedia and FFmpegMediaMetadataRetriever bundle as native code: runs Debian's ffmpeg.
package stubs.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One ffmpeg run: the arguments as the libraries take them, a leading "ffmpeg" dropped. */
public class FFmpegProcess {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public interface ProgressListener {
        /** Microseconds of output written so far, and the total (0 while unknown). */
        void onProgress(long timeUs, long durationUs);
    }

    private final List<String> command = new ArrayList<>();
    private volatile Process process;
    private volatile boolean killed;
    private String lastLine = "";

    public FFmpegProcess(String[] args) {
        command.add("ffmpeg");
        List<String> list = Arrays.asList(args);
        command.addAll(!list.isEmpty() && "ffmpeg".equals(list.get(0)) ? list.subList(1, list.size()) : list);
    }

    /**
     * Runs ffmpeg to the end and returns its exit code. Progress is the "time=" of its status
     * lines against durationUs, or against the first input's "Duration:" when durationUs is 0.
     */
    public int run(long durationUs, ProgressListener listener) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>(command);
        List<File> fetched = new ArrayList<>();
        try {
            // the bundled ffmpeg reads http(s) inputs through the app's network: here the JVM's (its hosts file and trust store)
            for (int i = 1; i < args.size(); i++) {
                String a = args.get(i);
                // The URL is fetched whole before ffmpeg starts, where ffmpeg itself would stream
                // it. Only an argument right after -i counts.
                if (!"-i".equals(args.get(i - 1)) || !a.matches("https?://.*")) continue;
                String path = a.replaceAll("[?#].*", "");
                File f = File.createTempFile("ffmpeg-in", path.substring(path.lastIndexOf('/') + 1));
                fetched.add(f);
                try (InputStream in = new URL(a).openStream()) {
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                args.set(i, f.getPath());
            }
            return run(args, durationUs, listener);
        } finally {
            for (File f : fetched) f.delete();
        }
    }

    private int run(List<String> args, long durationUs, ProgressListener listener) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(args).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        synchronized (this) {
            if (killed) return -1;
            process = builder.start();
        }
        StringBuilder line = new StringBuilder();
        try (Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            for (int c; (c = in.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                lastLine = line.toString();
                line.setLength(0);
                Matcher m = DURATION.matcher(lastLine);
                if (durationUs <= 0 && m.find()) {
                    durationUs = micros(m);
                } else if ((m = TIME.matcher(lastLine)).find() && listener != null) {
                    listener.onProgress(micros(m), durationUs);
                }
            }
        } catch (IOException e) {
            // kill() closes the output under the reader.
            if (!killed) throw e;
        }
        return process.waitFor();
    }

    private static long micros(Matcher m) {
        double s = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (s * 1000000);
    }

    /** Ends the run; run() then returns the killed process's exit code. */
    public synchronized void kill() {
        killed = true;
        if (process != null) process.destroy();
    }

    public boolean isKilled() {
        return killed;
    }

    /** The last line ffmpeg printed, which names the error after a failed run. */
    public String getLastLine() {
        return lastLine;
    }
}
