// Stands in for GPUImage for Android 1.x GPUImageLookupFilter: the 512x512 colour lookup table (8x8 tiles of 64x64) applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private float mIntensity = 1.0f;
    private Bitmap mLookup;

    public GPUImageLookupFilter() {
    }

    public void setIntensity(final float intensity) {
        mIntensity = intensity;
    }

    public void setBitmap(final Bitmap bitmap) {
        mLookup = bitmap;
    }

    @Override
    void filterPixels(int[] pixels) {
        if (mLookup == null) {
            return;
        }
        int lw = mLookup.getWidth(), lh = mLookup.getHeight();
        int[] lut = new int[lw * lh];
        mLookup.getPixels(lut, 0, lw, 0, 0, lw, lh);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Blue picks the tile (mixing the two nearest), red and green the cell inside it.
            float blue = b / 255f * 63f;
            int b1 = (int) Math.floor(blue), b2 = (int) Math.ceil(blue);
            float f = blue - b1;
            int x = Math.round(r / 255f * 63f), y = Math.round(g / 255f * 63f);
            int c1 = lut[cell(b1, x, y, lw, lh)], c2 = lut[cell(b2, x, y, lw, lh)];
            int nr = mix(r, mix((c1 >> 16) & 0xff, (c2 >> 16) & 0xff, f), mIntensity);
            int ng = mix(g, mix((c1 >> 8) & 0xff, (c2 >> 8) & 0xff, f), mIntensity);
            int nb = mix(b, mix(c1 & 0xff, c2 & 0xff, f), mIntensity);
            pixels[i] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /** Index in the lookup image of cell (x, y) of tile t, scaled if the image is not 512x512. */
    private static int cell(int t, int x, int y, int lw, int lh) {
        int px = ((t % 8) * 64 + x) * lw / 512;
        int py = ((t / 8) * 64 + y) * lh / 512;
        return py * lw + px;
    }

    private static int mix(int a, int b, float f) {
        return Math.max(0, Math.min(255, Math.round(a + (b - a) * f)));
    }
}
