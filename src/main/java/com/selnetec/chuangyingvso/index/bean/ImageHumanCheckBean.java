/*
 * Models the nested face detect reply: result holds face_list, each face holds quality, and
 * quality holds occlusion with one score per part. None of these objects is given a default here,
 * so a caller must check error_code and then guard each step, result, face_list, quality and
 * occlusion, against null.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.util.List;

/**
 * Reply of the face detect call (face_field=quality): error_code 0 on success, and per face
 * how much of each part is covered (0 to 1).
 */
public class ImageHumanCheckBean {
    /**
     * An int, so a reply without error_code leaves the default 0, which reads the same as success.
     */
    private int error_code;
    private String error_msg;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<FaceListBean> face_list;

        public List<FaceListBean> getFace_list() {
            return face_list;
        }

        public static class FaceListBean {
            private QualityBean quality;

            public QualityBean getQuality() {
                return quality;
            }

            public static class QualityBean {
                private OcclusionBean occlusion;

                public OcclusionBean getOcclusion() {
                    return occlusion;
                }

                /**
                 * Cover scores; null when the reply leaves one out.
                 */
                public static class OcclusionBean {
                    /**
                     * Boxed Double, so a missing score stays null; unboxing a null into double
                     * throws NullPointerException, so callers must check before comparing.
                     */
                    private Double left_eye;
                    private Double right_eye;
                    private Double nose;
                    private Double mouth;

                    public Double getLeft_eye() {
                        return left_eye;
                    }

                    public Double getRight_eye() {
                        return right_eye;
                    }

                    public Double getNose() {
                        return nose;
                    }

                    public Double getMouth() {
                        return mouth;
                    }
                }
            }
        }
    }
}
