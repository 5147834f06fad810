/*
 * Wraps one Android Dialog and forwards each call to it. The caller supplies the whole layout
 * through setView and controls showing, dismissal and cancelling.
 */
package com.selnetec.chuangyingvso.app.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

/**
 * A plain dialog that shows one content view.
 */
public class MaterialDialog {
    private final Dialog mDialog;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // The title feature is removed in the constructor because window features must be
        // requested before any content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setView(View view) {
        mDialog.setContentView(view);
    }

    public void setBackground(Drawable drawable) {
        mDialog.getWindow().setBackgroundDrawable(drawable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
