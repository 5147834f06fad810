/*
 * Receives the hex color string picked in the text or stroke list.
 */
package com.selnetec.chuangyingvso.index.weight;

public interface SuperOnColorSelectPosterCallBack {

    void onColorSelectBack(String color);//文字

    void onColorStrokeSelectBack(String color);//描边
}
