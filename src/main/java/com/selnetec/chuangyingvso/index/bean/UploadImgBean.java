package com.selnetec.chuangyingvso.index.bean;

/**
 * Result of one OSS upload, made on the device and passed on as JSON.
 */
public class UploadImgBean {
    /**
     * Null until setData is called; the JSON holds data.filename and data.url.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Has a setter but no getter; readers use only url.
         */
        private String filename;
        private String url;

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
