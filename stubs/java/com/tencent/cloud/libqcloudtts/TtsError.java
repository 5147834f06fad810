// Stand-in for the Tencent cloud TTS SDK's error object.
package com.tencent.cloud.libqcloudtts;

public class TtsError {
    private final TtsErrorCode code;

    public TtsError(TtsErrorCode code) {
        this.code = code;
    }

    public TtsErrorCode getCode() {
        return code;
    }
}
