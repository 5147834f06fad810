package com.cykjlibrary;

import android.app.Application;

/**
 * Base application of the library: keeps the process-wide instance for the utilities that take no
 * Context (ToastUtil, FileUtil, DensityUtil).
 */
public class ChuangYingApplication extends Application {
    private static ChuangYingApplication instance;

    /**
     * Null until onCreate runs, so ToastUtil, FileUtil and the others must not be called before
     * then.
     */
    public static ChuangYingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
