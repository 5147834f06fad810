// Stand-in for the Tencent cloud TTS SDK's native offline engine: there is no engine, every call reports failure.
package com.tencent.cloud.libqcloudtts.engine.offlineModule;

class QCloudOflineTtsNative {
    private static final int FAILURE = -1;

    static int init(byte[] resourceDir) {
        return FAILURE;
    }

    static int prepare(byte[] text) {
        return FAILURE;
    }

    static int synthesize(short[] buffer, int size, int[] readCount, int flag) {
        readCount[0] = 0;
        return FAILURE;
    }

    static void setVoiceName(String voice) {
    }

    static void setSpeed(float speed) {
    }

    static void setVolume(float volume) {
    }

    static void reset() {
    }

    static void destroy() {
    }
}
