// Stand-in for the Tencent cloud TTS SDK's error codes (the offline ones QCloudOfflineEngine reports).
package com.tencent.cloud.libqcloudtts;

public enum TtsErrorCode {
    TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE,
    TTS_ERROR_CODE_OFFLINE_INIT_FAILURE,
    TTS_ERROR_CODE_OFFLINE_TEXT_TOO_LONG,
    TTS_ERROR_CODE_OFFLINE_VOICE_AUTH_FAILURE,
    TTS_ERROR_CODE_OFFLINE_FAILURE
}
