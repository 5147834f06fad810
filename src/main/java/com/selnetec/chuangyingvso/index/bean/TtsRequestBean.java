/*
 * Holds the body of one text to speech request as four nested objects (app, user, audio and
 * request) whose field names match the JSON keys, with the two ratios renamed through Gson
 * annotations. The constructor stores the text. Callers then use the app and audio getters to set
 * the cluster, voice, speed and volume before the object is serialized.
 */
package com.selnetec.chuangyingvso.index.bean;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Body of a text to speech request (openspeech api/v1/tts): SSML text in, mp3 out.
 * Callers set the voice, speed, volume and cluster.
 */
public class TtsRequestBean {
    private AppBean app = new AppBean();
    private UserBean user = new UserBean();
    private AudioBean audio = new AudioBean();
    private RequestBean request = new RequestBean();

    public TtsRequestBean(String text) {
        request.text = text;
    }

    public AppBean getApp() {
        return app;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public static class AppBean {
        private String cluster;

        public void setCluster(String cluster) {
            this.cluster = cluster;
        }
    }

    public static class UserBean {
        /**
         * Each request object makes its own random uid when it is built.
         */
        private String uid = UUID.randomUUID().toString();
    }

    public static class AudioBean {
        private String voice_type;
        /**
         * The encoding has no setter, so every request asks for mp3.
         */
        private String encoding = "mp3";
        @SerializedName("speed_ratio")
        private float speedRatio = 1.0f;
        @SerializedName("volume_ratio")
        private float volumeRatio = 1.0f;

        public void setVoice_type(String voice_type) {
            this.voice_type = voice_type;
        }

        public void setSpeedRatio(float speedRatio) {
            this.speedRatio = speedRatio;
        }

        public void setVolumeRatio(float volumeRatio) {
            this.volumeRatio = volumeRatio;
        }
    }

    public static class RequestBean {
        /**
         * The reqid is made once, when the bean is built, so sending the same bean twice repeats
         * the id.
         */
        private String reqid = UUID.randomUUID().toString();
        private String text;
        private String text_type = "ssml";
        private String operation = "query";
    }
}
