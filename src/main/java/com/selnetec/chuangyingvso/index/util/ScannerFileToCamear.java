/*
 * Asks the media scanner to index one file so it shows in the gallery.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved files show in the gallery.
 */
public class ScannerFileToCamear {

    public static void scanneFileToCamear(Context context, File file) {
        // Uses the application context, lets the scanner infer the MIME type and passes no
        // completion callback.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
