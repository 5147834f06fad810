/*
 * Warning shown when no usable face is found. Its sure button calls SelectImgListener.onSelect, if
 * set, and both buttons close the dialog.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;

/**
 * 照片里没有检测到可用的人脸，提示重新选择照片。
 */
public class NotCheckFaceDialog extends AiConfirmDialog {
    private SelectImgListener listener;

    public NotCheckFaceDialog(Context context) {
        super(context, "未检测到清晰完整的人脸（眼睛、鼻子、嘴巴不能有遮挡），请重新选择照片", "重新选择", "取消");
    }

    public void setListener(SelectImgListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure() {
        if (listener != null) {
            listener.onSelect();
        }
    }

    public interface SelectImgListener {
        void onSelect();
    }
}
