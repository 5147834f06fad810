/*
 * Callback that DiscreteScrollView calls for each child after layout and after scrolling.
 */
package com.selnetec.chuangyingvso.ai.view.DiscreteScrollView;

import android.view.View;

/**
 * 按条目离中心的位置变换条目：position 为 0 在中心，-1/1 为相邻一格及更远。
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
