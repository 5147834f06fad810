// Stand-in for the Tencent cloud TTS SDK's text item.
package com.tencent.cloud.libqcloudtts.engine;

public class TtsText {
    private final String text;

    public TtsText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
