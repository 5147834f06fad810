// Stand-in for Umeng's Xiaomi push channel (no vendor push service here).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    /**
     * Empty: unlike Umeng's, no Xiaomi push channel is registered.
     */
    public static void register(Context context, String appId, String appKey, boolean checkMiui) {
    }
}
