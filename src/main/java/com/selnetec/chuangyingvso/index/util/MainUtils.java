package com.selnetec.chuangyingvso.index.util;

import android.view.View;

/**
 * Text and view helpers of the AI screens.
 */
public class MainUtils {

    /**
     * str without spaces, tabs and line breaks; null stays null.
     */
    public static String replaceBlank(String str) {
        // \s also covers form feeds, vertical tabs and carriage returns, so "a b\n c" becomes
        // "abc".
        return str == null ? null : str.replaceAll("\\s+", "");
    }

    /**
     * Saves the laid-out view as a PNG and returns its path, see SuperSpeakUtil.viewSaveToImage.
     */
    public static String viewSaveToImage(View view, boolean whiteBackground) {
        // Call this only after layout, since a view without a size gives null.
        return SuperSpeakUtil.viewSaveToImage(view, whiteBackground);
    }
}
