/*
 * Consent prompt before a face photo is uploaded. Agreeing calls AgreeListener.onAgree, if set,
 * and either button then closes the dialog.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;

/**
 * 上传人脸照片之前征求用户同意。
 */
public class UseFaceReadDialog extends AiConfirmDialog {
    private AgreeListener agreeListener;

    public UseFaceReadDialog(Context context) {
        super(context, "制作AI写真需要上传您的人脸照片并进行人脸检测，照片仅用于生成本次作品。是否同意？", "同意", "不同意");
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    @Override
    protected void onSure() {
        // Declining calls nothing, so the caller continues only from onAgree.
        if (agreeListener != null) {
            agreeListener.onAgree();
        }
    }

    public interface AgreeListener {
        void onAgree();
    }
}
