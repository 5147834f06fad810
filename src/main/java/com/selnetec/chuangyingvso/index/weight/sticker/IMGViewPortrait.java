/*
 * Declares a scale that can be read, set, or multiplied onto the current value.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

/**
 * 可缩放的图层。
 */
public interface IMGViewPortrait {

    float getScale();

    void setScale(float scale);

    /**
     * 在当前缩放上再乘以 scale
     */
    void addScale(float scale);
}
