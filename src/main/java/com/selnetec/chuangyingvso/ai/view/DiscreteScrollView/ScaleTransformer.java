/*
 * Scales each item around its own center according to its distance from the middle; for example,
 * minScale 0.8 and position 0.5 give a scale of 0.9.
 */
package com.selnetec.chuangyingvso.ai.view.DiscreteScrollView;

import android.view.View;

/**
 * 中心条目原大，越靠边越小，最小到 minScale。
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Holds a single instance, so build returns the same object each time, and a later setMinScale
     * call changes that object.
     */
    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
