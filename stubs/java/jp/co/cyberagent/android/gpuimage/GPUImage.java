// Stands in for GPUImage for Android 1.x GPUImage: applies the filter on the CPU (the library renders with OpenGL ES).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap mCurrentBitmap;
    private GPUImageFilter mFilter = new GPUImageFilter();

    /**
     * Ignores the context; GPUImage checks for OpenGL ES 2.0.
     */
    public GPUImage(final Context context) {
    }

    public void setImage(final Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public void setFilter(final GPUImageFilter filter) {
        mFilter = filter;
    }

    /** A new bitmap: the image with the filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return mFilter.apply(mCurrentBitmap);
    }
}
