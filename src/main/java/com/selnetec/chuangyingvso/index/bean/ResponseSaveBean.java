package com.selnetec.chuangyingvso.index.bean;

/**
 * Data of the v1/works/savevideo reply: the saved work, whose id later saves reuse.
 */
public class ResponseSaveBean {
    private WorkinfoBean workinfo;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public static class WorkinfoBean {
        /**
         * This is a String, like CreateVideoFreeBean.WorkinfoBean's id, so it can go to setId as
         * is.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
