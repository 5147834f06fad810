// Stand-in for the Tencent cloud TTS SDK's offline licence result codes.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

public enum AuthErrorCode {
    OFFLINE_AUTH_SUCCESS(0),
    OFFLINE_AUTH_FAILURE(-1);

    private final int code;

    AuthErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
