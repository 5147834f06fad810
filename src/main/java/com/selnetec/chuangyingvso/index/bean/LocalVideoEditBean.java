/*
 * Holds a template to render on the device, made of a header and a list of pages, each with its
 * slots. Every type here implements Serializable, so the whole tree can go into a Bundle, and a
 * new nested type or field of a type that is not serializable would make writing it fail. Most
 * server fields are read only, while bgMusic, startMusicTime, defaultFontName, originalS,
 * hasReplace and the text style setters let the device record edits in the same object.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A template rendered on the device (v1/LocalRenderTemplate/createNew). Its scene files lie in
 * the unzipped template source. Serializable with every nested type, as it travels in a Bundle.
 */
public class LocalVideoEditBean implements Serializable {
    private WorkinfoBean workinfo;
    private List<WorklistBean> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    /**
     * Work header; bgMusic and startMusicTime (seconds) are set on the device.
     */
    public static class WorkinfoBean implements Serializable {
        /**
         * Work id as a string; read only.
         */
        private String works_id;
        private String title;
        /**
         * vip_template, template_position and screen_type are ints with getters only; this class
         * gives no meaning to their values.
         */
        private int vip_template;
        private int template_position;
        private int screen_type;
        private float rate;
        /**
         * Null until setBgMusic is called.
         */
        private String bgMusic;
        /**
         * An int that stays 0 until setStartMusicTime is called.
         */
        private int startMusicTime;

        public String getWorks_id() {
            return works_id;
        }

        public String getTitle() {
            return title;
        }

        public int getVip_template() {
            return vip_template;
        }

        public int getTemplate_position() {
            return template_position;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public float getRate() {
            return rate;
        }

        public String getBgMusic() {
            return bgMusic;
        }

        public void setBgMusic(String bgMusic) {
            this.bgMusic = bgMusic;
        }

        public int getStartMusicTime() {
            return startMusicTime;
        }

        public void setStartMusicTime(int startMusicTime) {
            this.startMusicTime = startMusicTime;
        }
    }

    /**
     * One page: its preview gif, thumbnail and scenes.
     */
    public static class WorklistBean implements Serializable {
        private String gif;
        private String thumb;
        private List<SceneBean> scene;

        public String getGif() {
            return gif;
        }

        public String getThumb() {
            return thumb;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        /**
         * A slot, type "image" or "text"; s is its file in the unzipped source. The text style
         * fields match LocalTextParam. content_new is "" until the text is edited; originalS,
         * hasReplace and defaultFontName are set on the device.
         */
        public static class SceneBean implements Serializable {
            /**
             * Path inside the unzipped source; read only, while originalS beside it is writable.
             */
            private String s;
            private String type;
            /**
             * Width and height as strings; parse them before any arithmetic and expect null if
             * missing.
             */
            private String w;
            private String h;
            private String content;
            /**
             * Set to "" at construction, so an unedited slot reads as empty rather than null.
             */
            private String content_new = "";
            /**
             * All style values are strings, even numeric ones like size, strokewidth and
             * lineheight, so callers parse them. color, strokecolor, strokewidth, align, size and
             * fontname have setters, so an edit overwrites the received style; the shadow fields,
             * lineheight and space are read only.
             */
            private String color;
            private String strokecolor;
            private String strokewidth;
            private String align;
            private String size;
            private String fontname;
            private String shadowcolor;
            private String shadowoffset;
            private String shadowalpha;
            private String lineheight;
            private String space;
            /**
             * Null until the device sets it with setDefaultFontName.
             */
            private String defaultFontName;
            private String originalS;
            /**
             * Accessors are isHasReplace and setHasReplace; false until set.
             */
            private boolean isHasReplace;

            public String getS() {
                return s;
            }

            public String getType() {
                return type;
            }

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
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

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getStrokecolor() {
                return strokecolor;
            }

            public void setStrokecolor(String strokecolor) {
                this.strokecolor = strokecolor;
            }

            public String getStrokewidth() {
                return strokewidth;
            }

            public void setStrokewidth(String strokewidth) {
                this.strokewidth = strokewidth;
            }

            public String getAlign() {
                return align;
            }

            public void setAlign(String align) {
                this.align = align;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getFontname() {
                return fontname;
            }

            public void setFontname(String fontname) {
                this.fontname = fontname;
            }

            public String getShadowcolor() {
                return shadowcolor;
            }

            public String getShadowoffset() {
                return shadowoffset;
            }

            public String getShadowalpha() {
                return shadowalpha;
            }

            public String getLineheight() {
                return lineheight;
            }

            public String getSpace() {
                return space;
            }

            public String getDefaultFontName() {
                return defaultFontName;
            }

            public void setDefaultFontName(String defaultFontName) {
                this.defaultFontName = defaultFontName;
            }

            public String getOriginalS() {
                return originalS;
            }

            public void setOriginalS(String originalS) {
                this.originalS = originalS;
            }

            public boolean isHasReplace() {
                return isHasReplace;
            }

            public void setHasReplace(boolean hasReplace) {
                isHasReplace = hasReplace;
            }
        }
    }
}
