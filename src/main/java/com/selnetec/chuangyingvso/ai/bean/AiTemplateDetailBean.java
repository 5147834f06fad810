package com.selnetec.chuangyingvso.ai.bean;

/**
 * An AI template opened for making (v1/SdcnTemplate/create).
 */
public class AiTemplateDetailBean {
    /**
     * Gson fills the fields by name from the workinfo object, and there are no setters.
     */
    private WorkinfoBean workinfo;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    /**
     * template_type 5 is a video template. thumb_list is a JSON array of image URLs held as a
     * string.
     */
    public static class WorkinfoBean {
        private String tid;
        private String title;
        private int template_type;
        private String thumb_list;
        /**
         * Sizes are floats, so dividing thumb_height by thumb_width does not truncate. Gson leaves
         * them at 0 when the field is absent.
         */
        private float thumb_width;
        private float thumb_height;

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public String getThumb_list() {
            return thumb_list;
        }

        public float getThumb_width() {
            return thumb_width;
        }

        public float getThumb_height() {
            return thumb_height;
        }
    }
}
