package com.selnetec.chuangyingvso.ai.bean;

import java.util.List;

/**
 * One page of the user's AI works (v1/SdcnWorks/index).
 */
public class AiWorkTempleBean {
    private List<WorkTempleItemBean> list;

    /**
     * Null until the response fills it, as there is no empty default.
     */
    public List<WorkTempleItemBean> getList() {
        return list;
    }

    /**
     * An AI work: status 4 rendering, 5 done, 6 failed; template_type 5 is a video.
     * progressString is set on the device from the render progress.
     */
    public static class WorkTempleItemBean {
        private int id;
        private int tid;
        private int status;
        private int template_type;
        private String title;
        private String thumb;
        /**
         * A list rather than a single address, so one work can carry several files.
         */
        private List<String> download_url;
        /**
         * The only field with a setter, so the shown progress can change without replacing the
         * item or refetching the page.
         */
        private String progressString;

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public int getStatus() {
            return status;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public List<String> getDownload_url() {
            return download_url;
        }

        public String getProgressString() {
            return progressString;
        }

        public void setProgressString(String progressString) {
            this.progressString = progressString;
        }
    }
}
