/*
 * Copies the input list at construction, then on a background thread compresses each file in turn
 * into a compress folder. That folder sits under the external cache, or the internal cache when
 * there is none. Each output name joins the current time and the index, so files from one run do
 * not collide. The listener gets the result on the UI thread only after every file is done.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selnetec.chuangyingvso.index.weight.OnBackCompressFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images off the UI thread into the app cache: large ones are scaled down, all are
 * written as JPEG. The listener gets a new list in the same order; a file that cannot be
 * compressed stays as it was.
 */
public class CompressImageFileAysnctask extends AsyncTask<Void, Void, List<File>> {
    /**
     * Cap in pixels on the longest side after scaling.
     */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    private final List<File> files;
    private final File outDir;
    private final OnBackCompressFileListener listener;

    public CompressImageFileAysnctask(List<File> files, Context context, OnBackCompressFileListener listener) {
        // Because the list is copied, later changes to the caller's list do not affect this task.
        this.files = new ArrayList<>(files);
        File cache = context.getExternalCacheDir();
        this.outDir = new File(cache != null ? cache : context.getCacheDir(), "compress");
        this.listener = listener;
    }

    @Override
    protected List<File> doInBackground(Void... voids) {
        outDir.mkdirs();
        List<File> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File compressed = compress(files.get(i), new File(outDir, System.currentTimeMillis() + "_" + i + ".jpg"));
            result.add(compressed != null ? compressed : files.get(i));
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<File> result) {
        if (listener != null) {
            listener.backCompressFile(result);
        }
    }

    private static File compress(File src, File dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        // A bounds-only decode gives no size for an unreadable file, which is then passed on as
        // the original.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Power-of-two subsampling stops before dropping below the cap. An 8000 px side gives
        // sample 4 and 2000 px, while a 3000 px side keeps sample 1.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // Exact scaling finishes the job: a 2000 px side scales by 0.96 to 1920, and images
        // already within the cap are not scaled.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            // A false return from compress counts as a failure, so the caller falls back to the
            // original file.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out) ? dst : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path, including after a failed write.
            bitmap.recycle();
        }
    }
}
