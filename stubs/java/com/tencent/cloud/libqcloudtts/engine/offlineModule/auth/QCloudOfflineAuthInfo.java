// Stand-in for the Tencent cloud TTS SDK's offline licence result.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

public class QCloudOfflineAuthInfo {
    private final AuthErrorCode error;

    QCloudOfflineAuthInfo(AuthErrorCode error) {
        this.error = error;
    }

    public AuthErrorCode getError() {
        return error;
    }
}
