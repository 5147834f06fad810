package com.selnetec.chuangyingvso.index.bean;

/**
 * A script tag (v2/template/getDubbedTags); the select flag is kept on the device.
 */
public class TtsTextTagsItemBean {
    private String tags;
    /**
     * Never sent by the server, so it is false until setSelect is called.
     */
    private boolean isSelect;

    public String getTags() {
        return tags;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
