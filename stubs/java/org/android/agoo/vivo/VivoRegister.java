// Stand-in for Umeng's vivo push channel (no vendor push service here).
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    /**
     * Empty: unlike Umeng's, no vivo push channel is registered.
     */
    public static void register(Context context) {
    }
}
