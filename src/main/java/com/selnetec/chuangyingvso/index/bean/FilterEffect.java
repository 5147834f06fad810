/*
 * Holds one filter choice for a list: the constructor fixes the title, type, strength and
 * drawable, which have getters only. Only index and the selected flag change afterwards, as the
 * list shows the entry.
 */
package com.selnetec.chuangyingvso.index.bean;

import com.selnetec.chuangyingvso.index.util.GPUImageFilterTools;

/**
 * A picture filter: its name, type, strength (0-100) and preview drawable. index and selected
 * are set by the list that shows it.
 */
public class FilterEffect {
    private String title;
    private GPUImageFilterTools.FilterType type;
    private int degree;
    /**
     * A drawable resource id, held as an int.
     */
    private int filterImg;
    private int index;
    /**
     * Written only through setSelected; it has no getter here.
     */
    private boolean isSelected;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree, int filterImg) {
        this.title = title;
        this.type = type;
        this.degree = degree;
        this.filterImg = filterImg;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public int getDegree() {
        return degree;
    }

    public int getFilterImg() {
        return filterImg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
