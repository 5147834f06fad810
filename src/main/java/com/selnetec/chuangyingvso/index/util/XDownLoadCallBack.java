package com.selnetec.chuangyingvso.index.util;

import java.io.File;

/**
 * Progress and result of an XutilsHttp download, on the main thread; onFinished comes once.
 */
public interface XDownLoadCallBack {
    void onstart();

    /**
     * total and current come straight from the xUtils progress callback.
     */
    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(File result);

    void onFail(String result);

    void onFinished();
}
