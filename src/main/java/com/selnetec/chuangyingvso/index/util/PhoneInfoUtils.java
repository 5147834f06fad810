/*
 * Reads screen width and height from display metrics and bar heights from system dimension
 * resources, all in pixels.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Screen sizes and system bar heights in pixels.
 */
public class PhoneInfoUtils {

    /**
     * Returns the current display width only, despite the name.
     */
    public static int getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the screen less the status bar.
     */
    public static int getDisplayMetricsHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels - getStatusHeight(context);
    }

    public static int getStatusHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static boolean isNavigationBarShow(Context context) {
        // A device with a hardware menu key counts as having no on-screen bar; otherwise the
        // resource height alone decides.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name. When the platform does not define it, the
        // result is 0 rather than an exception.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
