/*
 * Declares a sticker's selection life cycle and the one callback its container registers to hear
 * about it.
 */
package com.selnetec.chuangyingvso.index.weight.sticker;

/**
 * 贴图的选中、取消选中和删除。
 */
public interface IMGStickerPortrait {

    boolean show();

    boolean dismiss();

    boolean remove();

    boolean isShowing();

    void registerCallback(Callback callback);

    interface Callback {

        void onShowing(IMGSticker sticker);

        void onDismiss(IMGSticker sticker);

        /**
         * IMGStickerView.remove returns this result, and false when no callback is registered.
         */
        boolean onRemove(IMGSticker sticker);
    }
}
