/*
 * Builds the fixed list of 21 selectable lookup-table filters, each pairing a display name, a
 * GPUImageFilterTools.FilterType and a preview drawable. The list is filled in the constructor and
 * can then be shrunk by position. GPUImageFilterTools.getFilter turns each entry into a rendering
 * filter.
 */
package com.selnetec.chuangyingvso.index.util;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.bean.FilterEffect;

import java.util.ArrayList;
import java.util.List;

public class FilterDefaultDataNoAdjust {

    /**
     * Public and mutable: callers can change the list directly or through the reference returned
     * by getFilters, and every change affects this instance.
     */
    public List<FilterEffect> filters = new ArrayList<>();

    public FilterDefaultDataNoAdjust() {

        // Each instance starts with its own freshly filled list.
        initFilter();
    }

    private void initFilter() {
        // Clearing first keeps entries from being added twice if the method is ever run again on
        // the same instance.
        filters.clear();
        // Every entry uses degree 100, which GPUImageFilterTools.range maps to full intensity 1.0.
        // The list order is the display order, starting with the NORMAL original.
        filters.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL, 100, R.drawable.filter_normal_img));
        filters.add(new FilterEffect("清新", GPUImageFilterTools.FilterType.BY_86, 100, R.drawable.filter_by_86_img));
        filters.add(new FilterEffect("闲暇", GPUImageFilterTools.FilterType.BY_16, 100, R.drawable.filter_by_16_img));
        filters.add(new FilterEffect("周末", GPUImageFilterTools.FilterType.BY_21, 100, R.drawable.filter_by_21_img));
        filters.add(new FilterEffect("中性", GPUImageFilterTools.FilterType.BY_0, 100, R.drawable.filter_by_0_img));
        filters.add(new FilterEffect("Chic风", GPUImageFilterTools.FilterType.BY_1, 100, R.drawable.filter_by_1_img));
        filters.add(new FilterEffect("冷胶片", GPUImageFilterTools.FilterType.BY_2, 100, R.drawable.filter_by_2_img));
        filters.add(new FilterEffect("假期", GPUImageFilterTools.FilterType.BY_3, 100, R.drawable.filter_by_3_img));
        filters.add(new FilterEffect("罗马", GPUImageFilterTools.FilterType.BY_4, 100, R.drawable.filter_by_4_img));
        filters.add(new FilterEffect("情书", GPUImageFilterTools.FilterType.BY_5, 100, R.drawable.filter_by_5_img));
        filters.add(new FilterEffect("灰色", GPUImageFilterTools.FilterType.BY_6, 100, R.drawable.filter_by_6_img));
        filters.add(new FilterEffect("质感", GPUImageFilterTools.FilterType.BY_7, 100, R.drawable.filter_by_7_img));
        filters.add(new FilterEffect("夏天", GPUImageFilterTools.FilterType.BY_8, 100, R.drawable.filter_by_8_img));
        filters.add(new FilterEffect("通勤", GPUImageFilterTools.FilterType.BY_9, 100, R.drawable.filter_by_9_img));
        filters.add(new FilterEffect("北欧", GPUImageFilterTools.FilterType.BY_10, 100, R.drawable.filter_by_10_img));
        filters.add(new FilterEffect("轻少女", GPUImageFilterTools.FilterType.BY_11, 100, R.drawable.filter_by_11_img));
        filters.add(new FilterEffect("出行", GPUImageFilterTools.FilterType.BY_13, 100, R.drawable.filter_by_13_img));
        filters.add(new FilterEffect("港风", GPUImageFilterTools.FilterType.BY_15, 100, R.drawable.filter_by_15_img));
        filters.add(new FilterEffect("黑白", GPUImageFilterTools.FilterType.BY_17, 100, R.drawable.filter_by_17_img));
        filters.add(new FilterEffect("硬朗", GPUImageFilterTools.FilterType.BY_18, 100, R.drawable.filter_by_18_img));
        filters.add(new FilterEffect("回忆", GPUImageFilterTools.FilterType.BY_20, 100, R.drawable.filter_by_20_img));
    }

    public void removePos(int pos) {
        // Removes by index, so later entries shift down one place; an index outside 0..size-1
        // throws IndexOutOfBoundsException.
        filters.remove(pos);
    }

    public List<FilterEffect> getFilters() {
        return filters;
    }
}
