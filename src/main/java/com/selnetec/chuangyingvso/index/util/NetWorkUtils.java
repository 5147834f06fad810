/*
 * Reads the active network from ConnectivityManager and maps it to 0, 1 or 2.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the current network: 0 none, 1 Wi-Fi, 2 mobile or other.
 */
public class NetWorkUtils {

    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and one that is not yet connected both count as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any type other than Wi-Fi gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
