/*
 * Callback receiving a selected color as a string.
 */
package com.selnetec.chuangyingvso.index.weight;

/**
 * 图片选框的 回调
 */
public interface OnColorSelectPosterCallBack {
    public void onColorSelectBack(String colorStr);
}
