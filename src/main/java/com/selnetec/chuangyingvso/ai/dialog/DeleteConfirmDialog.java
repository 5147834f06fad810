/*
 * Delete confirmation built on AiConfirmDialog. The sure button calls the DeleteListener, if one
 * is set, and the base class then closes the dialog.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;

/**
 * 删除确认弹窗，默认提示删除作品，setMessageString 可在 show 之前换提示。
 */
public class DeleteConfirmDialog extends AiConfirmDialog {
    private DeleteListener deleteListener;

    public DeleteConfirmDialog(Context context) {
        super(context, "您确定要删除该作品吗", "删除", "取消");
    }

    public void setMessageString(String message) {
        this.message = message;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void onSure() {
        // Without a listener, the delete button only closes the dialog.
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    public interface DeleteListener {
        void onDelete();
    }
}
