/*
 * Orientation choice for DiscreteScrollView; each constant carries the RecyclerView orientation
 * value passed to its layout manager.
 */
package com.selnetec.chuangyingvso.ai.view.DiscreteScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * DiscreteScrollView 的滚动方向。
 */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int value;

    DSVOrientation(int value) {
        this.value = value;
    }
}
