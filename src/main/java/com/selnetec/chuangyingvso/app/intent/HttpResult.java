package com.selnetec.chuangyingvso.app.intent;

/**
 * Reply envelope with a message and a list, read by HttpObserver.
 */
public class HttpResult<T> {
    private String msg;
    /**
     * The payload; Gson leaves both fields null when the reply lacks them.
     */
    private T list;

    public String getMsg() {
        return msg;
    }

    public T getList() {
        return list;
    }
}
