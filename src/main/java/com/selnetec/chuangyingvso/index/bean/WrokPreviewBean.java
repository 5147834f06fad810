package com.selnetec.chuangyingvso.index.bean;

/**
 * Data of v1/template/preview; the app reads nothing from it.
 */
public class WrokPreviewBean {
}
