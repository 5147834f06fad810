package com.selnetec.chuangyingvso.app.model;

/**
 * The API's reply envelope: error 0 means success, msg the server's message, data the payload.
 */
public class RequestResultBean<T> {
    /**
     * Any value other than 0 means failure; a reply without the field leaves 0, which reads as
     * success.
     */
    private int error;
    private String msg;
    private T data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
