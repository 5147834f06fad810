/*
 * Callback receiving a chosen font's file path and font name.
 */
package com.selnetec.chuangyingvso.index.weight;

public interface OnFontSetCallBack {
    void setFontTypeface(String path, String fontName);
}
