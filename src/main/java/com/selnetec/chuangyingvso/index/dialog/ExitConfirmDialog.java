/*
 * A centered confirm dialog with a confirm button and a cancel button. A caller registers an
 * ExitListener through setListener. Confirm calls onExit and then closes the dialog; cancel only
 * closes it.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnetec.chuangyingvso.R;

public class ExitConfirmDialog extends BaseDialog {
    public ExitConfirmDialog(@NonNull Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_exit_confirm);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // The side padding is 240 raw pixels on each side, not converted from dp, so the visible
        // width differs with screen density.
        win.getDecorView().setPadding(240, 0, 240, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    @OnClick({R.id.tv_sure, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog is dismissed on confirm only when a listener is set. With none set,
                // the confirm tap leaves the dialog open.
                if (listener != null) {
                    listener.onExit();
					dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

	/**
	 * Set after construction and may stay null; the click handler checks for this.
	 */
	private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

	public interface ExitListener {
        void onExit();
    }
}
