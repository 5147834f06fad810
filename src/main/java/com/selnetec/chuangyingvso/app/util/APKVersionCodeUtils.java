package com.selnetec.chuangyingvso.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version name, "" when it cannot be read.
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none; "" comes only from a
            // missing package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
