/*
 * Enumerates the editing modes: none, doodle, mosaic and clip.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

/**
 * 编辑模式的类型。
 */
public enum IMGMode {
    NONE,
    /**
     * 涂鸦模式
     */
    DOODLE,
    /**
     * 马赛克模式
     */
    MOSAIC,
    /**
     * 裁剪模式
     */
    CLIP
}
