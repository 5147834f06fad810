package com.selnetec.chuangyingvso.index.util;

import java.io.File;

/**
 * Helpers of the sticker editor.
 */
public class EditUtil {

    /**
     * True for "default" (the system typeface) or when fontDir holds a file named fontName plus one
     * extension, e.g. fontName.ttf.
     */
    public static boolean judgeFontExits(String fontName, File fontDir) {
        // The system typeface never needs a file.
        if ("default".equals(fontName)) {
            return true;
        }
        // list() is null when fontDir is missing or is not a directory.
        String[] files = fontDir.list();
        if (files == null) {
            return false;
        }
        for (String file : files) {
            // The second test rejects a second dot. For fontName A, A.ttf matches but A.b.ttf does
            // not.
            if (file.startsWith(fontName + ".") && file.indexOf('.', fontName.length() + 1) < 0) {
                return true;
            }
        }
        return false;
    }
}
