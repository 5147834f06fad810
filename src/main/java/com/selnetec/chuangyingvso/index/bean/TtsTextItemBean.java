/*
 * Carries only the script title read from a dubbed-text reply.
 */
package com.selnetec.chuangyingvso.index.bean;

/**
 * A voice-over script (v2/template/getDubbedText).
 */
public class TtsTextItemBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
