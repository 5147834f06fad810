package com.selnetec.chuangyingvso.index.weight.sticker;

/**
 * 贴图图层的接口。
 */
public interface IMGSticker extends IMGStickerPortrait, IMGViewPortrait {

}
