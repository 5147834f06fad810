package com.selnetec.chuangyingvso.index.bean;

/**
 * EventBus event: a material picture was picked.
 */
public class SelectImgEvent {
    /**
     * url has no getter here and is fixed when the event is built.
     */
    private String url;

    public SelectImgEvent(String url) {
        this.url = url;
    }
}
