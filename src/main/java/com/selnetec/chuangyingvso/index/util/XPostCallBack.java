package com.selnetec.chuangyingvso.index.util;

/**
 * Answer of an XutilsHttp POST, on the main thread.
 */
public interface XPostCallBack {
    void onSuccess(String result);

    /**
     * result is an exception message, which may be null.
     */
    void onFail(String result);

    void onFinished();
}
