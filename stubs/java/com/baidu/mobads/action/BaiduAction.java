// Stand-in for the Baidu OCPC action SDK: actions are only logged.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static boolean printLog;

    /**
     * The set id and key are dropped here, so nothing reaches Baidu.
     */
    public static void init(Context context, long userActionSetId, String appSecretKey) {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setOaid(String oaid) {
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (printLog) Log.i("BaiduAction", type + (params == null ? "" : " " + params));
    }
}
