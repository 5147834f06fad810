/*
 * Shows a centred, full-width progress bar with a percent label while a video is put together.
 * showProgressBar may be called before or after show(): the value is stored and applied once
 * onCreate has found the views. The cancel button dismisses the dialog first and then calls the
 * listener, if one is set.
 */
package com.selnetec.chuangyingvso.index.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnetec.chuangyingvso.R;

/**
 * Progress of a video being put together. Back and outside taps do not close it; with cancelable
 * 1 it has a cancel button that reports to OnCancelListener.
 */
public class SynthesisVideoDialog extends BaseDialog {

    /**
     * Only the value 1 shows the cancel button; any other value hides it.
     */
    private int cancelable;
    private int progress;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private OnCancelListener onCancelListener;

    public SynthesisVideoDialog(@NonNull Context context, int cancelable) {
        super(context, R.style.inputDialog);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_synthesis_video);
        // Since back and outside taps cannot cancel it, the dialog closes only through dismiss()
        // from the caller or the cancel button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // The 120 px side padding keeps the full-width window off the screen edges.
        win.getDecorView().setPadding(120, 0, 120, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        progressBar = findViewById(R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
        View tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(cancelable == 1 ? View.VISIBLE : View.GONE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so it may be set after show.
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
        // Applies any progress value set before the views existed.
        showProgressBar(progress);
    }

    /**
     * Percent 0-100. Kept for later when the views are not made yet.
     */
    public void showProgressBar(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            tv_progress.setText("视频合成中 " + progress + "%");
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
