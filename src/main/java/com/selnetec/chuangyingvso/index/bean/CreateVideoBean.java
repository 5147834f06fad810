/*
 * Models a work being edited: a WorkinfoBean header plus a list of WorklistBean pages, each with
 * SceneBean slots. The server fills most fields, and the editing code then changes only those with
 * setters, such as a slot's replacement source or text, its type, and the header's id and audio
 * address. start, end, ratio and mt have setters but no getters: the app writes them, and they
 * leave the object only through serialisation, such as the JSON sent on save.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A template or saved work opened for editing (v1/template/createNew, v1/works/edit).
 * Serializable with every nested type, as the crop screen may hand the whole work back.
 */
public class CreateVideoBean implements Serializable {
    /**
     * Null when the reply lacks the key; nothing here creates a default.
     */
    private WorkinfoBean workinfo;
    private List<WorklistBean> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    /**
     * Work header. It is sent back whole as JSON on save, with the replaced scenes in scene.
     */
    public static class WorkinfoBean implements Serializable {
        /**
         * id and audio_url are the only header fields with setters; every other header field keeps
         * the value from the reply.
         */
        private String id;
        private int tid;
        private String title;
        private String audio_url;
        private ParamBean param;
        private int is_dubbing;
        private int is_dubbing_text;
        private float rate;
        private String dubbing_tags;
        private String dubbing_text;
        private String voice_type;
        /**
         * Replaced scenes, one per aeid; starts empty as callers add to it at once.
         */
        private List<WorklistBean.SceneBean> scene = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public ParamBean getParam() {
            return param;
        }

        public int getIs_dubbing() {
            return is_dubbing;
        }

        public int getIs_dubbing_text() {
            return is_dubbing_text;
        }

        public float getRate() {
            return rate;
        }

        public String getDubbing_tags() {
            return dubbing_tags;
        }

        public String getDubbing_text() {
            return dubbing_text;
        }

        public String getVoice_type() {
            return voice_type;
        }

        public List<WorklistBean.SceneBean> getScene() {
            return scene;
        }

        /**
         * Template parameters; duration is the music length in seconds.
         */
        public static class ParamBean implements Serializable {
            /**
             * Whole seconds, e.g. 15 for a 15-second track.
             */
            private int duration;

            public int getDuration() {
                return duration;
            }
        }
    }

    /**
     * One page of the template with its replaceable scenes.
     */
    public static class WorklistBean implements Serializable {
        private String path;
        private String thumb;
        /**
         * Null when the reply has no gif_info, so check it before calling getFile.
         */
        private GifInfoBean gif_info;
        /**
         * Unlike WorkinfoBean.scene, this list has no initial value, so it is null when the page
         * lists no slots.
         */
        private List<SceneBean> scene;

        public String getPath() {
            return path;
        }

        public String getThumb() {
            return thumb;
        }

        public GifInfoBean getGif_info() {
            return gif_info;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        public static class GifInfoBean implements Serializable {
            private String file;

            public String getFile() {
                return file;
            }
        }

        /**
         * A slot: type "image", "video" or "text". source_new and content_new hold the user's
         * replacement and are "" while none is made.
         */
        public static class SceneBean implements Serializable {
            private String aeid;
            private String type;
            private String content;
            /**
             * These start as "", and Gson keeps initial values for absent keys, so a check for a
             * replacement should test for empty rather than null. An explicit null in the reply
             * still overrides the default.
             */
            private String content_new = "";
            private String size_content;
            private String source;
            private String source_new = "";
            private String originalS;
            /**
             * Sizes and duration are strings, so callers parse them, e.g. "1080" through
             * Integer.parseInt; non-numeric text would throw there.
             */
            private String width;
            private String height;
            private String workarea;
            private String originType;
            private String duration;
            private String start;
            private String end;
            /**
             * ratio and mt stay 0 until set, so a slot that is never edited is sent with zero
             * values.
             */
            private float ratio;
            private long mt;

            public String getAeid() {
                return aeid;
            }

            public String getType() {
                return type;
            }

            /**
             * The type can be changed after loading, so code should read it fresh rather than rely
             * on the server's value.
             */
            public void setType(String type) {
                this.type = type;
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

            public String getSource() {
                return source;
            }

            public String getSource_new() {
                return source_new;
            }

            public void setSource_new(String source_new) {
                this.source_new = source_new;
            }

            public String getOriginalS() {
                return originalS;
            }

            public void setOriginalS(String originalS) {
                this.originalS = originalS;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getWorkarea() {
                return workarea;
            }

            public String getOriginType() {
                return originType;
            }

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
