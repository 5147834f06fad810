/*
 * Streams one asset into a file at the given path in 8 KB chunks. Missing parent folders are
 * created first, and an existing file is overwritten.
 */
package com.cykjlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file from the app's assets, replacing what is at the destination.
 */
public class AssetsUtils {

    public static void copyDirFromAssets(Context context, String assetName, String destFilePath) {
        File dest = new File(destFilePath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // An I/O failure, such as a missing asset, is only printed, so callers get no result
            // to check.
            e.printStackTrace();
        }
    }
}
