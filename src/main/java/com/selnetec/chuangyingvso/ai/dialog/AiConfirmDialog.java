/*
 * Base of the package's confirm dialogs. A subclass passes its message and button labels to the
 * constructor. onCreate inflates the shared layout, centers the window and binds the texts, and
 * the subclass supplies onSure. centerWindow is also reused by other dialogs in this package to
 * center any Dialog with side margins.
 */
package com.selnetec.chuangyingvso.ai.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnetec.chuangyingvso.R;
import com.selnetec.chuangyingvso.index.dialog.BaseDialog;

/**
 * 本包确认类弹窗的共同部分：一段提示、取消和确定；两个按钮都会关闭弹窗，确定先调 onSure。
 */
abstract class AiConfirmDialog extends BaseDialog {
    /**
     * Not final, so a subclass can replace the text. It is read only in onCreate, so the text
     * shown is whatever message holds when the dialog is first created.
     */
    protected String message;
    private final String sureText;
    private final String cancelText;

    AiConfirmDialog(Context context, String message, String sureText, String cancelText) {
        super(context, R.style.inputDialog);
        this.message = message;
        this.sureText = sureText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_confirm);
        centerWindow(this);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView sure = findViewById(R.id.tv_sure);
        TextView cancel = findViewById(R.id.tv_cancel);
        sure.setText(sureText);
        cancel.setText(cancelText);
        sure.setOnClickListener(v -> {
            // onSure runs while the dialog is still showing; the dismiss comes after it.
            onSure();
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    protected abstract void onSure();

    /**
     * 居中，左右各留 40dp。
     */
    static void centerWindow(android.app.Dialog dialog) {
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Converts 40dp to pixels with the screen density; for example, density 3 gives 120 px on
        // each side. Together with the MATCH_PARENT width, this leaves equal margins.
        int padding = (int) (40 * dialog.getContext().getResources().getDisplayMetrics().density);
        win.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }
}
