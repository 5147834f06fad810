package com.selnetec.chuangyingvso.index.bean;

/**
 * A material picture; the select flag is kept on the device.
 */
public class MouldImgBean {
    private String url;
    /**
     * Local state only, not part of the reply; it defaults to false.
     */
    private boolean isSelect;

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
