// Stands in for the app's customised jhworks ImageSelect (com.jhworks.library) MediaSelectConfig: what the picker lists and how many it returns.
package com.jhworks.library.bean;

import java.io.Serializable;

public class MediaSelectConfig implements Serializable {
    public static final int TYPE_IMAGE = 10;
    public static final int TYPE_VIDEO = 11;
    /** Images and videos together. */
    public static final int TYPE_ALL = 12;
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /** 0 until set: the start action then picks the type. */
    public int mediaType;
    public int selectMode = MODE_MULTI;
    public int maxCount = 9;
    public int spanCount = 3;
    /** Kept as set; the picker offers no camera entry and lists every video whatever its length. */
    public boolean showCamera;
    public int duration;
    public boolean mvMuti;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImageSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMvMuti(boolean mvMuti) {
        this.mvMuti = mvMuti;
    }
}
