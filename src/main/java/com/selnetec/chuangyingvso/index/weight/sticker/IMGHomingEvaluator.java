/*
 * Interpolates x, y, scale and rotate in a straight line between two IMGHoming states for the
 * homing animator.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.animation.TypeEvaluator;

/**
 * 贴图的回弹动画的，求值器
 */
public class IMGHomingEvaluator implements TypeEvaluator<IMGHoming> {

    /**
     * Result object reused across frames: the first evaluate creates it and later calls overwrite
     * it, so every call returns the same instance and callers must read it before the next frame.
     */
    private IMGHoming homing;

    public IMGHomingEvaluator() {

    }

    public IMGHomingEvaluator(IMGHoming homing) {
        this.homing = homing;
    }

    @Override
    public IMGHoming evaluate(float fraction, IMGHoming startValue, IMGHoming endValue) {
        // Each field is start + (end - start) * fraction; for example, x going from 10 to 30 at
        // fraction 0.25 gives 15.
        final float x = startValue.x + (endValue.x - startValue.x) * fraction;
        final float y = startValue.y + (endValue.y - startValue.y) * fraction;
        final float scale = startValue.scale + (endValue.scale - startValue.scale) * fraction;
        final float rotate = startValue.rotate + (endValue.rotate - startValue.rotate) * fraction;

        if (homing == null) {
            homing = new IMGHoming(x, y, scale, rotate);
        } else {
            homing.set(x, y, scale, rotate);
        }
        return homing;
    }
}
