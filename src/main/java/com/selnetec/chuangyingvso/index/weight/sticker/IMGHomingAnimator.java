/*
 * Drives the sticker's snap-back animation as a ValueAnimator on an accelerate-decelerate curve.
 * It interpolates between two IMGHoming states through one reused IMGHomingEvaluator, and it
 * records whether those two states differ in rotation.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 贴图回弹效果的动画控制器
 */
public class IMGHomingAnimator extends ValueAnimator {

    private boolean isRotate = false;
    private IMGHomingEvaluator mEvaluator;

    public IMGHomingAnimator() {
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * @see {@link IMGHomingAnimator#setHomingValues(IMGHoming, IMGHoming)}
     */
    @Override
    public void setObjectValues(Object... values) {
        super.setObjectValues(values);
        if (mEvaluator == null) {
            mEvaluator = new IMGHomingEvaluator();
        }
        // This runs after super.setObjectValues so that the evaluator is attached to the values
        // that were just set, and each new pair of values gets the same evaluator again.
        setEvaluator(mEvaluator);
    }

    /**
     * 设置起止IMGHoming，并记录两者之间是否有角度差
     */
    public void setHomingValues(IMGHoming startHoming, IMGHoming endHoming) {
        setObjectValues(startHoming, endHoming);
        isRotate = IMGHoming.isRotate(startHoming, endHoming);
    }

    public boolean isRotate() {
        return isRotate;
    }
}
