// Stand-in for Umeng's OPPO push channel (no vendor push service here).
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    /**
     * Empty: unlike Umeng's, no OPPO push channel is registered.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
