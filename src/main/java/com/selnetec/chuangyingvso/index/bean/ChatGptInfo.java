package com.selnetec.chuangyingvso.index.bean;

/**
 * Reply of v1/aiwriting/writing: the written text.
 */
public class ChatGptInfo {
    /**
     * Null when the reply has no content field.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
