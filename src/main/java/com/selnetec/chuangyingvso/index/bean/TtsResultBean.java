package com.selnetec.chuangyingvso.index.bean;

/**
 * Reply of a text to speech request: the audio as Base64.
 */
public class TtsResultBean {
    /**
     * Base64 text of the audio; decode it before writing the mp3.
     */
    private String data;

    public String getData() {
        return data;
    }
}
