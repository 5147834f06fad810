// Stand-in for the Tencent cloud TTS SDK's TtsController (the app synthesises through its own server call).
package com.tencent.cloud.libqcloudtts;

import com.tencent.cloud.libqcloudtts.engine.UserConfig;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.QCloudOfflineEngine;

public class TtsController {

    /** Nothing is synthesised through this controller, so there is nothing to cancel. */
    public void cancel() {
    }

    public static void release() {
        QCloudOfflineEngine.release();
        UserConfig.release();
    }
}
