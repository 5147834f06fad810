package com.selnetec.chuangyingvso.index.util;

import android.content.res.Resources;

/**
 * Screen helpers that need no Context (system metrics).
 */
public class UIUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5, so 28 px.
     */
    public static int dp2Px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Portrait templates (screen type 1) use the tall preview.
     */
    public static boolean isLongVideo(int screenType) {
        return screenType == 1;
    }
}
