// Stands in for RxFFmpeg RxFFmpegInvoke: runs Debian's ffmpeg with the command's arguments, in the background with events on the main thread (runCommandRxJava) or in the caller's thread (runCommand).
package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import stubs.ffmpeg.FFmpegProcess;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private volatile FFmpegProcess current;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command when subscribed: progress events while ffmpeg works, then a finish or
     * cancel event, or an error carrying ffmpeg's last line.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            FFmpegProcess process = new FFmpegProcess(command);
            current = process;
            int code = process.run(0, (time, duration) -> emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING,
                    duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0, time)));
            if (process.isKilled()) {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
            } else if (code == 0) {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
            } else {
                emitter.onError(new RuntimeException(process.getLastLine()));
                return;
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs the command and waits for it; returns ffmpeg's exit code (-1 when it cannot start). No caller passes a listener. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        // The listener is never called here; RxFFmpeg reports progress, finish, cancel and error
        // to it.
        FFmpegProcess process = new FFmpegProcess(command);
        current = process;
        try {
            return process.run(0, null);
        } catch (Exception e) {
            return -1;
        }
    }

    public interface IFFmpegListener {
    }

    /** Stops the running command; its subscriber gets onCancel. */
    public void exit() {
        FFmpegProcess process = current;
        if (process != null) process.kill();
    }
}
