/*
 * Maps a request failure to a ResponseThrowable that holds a numeric code and a message for
 * display. handleException checks the throwable's type against each group in turn: HTTP status,
 * parsing, connection, SSL, then timeout. The first match sets the code and message. Anything else
 * gets UNKNOWN and keeps the constructor's default message. The original throwable stays reachable
 * as the cause.
 */
package com.cykjlibrary.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a request failure into a code and a message the views can show.
 */
public class ExceptionHandler {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            ResponseThrowable ex = new ResponseThrowable(e, HTTP_ERROR);
            // For example, a 404 response gives code 1003, with 404 inside the parentheses of the
            // message.
            ex.message = "网络错误(" + ((HttpException) e).code() + ")";
            return ex;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ResponseThrowable ex = new ResponseThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ResponseThrowable ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.message = "连接失败，请检查网络";
            return ex;
        } else if (e instanceof SSLException) {
            ResponseThrowable ex = new ResponseThrowable(e, SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ResponseThrowable ex = new ResponseThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
            return ex;
        }
        return new ResponseThrowable(e, UNKNOWN);
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        /**
         * This field hides Throwable's own message, which super(throwable) fills from the cause;
         * getMessage returns this field instead.
         */
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = "未知错误";
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
