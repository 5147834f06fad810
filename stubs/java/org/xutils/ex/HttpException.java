// Stand-in for xUtils3 org.xutils.ex.HttpException: a reply with an error status code.
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    private final int code;
    private final String result;

    public HttpException(int code, String detailMessage, String result) {
        super(detailMessage);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    /** Body of the error reply. */
    public String getResult() {
        return result;
    }

    @Override
    public String getMessage() {
        return "errorCode: " + code + ", msg: " + super.getMessage() + ", result: " + result;
    }
}
