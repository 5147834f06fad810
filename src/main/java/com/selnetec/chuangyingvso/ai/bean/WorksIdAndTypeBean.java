package com.selnetec.chuangyingvso.ai.bean;

/**
 * The AI work being made, kept as JSON in SharedPreferences. type 0 album, 1 cartoon, 2 words.
 */
public class WorksIdAndTypeBean {
    /**
     * A String here, while AiWorkTempleBean items carry the id as int.
     */
    private String worksid;
    private int type;

    public String getWorksid() {
        return worksid;
    }

    public void setWorksid(String worksid) {
        this.worksid = worksid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
