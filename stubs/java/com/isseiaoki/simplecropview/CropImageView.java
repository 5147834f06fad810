// Stands in for SimpleCropView (com.isseiaoki:simplecropview) CropImageView: loads a Uri, keeps a centred crop frame, crops, scales and saves.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Frame ratio width:height; FIT_IMAGE takes the image's own ratio. */
    public enum CropMode {
        FIT_IMAGE(0, 0), RATIO_16_9(16, 9), RATIO_9_16(9, 16), SQUARE(1, 1), CUSTOM(0, 0);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW}

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDim = new Paint();
    private CropMode mCropMode = CropMode.FIT_IMAGE;
    private int mCustomW = 1, mCustomH = 1;
    private int mOutputWidth, mOutputHeight;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mDim.setColor(0x88000000);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        mCustomW = ratioX;
        mCustomH = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /** Output width; the height then follows the frame's ratio. */
    public void setOutputWidth(int outputWidth) {
        mOutputWidth = outputWidth;
        mOutputHeight = 0;
    }

    /** Output height; the width then follows the frame's ratio. */
    public void setOutputHeight(int outputHeight) {
        mOutputHeight = outputHeight;
        mOutputWidth = 0;
    }

    /** The frame is fixed and drawn as a plain outline: no handles or guide lines to show. */
    public void setHandleShowMode(ShowMode mode) {
    }

    public void setGuideShowMode(ShowMode mode) {
    }

    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    /** Decodes the Uri in the background and shows it; the callback runs on the main thread. */
    public class LoadRequest {
        private final Uri mUri;

        LoadRequest(Uri uri) {
            mUri = uri;
        }

        public void execute(final LoadCallback callback) {
            EXECUTOR.execute(() -> {
                try (InputStream in = open()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("Cannot decode " + mUri);
                    }
                    mHandler.post(() -> {
                        setImageBitmap(bitmap);
                        if (callback != null) callback.onSuccess();
                    });
                } catch (Exception e) {
                    if (callback != null) mHandler.post(() -> callback.onError(e));
                }
            });
        }

        private InputStream open() throws Exception {
            String scheme = mUri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                return new java.io.FileInputStream(mUri.getPath());
            }
            return getContext().getContentResolver().openInputStream(mUri);
        }
    }

    /** The crop frame in bitmap pixels: the largest centred rectangle of the mode's ratio. */
    private RectF frame(Bitmap bitmap) {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        float rw = mCropMode == CropMode.CUSTOM ? mCustomW : mCropMode.w;
        float rh = mCropMode == CropMode.CUSTOM ? mCustomH : mCropMode.h;
        if (rw <= 0 || rh <= 0) {
            return new RectF(0, 0, bw, bh);
        }
        float w = bw, h = bw * rh / rw;
        if (h > bh) {
            h = bh;
            w = bh * rw / rh;
        }
        float l = (bw - w) / 2, t = (bh - h) / 2;
        return new RectF(l, t, l + w, t + h);
    }

    /**
     * Crops the shown bitmap to the frame, scales it to the output size if one is set and saves it
     * to saveUri (PNG for a .png name, else JPEG). Callbacks run on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = getImageBitmap();
        EXECUTOR.execute(() -> {
            Bitmap cropped;
            try {
                if (source == null) {
                    throw new IllegalStateException("Image is not loaded");
                }
                RectF f = frame(source);
                int x = Math.round(f.left), y = Math.round(f.top);
                int w = Math.min(Math.round(f.width()), source.getWidth() - x);
                int h = Math.min(Math.round(f.height()), source.getHeight() - y);
                cropped = Bitmap.createBitmap(source, x, y, Math.max(1, w), Math.max(1, h));
                int ow = mOutputWidth, oh = mOutputHeight;
                if (ow > 0 || oh > 0) {
                    if (ow <= 0) ow = Math.max(1, Math.round((float) oh * w / h));
                    if (oh <= 0) oh = Math.max(1, Math.round((float) ow * h / w));
                    cropped = Bitmap.createScaledBitmap(cropped, ow, oh, true);
                }
            } catch (Exception e) {
                if (cropCallback != null) mHandler.post(() -> cropCallback.onError(e));
                return;
            }
            Exception saveError = null;
            try (OutputStream out = openOutput(saveUri)) {
                // The format comes from the file name and the quality is fixed at 100, where
                // SimpleCropView takes both from setCompressFormat and setCompressQuality.
                boolean png = String.valueOf(saveUri.getPath()).toLowerCase().endsWith(".png");
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                saveError = e;
            }
            final Bitmap result = cropped;
            final Exception error = saveError;
            mHandler.post(() -> {
                if (cropCallback != null) cropCallback.onSuccess(result);
                if (saveCallback == null) return;
                if (error == null) saveCallback.onSuccess(saveUri);
                else saveCallback.onError(error);
            });
        });
    }

    private OutputStream openOutput(Uri uri) throws Exception {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new java.io.FileOutputStream(uri.getPath());
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return;
        }
        RectF f = frame(bitmap);
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, f.top, mDim);
        canvas.drawRect(0, f.bottom, w, h, mDim);
        canvas.drawRect(0, f.top, f.left, f.bottom, mDim);
        canvas.drawRect(f.right, f.top, w, f.bottom, mDim);
        canvas.drawRect(f, mPaint);
    }
}
