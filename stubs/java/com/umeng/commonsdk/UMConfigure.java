// Stand-in for the Umeng common SDK's UMConfigure: no service; the UMID and OAID are made from the device.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    /**
     * Does nothing, where Umeng's init starts its SDK with the app key.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /** Device id: from ANDROID_ID, or a random one kept in the app's preferences when there is none. */
    public static synchronized String getUMIDString(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            SharedPreferences sp = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
            androidId = sp.getString("device_id", null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString("device_id", androidId).apply();
            }
        }
        return UUID.nameUUIDFromBytes(("umid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** Answers on the main thread with an OAID made from the UMID. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + getUMIDString(context)).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(oaid));
    }
}
