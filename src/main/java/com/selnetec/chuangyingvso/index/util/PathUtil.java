package com.selnetec.chuangyingvso.index.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads images by path.
 */
public class PathUtil {
    private static final int MAX_SIDE = 2048;

    /**
     * The image at path, sampled down by powers of two until no side exceeds 2048 px; null when it
     * cannot be decoded.
     */
    public static Bitmap openImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the width and height, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 5000 x 3000 image gives sample size 4, which decodes to about 1250 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
