package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Whole reply of v1/works/worksStatus (not wrapped): the render state of each polled work.
 */
public class PollDatabean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 8 done, 9 failed, other still rendering; msg and percent are shown.
     */
    public static class DataBean {
        private int id;
        /**
         * A work is finished on 8 or 9; any other value means polling goes on.
         */
        private int status;
        private String msg;
        /**
         * percent is a string and is shown as given, not parsed.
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
}
