// Stand-in for the Tencent cloud TTS SDK's per-text result listener.
package com.tencent.cloud.libqcloudtts.engine;

import com.tencent.cloud.libqcloudtts.TtsError;

import java.nio.ByteBuffer;

public interface TaskResultListener {
    void onResult(ByteBuffer audio, TtsText text, int type, String utteranceId, String extra, TtsError error);
}
