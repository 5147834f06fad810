package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * A free-layout template opened for editing (v1/template/createNew, v1/works/aefredit).
 */
public class CreateVideoFreeBean {
    private List<WorklistBean> worklist;

    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    public static class WorklistBean {
        private List<SceneBean> scene;

        public List<SceneBean> getScene() {
            return scene;
        }

        /**
         * A slot: type "image", "video" or "text"; source_new and content_new are "" until replaced.
         */
        public static class SceneBean {
            private String type;
            private String source;
            private String source_new = "";
            private String content;
            private String content_new = "";

            public String getType() {
                return type;
            }

            public String getSource() {
                return source;
            }

            public String getSource_new() {
                return source_new;
            }

            public String getContent() {
                return content;
            }

            public String getContent_new() {
                return content_new;
            }
        }
    }
}
