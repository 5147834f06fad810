package com.selnetec.chuangyingvso.app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image filters by type number. GPUImage needs OpenGL, so the filters are done on the CPU.
 */
public class GPUImageUtil {
    /** Gaussian blur. */
    private static final int GAUSSIAN_BLUR = 26;

    /**
     * A new bitmap: src through the filter of type (26 = Gaussian blur, approximated by three box
     * blurs with a radius of 1/50 of the longer side); other types give an unfiltered copy.
     */
    public static Bitmap getFilterBitmap(Bitmap src, Context context, int type) {
        int w = src.getWidth();
        int h = src.getHeight();
        // This holds one int per pixel: a 4000x3000 image needs 48 MB here, and the blur adds a
        // second array of the same size.
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        if (type == GAUSSIAN_BLUR) {
            // For 1080x1920 the radius is 1920/50 = 38; any image under 100 px on its longer side
            // gets 1.
            int radius = Math.max(1, Math.max(w, h) / 50);
            int[] tmp = new int[w * h];
            // Three box-blur passes approximate a Gaussian. Each pair of calls transposes twice,
            // so pixels ends in w x h order again.
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, tmp, w, h, radius);
                // tmp is h x w here, so this call blurs the original columns and writes them back
                // transposed.
                boxBlur(tmp, pixels, h, w, radius);
            }
        }
        // The output is always a new ARGB_8888 bitmap, whatever config src has; src itself is left
        // unchanged.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each row of src (w x h) over 2r+1 pixels (rounded), edges repeated, and writes the result
     * transposed to dst (h x w), so a second call with w and h swapped blurs the columns.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        // half equals r and rounds the integer division: with r = 1, a sum of 30 gives (30+1)/3 =
        // 10.
        int half = div / 2;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The first window is clamped to index 0, so the left edge pixel counts r+1 times.
            // Each channel sum is at most 255*(2r+1), far below int overflow.
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(w - 1, Math.max(0, i))];
                // Alpha uses >>> so that an alpha byte of 128 or more does not turn negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // The pixel is written before the window slides: the window drops x-r and adds
                // x+r+1 for the next pixel.
                dst[x * h + y] = (a + half) / div << 24 | (red + half) / div << 16 | (g + half) / div << 8 | (b + half) / div;
                // Clamping to w-1 repeats the right edge pixel, matching the treatment of the left
                // edge.
                int in = src[row + Math.min(w - 1, x + r + 1)];
                int out = src[row + Math.max(0, x - r)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
