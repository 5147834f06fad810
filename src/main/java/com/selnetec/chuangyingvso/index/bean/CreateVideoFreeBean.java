/*
 * Models a free-layout template as a tree: the outer object holds a work header and a list of
 * scenes, and each scene holds its slots. The header has its own worklist, set only through
 * setWorklist and never read back here, so the scenes from getWorklist can be put onto the header
 * before it goes back. Each slot keeps its original source and content beside source_new and
 * content_new, which start as empty strings rather than null.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * A free-layout template opened for editing (v1/template/createNew, v1/works/aefredit).
 */
public class CreateVideoFreeBean {
    /**
     * No setter, so the header object is only read from here and then changed through its own
     * setters.
     */
    private WorkinfoBean workinfo;
    /**
     * Same element type as the header's worklist, so this list can be passed straight to
     * WorkinfoBean.setWorklist.
     */
    private List<WorklistBean> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    /**
     * Work header; sent back whole as JSON on save, carrying the edited scenes in worklist.
     */
    public static class WorkinfoBean {
        /**
         * The only header field with both getter and setter, so an id can be written in before the
         * header is sent again.
         */
        private String id;
        /**
         * No accessors; it keeps whatever value the header already carries.
         */
        private int tid;
        /**
         * No accessors either; it stays as received.
         */
        private String title;
        /**
         * Null until setWorklist is called; there is no getter, so it is only written.
         */
        private List<WorklistBean> worklist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWorklist(List<WorklistBean> worklist) {
            this.worklist = worklist;
        }
    }

    /**
     * One scene of the template (the first is the opening, the last the ending) with its slots.
     */
    public static class WorklistBean {
        private String path;
        private String thumb;
        /**
         * Slots of this scene, in the order the list holds them; null if the scene has none set.
         */
        private List<SceneBean> scene;

        public String getPath() {
            return path;
        }

        public String getThumb() {
            return thumb;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        /**
         * A slot: type "image", "video" or "text"; source_new and content_new are "" until replaced.
         */
        public static class SceneBean {
            private String aeid;
            private String type;
            private String originType;
            private String workarea;
            private String source;
            /**
             * Set to "" at construction, not null, so an untouched slot can be tested with
             * isEmpty() without a null check.
             */
            private String source_new = "";
            private String content;
            /**
             * Like source_new, starts as "" and changes only through setContent_new.
             */
            private String content_new = "";
            /**
             * Read only, with no setter.
             */
            private String size_content;
            private String originalS;
            /**
             * Width and height are strings, so callers must parse them and handle null before
             * doing arithmetic.
             */
            private String width;
            private String height;
            private String duration;
            /**
             * start, end, ratio and mt have setters but no getters, so the device writes them and
             * nothing here reads them back.
             */
            private String start;
            private String end;
            /**
             * A float that stays 0 until setRatio is called.
             */
            private float ratio;
            /**
             * A long that stays 0 until setMt is called.
             */
            private long mt;

            public String getAeid() {
                return aeid;
            }

            public String getType() {
                return type;
            }

            /**
             * Writable, so the kind of slot can be changed on the device after it is read.
             */
            public void setType(String type) {
                this.type = type;
            }

            public String getSource() {
                return source;
            }

            public String getSource_new() {
                return source_new;
            }

            public void setSource_new(String source_new) {
                this.source_new = source_new;
            }

            public String getContent() {
                return content;
            }

            public String getContent_new() {
                return content_new;
            }

            public void setContent_new(String content_new) {
                this.content_new = content_new;
            }

            public String getSize_content() {
                return size_content;
            }

            public String getOriginalS() {
                return originalS;
            }

            /**
             * originalS can be overwritten, unlike source, which stays as received.
             */
            public void setOriginalS(String originalS) {
                this.originalS = originalS;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            /**
             * Slot length in seconds.
             */
            public String getDuration() {
                return duration;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }

            public void setMt(long mt) {
                this.mt = mt;
            }
        }
    }
}
