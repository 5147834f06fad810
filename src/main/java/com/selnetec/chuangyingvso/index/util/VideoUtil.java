package com.selnetec.chuangyingvso.index.util;

import android.content.Context;

import java.io.File;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * Folders and ffmpeg jobs of the video cropper.
 */
public class VideoUtil {

    /**
     * Folder for the cropper's thumbnails in the app cache; created when missing.
     */
    public static String getSaveEditThumbnailDir(Context context) {
        // The external cache is null when shared storage is unavailable; the internal cache is
        // used then.
        File cache = context.getExternalCacheDir();
        File dir = new File(cache != null ? cache : context.getCacheDir(), "editThumbnail");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Writes a copy of src without its audio to dstSilent and waits for it, through the app's
     * ffmpeg library ("-an -c:v copy"). False when ffmpeg fails.
     */
    public static boolean splitMp4(String src, String dstSilent) {
        String[] command = new RxFFmpegCommandList().append("-i").append(src)
                .append("-an").append("-c:v").append("copy").append(dstSilent).build();
        // Success needs both exit code 0 and a non-empty output file.
        return RxFFmpegInvoke.getInstance().runCommand(command, null) == 0 && new File(dstSilent).length() > 0;
    }
}
