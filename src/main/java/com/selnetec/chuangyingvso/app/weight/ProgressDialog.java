/*
 * Wraps a MaterialDialog that shows the progress layout on a transparent background. Build it
 * once, then call showDialog and dismissDialog on the same instance.
 */
package com.selnetec.chuangyingvso.app.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selnetec.chuangyingvso.R;

/**
 * 进度条配置类
 */
public class ProgressDialog {

    private MaterialDialog mMaterialDialog;

    public ProgressDialog(Context context) {

        mMaterialDialog = new MaterialDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.include_progress_dialog_layout, null);
        mMaterialDialog.setView(view);
        mMaterialDialog.setBackground(context.getResources().getDrawable(R.color.transparent));
        // Touches outside never close the dialog, but it stays cancelable by back press until
        // setCancelable(false) is called.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setCancelable(true);

    }

    public void setCancelable(boolean isCancel) {
        mMaterialDialog.setCancelable(isCancel);
    }

    public void showDialog() {
        mMaterialDialog.show();
    }

    public void dismissDialog() {
        mMaterialDialog.dismiss();
    }

}
