/*
 * The fields are package-visible and always set together through set. isRotate compares only the
 * rotate fields of two states.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

/**
 * 贴图回弹时的位置、缩放和角度。
 */
public class IMGHoming {

    float x, y;
    float scale;
    float rotate;

    public IMGHoming(float x, float y, float scale, float rotate) {
        set(x, y, scale, rotate);
    }

    public void set(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    /**
     * 起止角度是否不同
     */
    public static boolean isRotate(IMGHoming sHoming, IMGHoming eHoming) {
        // Float.compare is used instead of != so that NaN equals itself and 0.0 differs from -0.0.
        return Float.compare(sHoming.rotate, eHoming.rotate) != 0;
    }
}
