// Stand-in for Umeng's Huawei push channel (no vendor push service here).
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    /**
     * Empty: unlike Umeng's, no Huawei push channel is registered.
     */
    public static void register(Application application) {
    }
}
