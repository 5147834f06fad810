/*
 * A serializable pair of a video path and its duration in public fields. toString prints both and
 * wraps the numeric time in quotes too.
 */
package com.selnetec.chuangyingvso.index.bean;

import java.io.Serializable;

/**
 * @filename: VideoEditInfo
 * @Description: 视频编辑
 */
public class VideoEditInfo implements Serializable {
    public String path;//视频路径
    public long time;//视频时长

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
