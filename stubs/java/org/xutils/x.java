// Stand-in for xUtils3 org.xutils.x: the app object and the HTTP manager.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;
    private static boolean debug;
    private static HttpManager httpManager;

    private x() {
    }

    /**
     * This stub gives null before x.Ext.init, where xUtils3 throws a RuntimeException.
     */
    public static Application app() {
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
