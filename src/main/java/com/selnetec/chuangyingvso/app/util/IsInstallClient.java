/*
 * Asks the package manager for one fixed package name and turns the outcome of that lookup into a
 * boolean.
 */
package com.selnetec.chuangyingvso.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a client app is installed.
 */
public class IsInstallClient {

    public static boolean isWeixinAvilible(Context context) {
        try {
            // The returned info is discarded; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
