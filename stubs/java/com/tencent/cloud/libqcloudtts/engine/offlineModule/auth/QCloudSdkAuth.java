// Stand-in for the Tencent cloud TTS SDK's offline licence check: there is no licence service, it always refuses.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

import android.content.Context;

public class QCloudSdkAuth {

    public static QCloudOfflineAuthInfo doAnthString(Context context, String lic, String sign, String licPk) {
        return new QCloudOfflineAuthInfo(AuthErrorCode.OFFLINE_AUTH_FAILURE);
    }

    public static QCloudOfflineAuthInfo doAnthOnline(Context context, boolean refresh, String secretId, String secretKey,
                                                     String token, String licKey, String licPk) {
        return new QCloudOfflineAuthInfo(AuthErrorCode.OFFLINE_AUTH_FAILURE);
    }
}
