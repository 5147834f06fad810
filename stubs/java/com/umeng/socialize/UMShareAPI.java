// Stand-in for Umeng share's UMShareAPI: QQ/WeChat sign-in answers with an identity made from the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Ignored here; Umeng applies the config's options, such as re-authorising before fetching
     * user info.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /** The user's profile under the keys Umeng uses, ids made from the device and the platform. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String device = UMConfigure.getUMIDString(activity);
        String openid = id("openid:" + platform + ":" + device);
        Map<String, String> data = new HashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("unionid", id("unionid:" + platform + ":" + device));
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + openid.substring(0, 6));
        data.put("iconurl", "https://media.example/avatar/" + openid + ".png");
        data.put("gender", openid.charAt(0) % 2 == 0 ? "男" : "女");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        });
    }

    /**
     * Empty here; Umeng needs this call to pass the QQ app's sign-in result back to the SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
