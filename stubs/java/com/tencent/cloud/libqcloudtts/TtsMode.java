// Stand-in for the Tencent cloud TTS SDK's run mode.
package com.tencent.cloud.libqcloudtts;

public enum TtsMode {
    ONLINE
}
