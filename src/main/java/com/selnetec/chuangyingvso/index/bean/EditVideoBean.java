package com.selnetec.chuangyingvso.index.bean;

/**
 * A titled choice with a check flag.
 */
public class EditVideoBean {
    /**
     * Both fields have getters only, so their values are fixed once filled.
     */
    private String title;
    private boolean isCheck;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
