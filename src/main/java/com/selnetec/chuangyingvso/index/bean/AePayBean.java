package com.selnetec.chuangyingvso.index.bean;

/**
 * Reply of v1/order/aedopayWithCompany: the download address of the paid work.
 */
public class AePayBean {
    /**
     * Null when the reply has no download_url field.
     */
    private String download_url;

    public String getDownload_url() {
        return download_url;
    }
}
