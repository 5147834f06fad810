package com.selnetec.chuangyingvso.index.bean;

/**
 * A synthesized audio file: its path and length.
 */
public class TtsBean {
    private String url;
    /**
     * Length of the audio, as set through setEnd.
     */
    private int end;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
