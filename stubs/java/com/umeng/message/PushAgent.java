// Stand-in for Umeng U-Push's PushAgent: registering answers with a device token made from the device; no messages arrive.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private Context context;

    private PushAgent() {
    }

    public static void setup(Context context, String appkey, String messageSecret) {
        getInstance(context);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /** Answers onSuccess on the main thread with a token made from the device and the package. */
    public void register(UPushRegisterCallback callback) {
        String seed = "push:" + context.getPackageName() + ":" + UMConfigure.getUMIDString(context);
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        // Always answers onSuccess; Umeng's register can answer onFailure, and gets its token from
        // its push service.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(true, type + ":" + alias));
    }
}
