package com.selnetec.chuangyingvso.index.util;

import android.content.Context;

import java.io.File;

/**
 * Folders and ffmpeg jobs of the video cropper.
 */
public class VideoUtil {

    /**
     * Folder for the cropper's thumbnails in the app cache; created when missing.
     */
    public static String getSaveEditThumbnailDir(Context context) {
        File cache = context.getExternalCacheDir();
        File dir = new File(cache != null ? cache : context.getCacheDir(), "editThumbnail");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Writes a copy of src without its audio to dstSilent and waits for it: Debian's ffmpeg
     * ("-an -c:v copy"), as the app's own ffmpeg libraries hand their work to it here.
     * False when ffmpeg fails or is missing.
     */
    public static boolean splitMp4(String src, String dstSilent) {
        try {
            Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-v", "error", "-i", src,
                    "-an", "-c:v", "copy", dstSilent)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")))
                    .redirectErrorStream(true)
                    .start();
            return process.waitFor() == 0 && new File(dstSilent).length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
