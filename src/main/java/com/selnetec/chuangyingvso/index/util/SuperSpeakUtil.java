package com.selnetec.chuangyingvso.index.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.selnetec.chuangyingvso.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Screen sizes, time labels and bitmaps of the dubbing and editing screens.
 */
public class SuperSpeakUtil {

    /**
     * Full display height in px, system bars included.
     */
    public static int getTotalScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the status and navigation bars, unlike getMetrics below.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        return PhoneInfoUtils.getNavigationBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return PhoneInfoUtils.getStatusHeight(context);
    }

    public static int getPhoneWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // This is the width as getMetrics gives it, not getRealMetrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * A player position in ms as mm:ss.
     */
    public static String getStringMinuteTime(int ms) {
        // Negative positions show as 00:00, 125999 ms shows as 02:05, and minutes are not wrapped
        // into hours.
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Draws the laid-out view (on white when whiteBackground) into a PNG in App.cacheDir and returns
     * its path; null when the view has no size or the file cannot be written.
     */
    public static String viewSaveToImage(View view, boolean whiteBackground) {
        // createBitmap throws for a zero size, so a view that has not been laid out returns null
        // first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without the white fill, transparent parts of the view stay transparent in the PNG.
        if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        File dir = new File(App.cacheDir);
        // If the folder cannot be made, createTempFile throws and null is returned.
        dir.mkdirs();
        try {
            // Each call gets a unique name, so earlier images are not overwritten.
            File file = File.createTempFile("view", ".png", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path, since only the file is handed back.
            bitmap.recycle();
        }
    }

    /**
     * The drawable resource with text drawn centred on it in white, shrunk to fit its width.
     */
    public static Bitmap drawTextToBitmap(Context context, int drawableRes, String text) {
        // decodeResource gives an immutable bitmap, and a Canvas needs the mutable copy.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text starts at half the bitmap height, then shrinks to fit 90% of the width. A
        // bitmap 200 px wide allows 180 px, so text measuring 240 is scaled by 0.75.
        paint.setTextSize(bitmap.getHeight() * 0.5f);
        float maxWidth = bitmap.getWidth() * 0.9f;
        float width = paint.measureText(text);
        if (width > maxWidth) {
            paint.setTextSize(paint.getTextSize() * maxWidth / width);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // the middle line.
        canvas.drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }
}
