package com.selnetec.chuangyingvso.index.bean;

/**
 * Render progress of one AI work (v1/SdcnWorks/getProgress); any status but 2 or 3 is still
 * rendering.
 */
public class WorksProgressBean {
    private int id;
    /**
     * Only 2 and 3 are final; every other value means still rendering.
     */
    private int status;
    private String msg;
    /**
     * A String; parse it before showing a bar.
     */
    private String percent;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPercent() {
        return percent;
    }
}
